/*
 * Reads a single row of the Protocol table into this object and exposes its columns through
 * getters and display strings. A constructor or initiate stores the user, picks German or English
 * messages, and calls loadFromTable. loadFromTable builds a SELECT from a field list, an optional
 * key list, the client and an extra condition, then fills the inherited audit fields and the six
 * protocol fields by column position. The stored load parameters are reused by getDataSet to fetch
 * many rows. getDefData, getTranslationText and getFieldAsStringKey supply labels, types, lengths
 * and formatted values for callers that render the record.
 */
package n4e.core.dbaccess;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccessRead;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4DbDatabase;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;

public class DbAccessReadProtocol extends DbAccessRead {

	/**
	 * Protocol columns. Each load resets them to null before querying, so after a load that finds
	 * no row the getters return null rather than these empty defaults.
	 */
	private String name = "";
	private String protocoltype = "";
	private Date actiondate = null;
	private String tableuid = "";
	private String shorttext = "";
	private String text = "";

	public void setName(String input) {
		this.name = input;
	}
	public String getName() {
		return name;
	}
	public void setProtocoltype(String input) {
		this.protocoltype = input;
	}
	public String getProtocoltype() {
		return protocoltype;
	}
	public void setActiondate(Date input) {
		this.actiondate = input;
	}
	public Date getActiondate() {
		return actiondate;
	}
	public void setTableuid(String input) {
		this.tableuid = input;
	}
	public String getTableuid() {
		return tableuid;
	}
	public void setShorttext(String input) {
		this.shorttext = input;
	}
	public String getShorttext() {
		return shorttext;
	}
	public void setText(String input) {
		this.text = input;
	}
	public String getText() {
	     return text;
	}

	/**
	 * Sets only the work fields. With no user known yet, databasename is not taken from one and no
	 * message tool is chosen here.
	 */
	public DbAccessReadProtocol() {

		this.setWorkFields();

	}

	public DbAccessReadProtocol(List4SysUser sysUser) {

		this.setSystemUser(sysUser);
		// German users get German messages; every other language code, including en, gets English.
		if ((sysUser.getUserLanguageCode()).equals("de"))   { this.t4m = new Tool4DbMessages_de(this.dbtablename); }
		else if ((sysUser.getUserLanguageCode()).equals("en")) { this.t4m = new Tool4DbMessages_en(this.dbtablename); }
		else { this.t4m = new Tool4DbMessages_en(this.dbtablename); }

	}

	public DbAccessReadProtocol(List4SysUser pUser, String uniqueid, String fieldlist,
								String privfkey, String publfkey
						 ) throws Exception {

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);

	}

	/**
	 * A non-null caller connection is used as is and myconn is cleared, so loadFromTable neither
	 * opens nor closes it. With null, the inherited connection setting stays in effect.
	 */
	public DbAccessReadProtocol(DatabaseConnection conn,
							 List4SysUser pUser,
							 String uniqueid,
							 String fieldlist,
							 String privfkey, String publfkey
							) throws Exception {

		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null, true);

	}

	public DbAccessReadProtocol(List4SysUser pUser, String uniqueid, String fieldlist,
								String privfkey, String publfkey, String sqlAdd)
					 throws Exception {

		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);

	}

	/**
	 * Same connection handling as the constructor above, plus sqlAdd as an extra WHERE condition
	 * that also lets a row be found without a unique id.
	 */
	public DbAccessReadProtocol(DatabaseConnection conn,
							 List4SysUser pUser,
							 String uniqueid,
							 String fieldlist,
							 String privfkey, String publfkey, String sqlAdd)
					 throws Exception {

		if (conn != null) {
			this.conn = conn;
			this.myconn = false;
		}
		this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd, true);

	}

	/**
	 * Automatically initiates this instance with a given fieldlist and
	 * privfkey and publfkey and a given unique_id.
	 *
	 * @param pUser
	 * @param uniqueid
	 * @param fieldlist
	 * @param privfkey
	 * @param publfkey
	 * @param sqlAdd
	 * @param read_with_client
	 */
	@Override
	public void initiate(List4SysUser pUser,
						 String uniqueid,
						 String fieldlist,
						 String privfkey, String publfkey, String sqlAdd,
						 boolean read_with_client
						) throws Exception {

		// The flag decides whether loadFromTable restricts the query to the user's client.
		this.read_with_client = read_with_client;
		this.setSystemUser(pUser);
		if ((this.sysUser.getUserLanguageCode()).equals("de"))   { this.t4m = new Tool4DbMessages_de(this.dbtablename); }
		else if ((this.sysUser.getUserLanguageCode()).equals("en")) { this.t4m = new Tool4DbMessages_en(this.dbtablename); }
		else { this.t4m = new Tool4DbMessages_en(this.dbtablename); }
		// Kept so getDataSet can later repeat the same selection for many rows.
		this.fields4load = fieldlist;
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		// success holds whether exactly one row was found; a database error propagates as an
		// exception instead.
		this.success = this.loadFromTable(uniqueid, fieldlist, privfkey, publfkey, sqlAdd);
	}

	@Override
	public void setWorkFields() {

		// databasename selects the connection set in loadFromTable; it is only taken from the user
		// when one is already set.
		this.dbtablename = "Protocol";
		if (sysUser != null) {
			this.databasename = sysUser.getClientDbsystemforen4e();
		}
		this.tblnameofprivk = ",";
		this.tblnameofpublvk = ",";
		this.keynameofpublvk = ",";
		this.tblnameofownerfield = ",";
		// Leading and trailing commas let a caller's "all" take substring(1) to get the full
		// column list.
		this.indivTableFields  = ",name,protocoltype,actiondate,tableuid,shorttext,text,";
		// The same substring(1) on these ';' lists yields an empty string, so "all" adds no key
		// columns.
		this.privateforeignkey = ";";
		this.publicforeignkey = ";";
	}

	/**
	 * Loads the data from the table and setting the fields of this instance with
	 * the data loaded according to the fieldlist and privfkey.
	 *
	 * @param uniqueid
	 * @param fieldlist
	 * @param privfkey
	 * @param publfkey
	 * @param sqlAdd
	 * @return boolean
	 *
	 * @throws Exception if error
	 */
	@Override
	public boolean loadFromTable(String uniqueid, String fieldlist, String privfkey, String publfkey, String sqlAdd)  throws Exception {

		errCode = 0;
		errMess = "";

		String sqlStatement = "";
		String field = "";
		String sqlFieldlist = "";
		String sqlPrivfkey = "";
		this.fields4load = fieldlist;
		this.privfkey4load = privfkey;
		this.publfkey4load = publfkey;
		this.sqlAdd = sqlAdd;
		this.hasdata = false;

		String dbsystem = this.databasename;
		// Only when this object owns the connection (myconn) is a connection taken from the set
		// here, and it is closed again on every exit path.
		DatabaseConnectionSet myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(dbsystem);
		if (this.myconn) this.conn = myDatabaseConnectionSet.conn();
		DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(dbsystem, this.conn);

		// "all" expands to every protocol column, keeping a trailing comma that the list assembly
		// below removes; null means no protocol columns.
		if ((fieldlist != null) && (fieldlist.equals("all"))) {
			sqlFieldlist = this.indivTableFields.substring(1);
		}
		else if (fieldlist != null) {
			sqlFieldlist = fieldlist;
		}
		else {
			sqlFieldlist = "";
		}
		int pos   = -1;
		if ((privfkey != null) && (privfkey.equals("all"))) {
			sqlPrivfkey = this.privateforeignkey.substring(1);
		}
		else if (privfkey != null) {
			// Key specs may carry a field list in parentheses. For "a(x,y);b" only the part before
			// '(' becomes a column, giving "a,b"; without any '(' the ';' separators simply become
			// commas.
			pos   = privfkey.indexOf("(");
			if (pos >= 0) {
				StringTokenizer stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {
					field = stok.nextToken();
					pos   = field.indexOf("(");
					if (pos >= 0) {
						sqlPrivfkey = sqlPrivfkey + "," + field.substring(0, pos);
					}
					else {
						sqlPrivfkey = sqlPrivfkey + "," + field;
					}
				}
				sqlPrivfkey = sqlPrivfkey.substring(1);
			}
			else {
				sqlPrivfkey = this.t4st.replaceToken(privfkey, ";", ",");
			}
		}
		else {
			sqlPrivfkey = "";
		}

		StringTokenizer stok = null;
		// The eight audit columns always come first so the reader can use fixed positions 1 to 8.
		// With fieldlist "name" and no keys, ",...,client,name" gets a trailing comma, then its
		// first and last characters are cut, giving "uniqueid,...,client,name". With "all" the
		// list ends in ",," and the extra check below removes the second comma.
		String workingSqlFieldlist = ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," + sqlFieldlist;
		if (!workingSqlFieldlist.endsWith(",")) {
			workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + "," ;
		}
		else {
			workingSqlFieldlist = workingSqlFieldlist + (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + "," ;
		}
		int len = workingSqlFieldlist.length();
		workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
		if (workingSqlFieldlist.endsWith(",")) {
			len = workingSqlFieldlist.length();
			workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
		}

		// Fields are cleared before the argument check, so even a rejected call leaves them null.
		this.resetFields();

		// At least a unique id or an extra condition is required; otherwise no query runs and
		// ERROR_0001 is returned.
		if ((uniqueid == null) && (sqlAdd == null) ) {
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			errCode = ERROR_0001;
			errMess = this.t4m.getMessage("msg0001", null);
			return false;
		}

		String client_temp = this.client;
		// Clearing client drops the client condition; the saved value is restored on every exit
		// path below.
		if (!this.read_with_client) this.client = null;

		// quotes in literal values are doubled so they cannot end the SQL string
		String where1 = (client != null) && (client.length() > 0) ? ("client='" + client.replace("'", "''") + "'") : "";
		String where2 = (uniqueid != null) && (uniqueid.length() > 0) ? ("uniqueid='" + uniqueid.replace("'", "''") + "'") : "";
		String where3 = (sqlAdd != null) && (sqlAdd.length() > 0) ? sqlAdd : "";
		String where = "";
		// Each non-empty part is wrapped in parentheses and joined with AND; with all three empty
		// there is no WHERE clause.
		if ((where1.length() == 0) && (where2.length() == 0) && (where3.length() == 0)) where = "";
		else if (  (where1.length() > 0) && (where2.length() == 0) && (where3.length() == 0)) where = " WHERE (" + where1 + ")";
		else if (  (where1.length() == 0) && (where2.length() > 0) && (where3.length() == 0)) where = " WHERE (" + where2 + ")";
		else if (  (where1.length() > 0) && (where2.length() > 0) && (where3.length() == 0)) where = " WHERE (" + where1 + ") AND (" + where2 + ")";
		else if (  (where1.length() == 0) && (where2.length() == 0) && (where3.length() > 0)) where = " WHERE (" + where3 + ")";
		else if (  (where1.length() > 0) && (where2.length() == 0) && (where3.length() > 0)) where = " WHERE (" + where1 + ") AND (" + where3 + ")";
		else if (  (where1.length() == 0) && (where2.length() > 0) && (where3.length() > 0)) where = " WHERE (" + where2 + ") AND (" + where3 + ")";
		else if (  (where1.length() > 0) && (where2.length() > 0) && (where3.length() > 0)) where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 + ")";
		sqlStatement = "SELECT " +
					  workingSqlFieldlist +
					  " FROM Protocol " +
					  where;

		this.conn.connectionlog("DbAccessReadProtocol", "sql statement", sqlStatement);

		try {
		ResultSet result = resSet.getResultSet(sqlStatement);

		// Exactly one row must match; no rows or several rows both take the ERROR_0002 path.
		if (result.next() && result.isFirst() && result.isLast()) {
			this.hasdata = true;
			this.setUniqueid(result.getString(1));
			this.setVersion(result.getLong(2));
			// created and changed are read as epoch milliseconds and wrapped into Date objects.
			long temp_timestamp = result.getLong(3);
			Date temp_date = new Date();
			temp_date.setTime(temp_timestamp);
			this.setCreated(temp_date);
			this.setCreator(result.getString(4));
			temp_timestamp = result.getLong(5);
			temp_date  = new Date();
			temp_date.setTime(temp_timestamp);
			this.setChanged(temp_date);
			this.setChangedfrom(result.getString(6));
			this.setInuse(result.getInt(7));
			this.setClient(result.getString(8));
			// From column 9 on, columns follow the order of the field list and then the key list
			// in the SELECT.
			int pos1 = 9;

			String value;
			Date dvalue;

			// The same lists are tokenized again in SELECT order. pos1 advances for every token,
			// including key columns with no setter, so positions stay aligned. The empty token
			// after the trailing comma of "all" is skipped by StringTokenizer.
			workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");
			stok = new StringTokenizer(workingSqlFieldlist, ",");
			while (stok.hasMoreTokens()) {
				String xfield = stok.nextToken();
				if (xfield.equals("name")) {
					value = (result.getString(pos1) == null ? "" : result.getString(pos1));
					this.setName(value);
				}
				else if (xfield.equals("protocoltype")) {
					// Unlike the text columns, protocoltype and actiondate keep a database null.
					value = (result.getString(pos1));
					this.setProtocoltype(value);
				}
				else if (xfield.equals("actiondate")) {
					dvalue = (result.getDate(pos1));
					this.setActiondate(dvalue);
				}
				else if (xfield.equals("tableuid")) {
					value = (result.getString(pos1) == null ? "" : result.getString(pos1));
					this.setTableuid(value);
				}
				else if (xfield.equals("shorttext")) {
					value = (result.getString(pos1) == null ? "" : result.getString(pos1));
					this.setShorttext(value);
				}
				else if (xfield.equals("text")) {
					value = (result.getString(pos1) == null ? "" : result.getString(pos1));
					this.setText(value);
				}
				pos1 = pos1 + 1;
			}
			if ((privfkey != null) && (privfkey.length() > 0)) {
				String pffieldlist = "";
				if (privfkey.equals("all")) {
					privfkey = this.privateforeignkey.substring(1);
				}
				stok = new StringTokenizer(privfkey, ";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					if ((xfield == null) || (xfield.length() == 0)) continue;
					if (xfield.indexOf("(") > -1) {
						StringTokenizer stfield = new StringTokenizer(xfield, "(");
						if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
						if (stfield.hasMoreTokens()) {
							pffieldlist = stfield.nextToken();
						}
						if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
					}
					else {
						pffieldlist = "all";
					}
				}
			}

			if ((publfkey != null) && (publfkey.length() > 0)) {
				String pffieldlist = "";
				if (publfkey.equals("all")) {
					publfkey = this.publicforeignkey.substring(1);
				}
				// Public key specs look like "key(fields|orderby)". For example, "k(all|name)"
				// gives key k, field list all and order name; without parentheses the field list
				// is "all".
				DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(this.conn);
				stok = new StringTokenizer(publfkey, ";");
				while (stok.hasMoreTokens()) {
					String xfield = stok.nextToken();
					if ((xfield == null) || (xfield.length() == 0)) continue;
					StringTokenizer stfield = null;
					if (xfield.indexOf("(") > -1) {
						stfield = new StringTokenizer(xfield, "(");
						if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
						if (stfield.hasMoreTokens()) {
							pffieldlist = stfield.nextToken();
						}
						if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length()-1);
					}
					else {
						pffieldlist = "all";
					}
					String orderby = null;
					if (pffieldlist.indexOf("|") > -1) {
						stfield = new StringTokenizer(pffieldlist, "|");
						if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
						if (stfield.hasMoreTokens()) orderby = stfield.nextToken();
					}
					// publicforeignkeytable maps the key to "table|keyfield"; the dependent rows
					// are selected where keyfield equals this row's uniqueid.
					String pfTableName = (String) this.publicforeignkeytable.get(xfield);
					String pfkeyfield = "";
					StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
					if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
					if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();
					String sql = pfkeyfield + " = '" + result.getString("uniqueid") + "'";
					dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "core");
				}
			}

			// When the client filter was off, the saved client value replaces the one just read
			// from the row.
			if (!this.read_with_client) this.client = client_temp;
			resSet.closeResultSet(); resSet = null;
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);

			return true;

		}
		else {
			if (!this.read_with_client) this.client = client_temp;
			resSet.closeResultSet(); resSet = null;
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			// Reached when no single row matched; the result set and any owned connection are
			// already released.
			errCode = ERROR_0002;
			errMess = this.t4m.getMessage("msg0002", null);
			return false;
		}
		}
		catch (Exception ex) {
			// Cleanup mirrors the normal paths before the error is rethrown unchanged.
			if (!this.read_with_client) this.client = client_temp;
			if (resSet != null) resSet.closeResultSet();
			if (this.myconn) myDatabaseConnectionSet.connClose(this.conn);
			throw ex;
		}
	}

	/**
	 * Covers the inherited audit fields and the protocol fields but not client, which
	 * loadFromTable sets from the row.
	 */
	private void resetFields() throws Exception {

		this.uniqueid = null;
		this.version = 0;
		this.created = null;
		this.creator = null;
		this.changed = null;
		this.changedfrom = null;
		this.inuse = 0;
		name = null;
		protocoltype = null;
		actiondate = null;
		tableuid = null;
		shorttext = null;
		text = null;
	}

	/**
	 * Returns field metadata by kind. label goes through getTranslationText, while type, length
	 * and needed are fixed per field; any unknown field or kind yields "".
	 */
	@Override
	public String getDefData(String fieldname, String datatype) throws Exception {
		if (datatype.equals("label")) {
			if (fieldname.equals("name")) return this.getTranslationText(4);
			else if (fieldname.equals("protocoltype")) return this.getTranslationText(88);
			else if (fieldname.equals("actiondate")) return this.getTranslationText(262);
			else if (fieldname.equals("tableuid")) return this.getTranslationText(265);
			else if (fieldname.equals("shorttext")) return this.getTranslationText(89);
			else if (fieldname.equals("text")) return this.getTranslationText(5);
		}
		else if (datatype.equals("type")) {
			if (fieldname.equals("name")) return "char";
			else if (fieldname.equals("protocoltype")) return "key";
			else if (fieldname.equals("actiondate")) return "date";
			else if (fieldname.equals("tableuid")) return "char";
			else if (fieldname.equals("shorttext")) return "char";
			else if (fieldname.equals("text")) return "char";
		}
		else if (datatype.equals("length")) {
			if (fieldname.equals("name")) return "30";
			else if (fieldname.equals("protocoltype")) return "35";
			else if (fieldname.equals("actiondate")) return "15";
			else if (fieldname.equals("tableuid")) return "35";
			else if (fieldname.equals("shorttext")) return "35";
			else if (fieldname.equals("text")) return "80";
		}
		else if (datatype.equals("needed")) {
			if (fieldname.equals("name")) return "yes";
			else if (fieldname.equals("protocoltype")) return "yes";
			else if (fieldname.equals("actiondate")) return "no";
			else if (fieldname.equals("tableuid")) return "no";
			else if (fieldname.equals("shorttext")) return "no";
			else if (fieldname.equals("text")) return "no";
		}
		return "";
	}

	/**
	 * Returns null for every field name.
	 */
	public byte[] getBlobField(String fieldname) throws Exception {

		return null;
	}

	/**
	 * Builds display strings: nulls become "", numbers use toString, and actiondate is formatted
	 * with the system date pattern. For protocoltype a true getkey returns the stored uid and
	 * false looks up its keyword name. getkey is unboxed there, so it must not be null.
	 */
	@Override
	public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
		if (fieldname.equals("uniqueid")) return (this.uniqueid == null ? "" : this.uniqueid);
		else if (fieldname.equals("version")) return Long.toString(this.version);
		else if (fieldname.equals("created")) return (this.created == null ? "" : this.created.toString());
		else if (fieldname.equals("creator")) {
			return (this.creator == null ? "" : this.creator);
		}
		else if (fieldname.equals("changed")) return (this.changed == null ? "" : this.changed.toString());
		else if (fieldname.equals("changedfrom")) return (this.changedfrom == null ? "" : this.changedfrom);
		else if (fieldname.equals("inuse")) return Integer.toString(this.inuse);
		else if (fieldname.equals("client")) return (this.client == null ? "" : this.client);
		else if (fieldname.equals("name")) return (this.name == null ? "" : this.name);
		else if (fieldname.equals("protocoltype")) {
			if (getkey) return (this.protocoltype == null ? "" : this.protocoltype);
			else return this.protocoltype == null ? "" : this.getKeyWord(this.protocoltype);
			}
		else if (fieldname.equals("actiondate")) return (this.actiondate == null ? "" : this.t4d.getDate2String(this.actiondate, SystemService.getDateDef()));
		else if (fieldname.equals("tableuid")) return (this.tableuid == null ? "" : this.tableuid);
		else if (fieldname.equals("shorttext")) return (this.shorttext == null ? "" : this.shorttext);
		else if (fieldname.equals("text")) return (this.text == null ? "" : this.text);
		else { return ""; }

	}

	/**
	 * Repeats the last stored selection over all matching rows, passing addsqlorder for ordering.
	 * It uses a loader created without this object's connection.
	 */
	@Override
	public ArrayList getDataSet(String addsqlorder) throws Exception {
		DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();
		ArrayList dataSet =
		dbl.getDataSetRead(this.sysUser,
		   this.dbtablename,
		   this.fields4load,
		   this.privfkey4load,
		   this.publfkey4load,
		   this.sqlAdd,
		   addsqlorder,
	       "core");
		return dataSet;
	}

	/**
	 * Texts are keyed by the indices used in getDefData; any other index or language gives "no
	 * text available".
	 */
	public String getTranslationText(int ndx) throws Exception {

		if ((this.sysUser.getUserLanguageCode()).equals("de")) {
			if (ndx == 262) return "Datum Aktion";
			else if (ndx == 5) return "Beschreibung";
			else if (ndx == 4) return "Name";
			else if (ndx == 89) return "Kurzbeschreibung";
			else if (ndx == 265) return "Schl\u00fcssel";
			else if (ndx == 88) return "Typ";
		}
		else if ((this.sysUser.getUserLanguageCode()).equals("en")) {
			if (ndx == 262) return "Datum Aktion | not jet translated...";
			else if (ndx == 5) return "Explanation";
			else if (ndx == 4) return "Name";
			else if (ndx == 89) return "Short Description";
			else if (ndx == 265) return "Schl\u00fcssel | not jet translated...";
			else if (ndx == 88) return "Type";
		}
		return "no text available";
	}

	/**
	 * Resolves a keyword uid to its name; each call builds a new Tool4DbDatabase for the current
	 * user.
	 */
	public String getKeyWord(String uid) throws Exception {
		Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
		return t4db.getKeyWordNameByUid(uid);
	}

	/**
	 * Lists keyword names for a key set, passing dontshowaskey through unchanged.
	 */
	public ArrayList getKeyWordList(String keyset, String dontshowaskey) throws Exception {
		Tool4DbDatabase t4db = new Tool4DbDatabase(this.sysUser);
		return t4db.getKeyWordNameList(keyset, dontshowaskey);
	}

}

/*
 * Maps one row of the Protocol table onto this object and writes it back. loadFromTable reads
 * exactly one row, selected by client, uniqueid and/or an extra SQL condition, and copies each
 * individual column into both its current field and its old_ shadow field. putToSink first lets
 * initializeStandardFields update the bookkeeping fields. It then issues an INSERT of the
 * non-empty fields when nothing was loaded, or an UPDATE of only the fields hasChanged reports.
 * deleteInSink removes a loaded row and, on its own connection, records the deletion as a new
 * Protocol row whose text is a SHA hex fingerprint of its other fields.
 */
package n4e.core.dbaccess;

import java.rmi.server.UID;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseDatasetLoader;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4DbDatabase;
import n4e.core.tool.Tool4DbMessages_de;
import n4e.core.tool.Tool4DbMessages_en;
import n4e.core.tool.Tool4Throwable;


/**
 * Each instance holds one Protocol record: the standard fields inherited from DbAccess plus six
 * individual fields, each paired with an old_ copy of the value last loaded.
 */
public class DbAccessProtocol
    extends DbAccess
{

  /**
   * old_name keeps the loaded value; hasChanged compares against it to decide whether name goes
   * into an UPDATE.
   */
  private String name     = "";
    private String old_name = "";

    /**
     * Typ
     *
     */
    private String protocoltype     = "";
    /**
     * Loaded value of protocoltype, the basis for its change check.
     */
    private String old_protocoltype = "";

    /**
     * Datum Aktion
     *
     */
    private Date actiondate     = null;
    /**
     * Loaded action date; hasChanged compares it with actiondate through the system date format,
     * so two dates that format alike count as unchanged.
     */
    private Date old_actiondate = null;

    /**
     * Schlüssel
     *
     */
    private String tableuid     = "";
    /**
     * Loaded value of tableuid, the basis for its change check.
     */
    private String old_tableuid = "";

    /**
     * Kurzbeschreibung
     *
     */
    private String shorttext     = "";
    /**
     * Loaded value of shorttext, the basis for its change check.
     */
    private String old_shorttext = "";

    /**
     * Beschreibung
     *
     */
    private String text     = "";
    /**
     * Loaded value of text, the basis for its change check.
     */
    private String old_text = "";

    /**
     *
     * @param input String
     */
    public void setName(String input) {
        // Setters leave the old_ copy untouched, so after a load a new value here makes hasChanged
        // true and the column is written on the next putToSink.
        name = input;
    }

    /**
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param input String
     */
    public void setProtocoltype(String input) {
        protocoltype = input;
    }

    /**
     *
     * @return String
     */
    public String getProtocoltype() {
        return protocoltype;
    }

    /**
     *
     * @param input Date
     */
    public void setActiondate(Date input) {
        actiondate = input;
    }

    /**
     *
     * @return Date
     */
    public Date getActiondate() {
        return actiondate;
    }

    /**
     *
     * @param input String
     */
    public void setTableuid(String input) {
        tableuid = input;
    }

    /**
     *
     * @return String
     */
    public String getTableuid() {
        return tableuid;
    }

    /**
     *
     * @param input String
     */
    public void setShorttext(String input) {
        shorttext = input;
    }

    /**
     *
     * @return String
     */
    public String getShorttext() {
        return shorttext;
    }

    /**
     *
     * @param input String
     */
    public void setText(String input) {
        text = input;
    }

    /**
     *
     * @return String
     */
    public String getText() {
        return text;
    }

    /*
     **************************************************************************
     **************************************************************************
   * Konstruktoren
     **************************************************************************
     **************************************************************************
     */


    public DbAccessProtocol()
  {
      // If sysUser is still null when this runs, setWorkFields skips the database name and
      // connection-set lookup.
      setWorkFields();
  }

  /**
   * Sets only the user and the message tool; no row is read, so hasdata stays at its inherited
   * value.
   */
  public DbAccessProtocol(List4SysUser sysUser)
  {
      setSystemUser(sysUser);

      // A language code of "de" selects German messages; "en" and any other code select English.
      // The user and its language code must be non-null.
      if (sysUser.getUserLanguageCode().equals("de")) {
        t4m = new Tool4DbMessages_de(this.dbtablename);
      }
      else if (sysUser.getUserLanguageCode().equals("en")) {
        t4m = new Tool4DbMessages_en(this.dbtablename);
      }
      else {
        t4m = new Tool4DbMessages_en(this.dbtablename);
      }
  }


  /**
   * Loads immediately through initiate, with the client filter switched on.
   */
  public DbAccessProtocol(List4SysUser pUser, String uniqueid,
                      String fieldlist, String privfkey,
                      String publfkey)
      throws Exception
  {
      this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null,
                    true);
  }

  /**
   * A non-null conn is used for the load and myconn is cleared, so loadFromTable neither opens nor
   * closes a connection; with null the inherited connection handling stays.
   */
  public DbAccessProtocol(DatabaseConnection conn,
                      List4SysUser pUser, String uniqueid,
                      String fieldlist, String privfkey, String publfkey)
      throws Exception
  {
      // den Parameter conn sofort verarbeiten

      if (conn != null) {
          this.conn = conn;
          myconn = false;
      }

      this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, null,
                    true);
  }

  /**
   * Same as the four-argument form, but sqlAdd is ANDed into the WHERE clause as a raw SQL
   * condition.
   */
  public DbAccessProtocol(List4SysUser pUser, String uniqueid,
                      String fieldlist, String privfkey,
                      String publfkey, String sqlAdd)
      throws Exception
  {
      this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd,
                    true);
  }

  /**
   * Combines a caller-owned connection with an extra sqlAdd condition.
   */
  public DbAccessProtocol(DatabaseConnection conn,
                      List4SysUser pUser, String uniqueid,
                      String fieldlist, String privfkey, String publfkey,
                      String sqlAdd)
      throws Exception
  {
      // den Parameter conn sofort verarbeiten

      if (conn != null) {
          this.conn = conn;
          myconn = false;
      }

      this.initiate(pUser, uniqueid, fieldlist, privfkey, publfkey, sqlAdd,
                    true);
  }

  /**
   * Shared by every loading constructor. It stores the user, message tool and load parameters,
   * then runs loadFromTable and keeps its result in success; exceptions from the query propagate
   * to the caller.
   */
  @Override
public void initiate(List4SysUser pUser, String uniqueid,
                          String fieldlist, String privfkey, String publfkey,
                          String sqlAdd, boolean read_with_client)
      throws Exception
  {
      // When false, loadFromTable drops the client condition for this and later loads.
      this.read_with_client = read_with_client;

      setSystemUser(pUser);

      if (sysUser.getUserLanguageCode().equals("de")) {
        t4m = new Tool4DbMessages_de(this.dbtablename);
      }
      else if (sysUser.getUserLanguageCode().equals("en")) {
        t4m = new Tool4DbMessages_en(this.dbtablename);
      }
      else {
        t4m = new Tool4DbMessages_en(this.dbtablename);
      }

      // These load parameters are kept so that getDataSet can later rerun the same selection over
      // many rows.
      fields4load = fieldlist;
      privfkey4load = privfkey;
      publfkey4load = publfkey;
      this.sqlAdd = sqlAdd;

      // success is false both for "no key given" and for "not exactly one row"; errCode tells
      // which.
      success = loadFromTable(uniqueid, fieldlist, privfkey, publfkey,
                              sqlAdd);
  }


  /*
   ****************************************************************************
   ****************************************************************************
 * sonstige Methoden
   ****************************************************************************
   ****************************************************************************
   */


  /**
   * Festlegen, welche Datenbanktabelle, interne und externe Schlüssel, usw.
   */
  @Override
public void setWorkFields()
  {
    // The table name must be set before setProtocol and before any message tool is built from
    // dbtablename.
    this.dbtablename = "Protocol";

    if (sysUser != null) {
        // The database system comes from the user's client; the connection set for it supplies
        // every connection this class opens itself.
        databasename = sysUser.getClientDbsystemforen4e();
        myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
        setProtocol(this.dbtablename);
    }

    // Each list starts with its delimiter, so a lone delimiter means an empty list; this table has
    // no link tables, owner field or foreign keys.
    this.tblnameofprivk = ",";
    this.tblnameofpublvk = ",";

    this.keynameofpublvk = ",";

    this.tblnameofownerfield = ",";

    // Leading and trailing commas let callers search for ",field," and let loadFromTable strip the
    // first comma with substring(1) for the "all" field list.
    this.indivTableFields =
        ",name,protocoltype,actiondate,tableuid,shorttext,text,";


    // With only the delimiter, "all" for privfkey or publfkey turns into an empty list, and
    // deleteInSink's length check skips its foreign-key block.
    this.privateforeignkey = ";";

    this.publicforeignkey = ";";
  }

  /**
   *
   * @param uniqueid String
   * @param fieldlist String
   * @param privfkey String
   * @param publfkey String
   * @param sqlAdd String
   * @return boolean
   * @throws Exception
   */
  @Override
public boolean loadFromTable(String uniqueid, String fieldlist,
                               String privfkey, String publfkey,
                               String sqlAdd)
      throws Exception
  {
    // Error state is cleared first, so after the call errCode is 0 only on success.
    errCode = 0;
    errMess = "";

    fields4load = fieldlist;
    privfkey4load = privfkey;
    publfkey4load = publfkey;
    this.sqlAdd = sqlAdd;

    hasdata = false;

    // Opens a connection from the set only when this object owns it; every return path below
    // closes it again under the same condition.
    if (myconn) conn = myDatabaseConnectionSet.conn();
    DatabaseSQLResultSet resSet = new DatabaseSQLResultSet(databasename, conn);

    String sqlFieldlist = "";
    String sqlPrivfkey = "";

    // "all" expands to every individual column, keeping indivTableFields' trailing comma, for
    // example "name,...,text,".
    if (fieldlist != null && fieldlist.equals("all")) {
      sqlFieldlist = indivTableFields.substring(1);
    }
    else if (fieldlist != null) {
      sqlFieldlist = fieldlist;
    }
    else {
      sqlFieldlist = "";
    }

    // Private keys are ";"-separated, optionally as key(fields). Only the key names are selected:
    // "a(x,y);b" becomes "a,b", and without any "(" the semicolons are simply replaced by commas.
    if (privfkey != null && privfkey.equals("all")) {
      sqlPrivfkey = privateforeignkey.substring(1);
    }
    else if (privfkey != null) {
      int pos;
      pos = privfkey.indexOf("(");
      if (pos >= 0) {
         StringTokenizer stok = new StringTokenizer(privfkey, ";");
         while (stok.hasMoreTokens()) {
            String xfield = stok.nextToken();
            pos = xfield.indexOf("(");
            if (pos >= 0) {
               sqlPrivfkey = sqlPrivfkey + "," + xfield.substring(0, pos);
            }
            else {
               sqlPrivfkey = sqlPrivfkey + "," + xfield;
            }
         }
         sqlPrivfkey = sqlPrivfkey.substring(1);
      }
      else {
         sqlPrivfkey = t4st.replaceToken(privfkey, ";", ",");
      }
    }
    else {
      sqlPrivfkey = "";
    }

    StringTokenizer stok = null;

/*------------------------------------------------------------------------*/
/* Wichtig: Wenn Felder von anderen Tabellen geladen werden sollen */
/*          (Fremdschlüssel), dann muss am Ende der Feldliste ein Komma */
/* sein, danach können die Fremdschlüsselfelder kommen, wobei hier nur */
/* ein Komma anfangen darf */
/*------------------------------------------------------------------------*/

    String workingSqlFieldlist =
        ",uniqueid,version,created,creator,changed,changedfrom,inuse,client," +
        sqlFieldlist;

    // The list is first given a leading and trailing comma and then trimmed. Example with "all":
    // ",uniqueid,...,client,name,...,text," becomes "...text,,"; substring(1,len-1) removes the
    // outer commas, leaving "uniqueid,...,text,", and the check below drops the last comma.
    if (workingSqlFieldlist.endsWith(",")) {
      workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? sqlPrivfkey : "") + "," ;
    }
    else {
      workingSqlFieldlist += (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "") + "," ;
    }

    int len = workingSqlFieldlist.length();
    workingSqlFieldlist = workingSqlFieldlist.substring(1, len-1);
    // Handles field lists that already ended in a comma, such as the "all" expansion or an empty
    // list.
    if (workingSqlFieldlist.endsWith(",")) {
       len = workingSqlFieldlist.length();
       workingSqlFieldlist = workingSqlFieldlist.substring(0, len-1);
    }


    // Fields are nulled before the query, so a failed load leaves no values from an earlier
    // record.
    resetFields();

    // Without a uniqueid or an extra condition the query could match the whole table, so it is
    // refused with error 0001 and no SQL is run.
    if (uniqueid == null && sqlAdd == null) {
      if (myconn) myDatabaseConnectionSet.connClose(conn);

      errCode = ERROR_0001;
      errMess = t4m.getMessage("msg0001", null);

      return false;
    }

    // The client is hidden while the WHERE clause is built and restored on every exit below:
    // success, not found and exception.
    String client_temp = client;
    if (!read_with_client) client = null;

    // Client and uniqueid are passed through replaceCharsWithSQL and quoted; sqlAdd is inserted
    // verbatim, so it must be a complete SQL condition by itself.
    String where1 = (client != null && client.length() > 0
                        ? "client='" + t4st.replaceCharsWithSQL(client) + "'"
                        : "");

    String where2 = (uniqueid != null && uniqueid.length() > 0
                        ? "uniqueid='" + t4st.replaceCharsWithSQL(uniqueid) + "'"
                        : "");

    String where3 = (sqlAdd != null && sqlAdd.length() > 0 ? sqlAdd : "");

    String where = "";

    // The non-empty parts are each wrapped in parentheses and joined with AND in the order client,
    // uniqueid, sqlAdd. Example: client "c1" and uniqueid "u1" with no sqlAdd give " WHERE
    // (client='c1') AND (uniqueid='u1')"; all empty gives no WHERE clause.
    if (where1.length() == 0 && where2.length() == 0 && where3.length() == 0) {
       where = "";
    }
    else if (where1.length() > 0 && where2.length() == 0 && where3.length() == 0) {
       where = " WHERE (" + where1 + ")";
    }
    else if (where1.length() == 0 && where2.length() > 0 && where3.length() == 0) {
       where = " WHERE (" + where2 + ")";
    }
    else if (where1.length() > 0 && where2.length() > 0 && where3.length() == 0) {
       where = " WHERE (" + where1 + ") AND (" + where2 + ")";
    }
    else if (where1.length() == 0 && where2.length() == 0 && where3.length() > 0) {
       where = " WHERE (" + where3 + ")";
    }
    else if (where1.length() > 0 && where2.length() == 0 && where3.length() > 0) {
       where = " WHERE (" + where1 + ") AND (" + where3 + ")";
    }
    else if (where1.length() == 0 && where2.length() > 0 && where3.length() > 0) {
       where = " WHERE (" + where2 + ") AND (" + where3 + ")";
    }
    else if (where1.length() > 0 && where2.length() > 0 && where3.length() > 0) {
       where = " WHERE (" + where1 + ") AND (" + where2 + ") AND (" + where3 +
     ")";
    }

    String sqlStatement = "SELECT " + workingSqlFieldlist +
                          " FROM Protocol " + where;

    conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);

    try {
    ResultSet result = resSet.getResultSet(sqlStatement);

    // A load succeeds only for exactly one matching row; two or more matches are treated like no
    // match and end in error 0002.
    if (result.next() && result.isFirst() && result.isLast()) {
      hasdata = true;

      // Columns 1 to 8 are always the standard prefix, in the fixed order of the SELECT list.
      setUniqueid(result.getString(1));
      setVersion(result.getLong(2));
      // created and changed are stored as epoch milliseconds. getLong returns 0 for SQL NULL, so
      // an unset changed column becomes a Date at epoch 0, not null.
      long temp_timestamp = result.getLong(3);
      Date temp_date = new java.util.Date();
      temp_date.setTime(temp_timestamp);
      setCreated(temp_date);
      setCreator(result.getString(4));
      temp_timestamp = result.getLong(5);
      temp_date = new Date();
      temp_date.setTime(temp_timestamp);
      setChanged(temp_date);
      setChangedfrom(result.getString(6));
      setInuse(result.getInt(7));
      setClient(result.getString(8));

      // Column 9 is the first individual or private-key column.
      int i = 9;

      // This list must repeat the SELECT order after the prefix. StringTokenizer skips the empty
      // token left by "text,," so i stays aligned, and unmatched names such as private keys still
      // advance i.
      workingSqlFieldlist = sqlFieldlist + (sqlPrivfkey.length() > 0 ? "," + sqlPrivfkey : "");

      String xfield = null;
      stok = new StringTokenizer(workingSqlFieldlist, ",");
      while (stok.hasMoreTokens()) {
        xfield = stok.nextToken();
        if (xfield.equals("name")) {
          // name, tableuid, shorttext and text turn SQL NULL into "". protocoltype and actiondate
          // keep null. Setting old_ to the same value makes hasChanged false right after a load.
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setName(value);
          old_name = value;
        }
        else if (xfield.equals("protocoltype")) {
          String value = (result.getString(i));
          setProtocoltype(value);
          old_protocoltype = value;
        }
        else if (xfield.equals("actiondate")) {
          // Read as a java.sql.Date, which is also a java.util.Date.
          Date value = (result.getDate(i));
          setActiondate(value);
          old_actiondate = value;
        }
        else if (xfield.equals("tableuid")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setTableuid(value);
          old_tableuid = value;
        }
        else if (xfield.equals("shorttext")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setShorttext(value);
          old_shorttext = value;
        }
        else if (xfield.equals("text")) {
          String value = (result.getString(i) == null ? "" : result.getString(i));
          setText(value);
          old_text = value;
        }

        i++;
      }

      if (privfkey != null && privfkey.length() > 0) {
        String pffieldlist = "";

        if (privfkey.equals("all")) {
          privfkey = this.privateforeignkey.substring(1);
        }

        stok = new StringTokenizer(privfkey, ";");
        while (stok.hasMoreTokens()) {
          xfield = stok.nextToken();
          if (xfield == null || xfield.length() == 0) {
            ;
          }
          else if (xfield.indexOf("(") > -1) {
            StringTokenizer stfield = new StringTokenizer(xfield, "(");
            if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
            if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
            if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
          }
          else {
            pffieldlist = "all";
          }
        }

      }

      // Public keys use the form key(fields|orderby). For example "k(a,b|a)" splits into key "k",
      // field list "a,b" and order "a"; a bare key loads "all" fields.
      if (publfkey != null && publfkey.length() > 0) {
        String pffieldlist = "";

        if (publfkey.equals("all")) {
          publfkey = this.publicforeignkey.substring(1);
        }

        DatabaseDatasetLoader dsl = new DatabaseDatasetLoader(conn);

        stok = new StringTokenizer(publfkey, ";");
        while (stok.hasMoreTokens()) {
          xfield = stok.nextToken();
          if (xfield == null || xfield.length() == 0) {
            ;
          }
          else {
            StringTokenizer stfield = null;
            if (xfield.indexOf("(") > -1) {
              stfield = new StringTokenizer(xfield, "(");
              if (stfield.hasMoreTokens()) xfield = stfield.nextToken();
              if (stfield.hasMoreTokens()) pffieldlist = stfield.nextToken();
              if (pffieldlist.endsWith(")")) pffieldlist = pffieldlist.substring(0, pffieldlist.length() - 1);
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

            String pfTableName = (String) this.publicforeignkeytable.get(
                xfield);
            String pfkeyfield = "";

            // publicforeignkeytable maps a key to "table|keyfield"; matching rows are those whose
            // keyfield equals this row's uniqueid.
            StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
            if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
            if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();

            String sql = pfkeyfield + " = '" + result.getString("uniqueid") +
                         "'";
            dsl.getDataSet(sysUser, pfTableName, pffieldlist, null, null, sql, orderby, "core");
          }
        }
      }

      if (!read_with_client) client = client_temp;

      // The result set and an owned connection are released before the successful return.
      resSet.closeResultSet();
      resSet = null;

      if (myconn) {
        myDatabaseConnectionSet.connClose(conn);
      }

      return true;
    }
    else {
      if (!read_with_client) client = client_temp;

      resSet.closeResultSet();
      resSet = null;

      if (myconn) {
        myDatabaseConnectionSet.connClose(conn);
      }

      // Reached when no row or more than one row matched.
      errCode = ERROR_0002;
      errMess = t4m.getMessage("msg0002", null);

      return false;
    }
    }
    catch (Exception ex) {
      // The client is restored and resources are released before the original exception is
      // rethrown unchanged.
      if (!read_with_client) client = client_temp;
      if (resSet != null) resSet.closeResultSet();
      if (myconn) myDatabaseConnectionSet.connClose(conn);
      throw ex;
    }
  }

  /**
   *
   * @param conn Connection
   * @return boolean
   * @throws Exception
   */
  @Override
public boolean putToSink(DatabaseConnection conn)
      throws Exception
  {
    // With a null conn, a connection is opened with auto-commit off and committed or rolled back
    // here; a caller-supplied connection is left for the caller to commit.
    boolean ok = true;
    boolean ownconn = false;

    if (conn == null) {
        conn = myDatabaseConnectionSet.conn();
        conn.setAutoCommit(false);

        ownconn = true;
    }

/*-----------------------------------------------------------------------*/
/* Wenn keine Daten geladen wurden, dann schreiben wir die */
/* Standardfelder neu, wenn Daten geladen wurden, wird */
/* nur die Version, das Änderungs- datum und der Änderer angepaßt */
/*-----------------------------------------------------------------------*/

    initializeStandardFields();

    // initializeStandardFields has already run, so version, uniqueid and the change fields are
    // updated in memory whatever the outcome of the write.
    try {
      if (hasdata) {
        // hasdata, set only by a successful load, chooses UPDATE over INSERT.
        ok = putCurrentDataToSink(conn);
      }
      else {
        ok = putNewDataToSink(conn);
      }
    }
    catch(Exception ex) {

        String message = ex.getMessage();
        // An exception without a message is written to the database system log, an owned
        // connection is rolled back and closed, and the exception is rethrown wrapped.
        if (message == null) {
          conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
          conn.getDatabaseSystem().flushLog();
          System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
          if (ownconn) {
            conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
          }
          throw new Exception(ex);
        }

      // Any message not containing "duplicate" in any letter case is logged and rethrown wrapped.
      // A message such as "Duplicate entry" instead becomes error 0104 and a false result.
      if (message.toLowerCase().indexOf("duplicate") < 0) {
          conn.getDatabaseSystem().writeLine2Log(Tool4Throwable.getCallStackOut(ex));
          conn.getDatabaseSystem().flushLog();
          System.out.println(Tool4Throwable.getMessage4Log("see log of database system: " + conn.getDatabaseSystem().getSystemName()));
          if (ownconn) {
            conn.rollback();
            myDatabaseConnectionSet.connClose(conn);
          }
          throw new Exception(ex);
      }

      errCode = ERROR_0104;
      errMess = t4m.getMessage("msg0104", null);

      ok = false;
    }

    // Commits only when the write succeeded; a failed data check or a duplicate key leads to a
    // rollback.
    if (ownconn) {
      if (ok) {
        conn.commit();
      }
      else {
        conn.rollback();
      }

      myDatabaseConnectionSet.connClose(conn);
    }

    return ok;
  }

  /**
   *
   * @param conn Connection
   * @return boolean
   * @throws Exception
   */
public boolean putNewDataToSink(DatabaseConnection conn)
      throws Exception
  {
    // Delegates with dotrigger set to TRUE.
    return this.putNewDataToSink(conn, Boolean.TRUE);
  }

public boolean putNewDataToSink(DatabaseConnection conn, Boolean dotrigger)
      throws Exception
  {
    boolean ok = true;

    String insertFieldlist = "";
    String insertValuelist = "";

    // Only non-null, non-empty fields are inserted. Strings go in as quoted literals after
    // replaceCharsWithSQL; protocoltype and actiondate become "?" placeholders, bound later in
    // this same order.
    if (this.name != null && this.name.length() > 0) {
        insertFieldlist += ",name";
        insertValuelist += ",'" + t4st.replaceCharsWithSQL(name) + "'";
    }

    if (this.protocoltype != null && this.protocoltype.length() > 0) {
        insertFieldlist += ",protocoltype";
        insertValuelist += ",?";
        // The key value is collected so that setKeyWordsAsUsed can mark it before the statement
        // runs.
        this.key_words_used.add(this.protocoltype);
    }

    if (this.actiondate != null) {
        insertFieldlist += ",actiondate";
        insertValuelist += ",?";
    }

    if (this.tableuid != null && this.tableuid.length() > 0) {
        insertFieldlist += ",tableuid";
        insertValuelist += ",'" + t4st.replaceCharsWithSQL(tableuid) + "'";
    }

    if (this.shorttext != null && this.shorttext.length() > 0) {
        insertFieldlist += ",shorttext";
        insertValuelist += ",'" + t4st.replaceCharsWithSQL(shorttext) + "'";
    }

    if (this.text != null && this.text.length() > 0) {
        insertFieldlist += ",text";
        insertValuelist += ",'" + t4st.replaceCharsWithSQL(text) + "'";
    }

    // Validation runs with the insert flag set, on the field list with a trailing comma; on
    // failure its error is copied and nothing is written.
    DbAccessCheckProtocol test = new DbAccessCheckProtocol(t4m);
    if (!test.checkData(this, true, insertFieldlist + ",")) {
      errCode = test.errCode;
      errMess = test.errMess;

      return false;
    }

    // The trailing comma lets ",protocoltype," also match when that field is last:
    // ",name,protocoltype" becomes ",name,protocoltype,".
    String sqlTest = insertFieldlist + ",";

      // Unset changed and changedfrom are written as SQL null; for a new record
      // initializeStandardFields clears both, so both are "null".
      String temp_changed = "null";
      Date temp_changed_date = getChanged();
      if (temp_changed_date != null) temp_changed = Long.toString(temp_changed_date.getTime());

      String temp_changedfrom = getChangedfrom();
      if (temp_changedfrom == null) temp_changedfrom = "null";
      else temp_changedfrom = "'" + temp_changedfrom + "'";

      // When every individual field is empty, no row is inserted, yet the method still reports
      // msg0006 and returns true.
      if (insertFieldlist.length() > 0) {

          String insertFields = "uniqueid,version,created,creator,changed," +
                            "changedfrom,inuse,client" +
                            (insertFieldlist.length() > 0 ? insertFieldlist : "");


      // Values follow insertFields exactly. created must be non-null; initializeStandardFields
      // sets it for new records. Example: name "X" and a protocoltype give fields
      // "...,client,name,protocoltype" and values "...,'<client>','X',?".
      String valueFields = "'" + uniqueid + "'," +
                           Long.toString(version) + "," +
                           Long.toString(created.getTime()) + "," +
                           "'" + creator + "'," +
                           temp_changed + "," +
                           temp_changedfrom + "," +
                           Integer.toString(inuse) + "," +
                           "'" + this.getClient() + "'" +
                           (insertValuelist.length() > 0 ? insertValuelist : "");

      String sqlStatement = "INSERT INTO Protocol (" +
                          insertFields + ") " +
                          "VALUES (" + valueFields + ")";

      conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);

      // Key words are marked as used on the same connection before the insert runs.
      this.setKeyWordsAsUsed(conn);

      PreparedStatement ps;
      ps = conn.prepareStatement(sqlStatement);
      try {

      // psndx counts placeholders in their order in the VALUES list: protocoltype first, then
      // actiondate.
      int psndx = 0;

      if (sqlTest.indexOf(",protocoltype,") > -1) {
          psndx += 1;
          ps.setString(psndx, protocoltype);
      }

      if (sqlTest.indexOf(",actiondate,") > -1) {
          psndx += 1;
          // getDate2SqlString must yield the yyyy-mm-dd form that java.sql.Date.valueOf accepts; a
          // null or empty string binds SQL null.
          String sdate = t4d.getDate2SqlString(actiondate);
          java.sql.Date ddate = null;
          if (sdate != null && sdate.length() > 0) ddate = java.sql.Date.valueOf(sdate);
          ps.setDate(psndx, ddate);
      }

      ps.execute();
      }
      finally {
      ps.close();
      }
    }

    // The success code and text go into errCode and errMess, so callers read the outcome from the
    // same fields as errors.
    if (ok) {
      errCode = MSG_0006;
      errMess = t4m.getMessage("msg0006", null);
    }

    return ok;
  }

  /**
   *
   * @param conn Connection
   * @return boolean
   * @throws Exception
   */
public boolean putCurrentDataToSink(DatabaseConnection conn)
      throws Exception
  {
    boolean ok = true;

    // The bookkeeping columns are always part of the UPDATE. changed must be non-null, which
    // initializeStandardFields ensures for loaded records.
    String sqlStatement = "UPDATE Protocol SET " +
                          "version=" + Long.toString(this.version) + "," +
                          "changed=" + Long.toString(this.changed.getTime()) + "," +
                          "changedfrom='" + this.changedfrom + "'," +
                          "inuse=" + Integer.toString(this.inuse);

    String updateFieldlist = "";

    // Only fields that hasChanged reports are added; a null value clears the column, and the
    // others are quoted literals.
    if (hasChanged("name")) {
        updateFieldlist += ",name";

        sqlStatement += (name == null ? ",name=null" : ",name='" + t4st.replaceCharsWithSQL(name) + "'");
    }

    if (hasChanged("protocoltype")) {
        updateFieldlist += ",protocoltype";

        // protocoltype and actiondate use placeholders and are bound in this order after the SET
        // list.
        sqlStatement += ",protocoltype=?";
        this.key_words_used.add(this.protocoltype);
    }

    if (hasChanged("actiondate")) {
        updateFieldlist += ",actiondate";

        sqlStatement += ",actiondate=?";
    }

    if (hasChanged("tableuid")) {
        updateFieldlist += ",tableuid";

        sqlStatement += (tableuid == null ? ",tableuid=null" : ",tableuid='" + t4st.replaceCharsWithSQL(tableuid) + "'");
    }

    if (hasChanged("shorttext")) {
        updateFieldlist += ",shorttext";

        sqlStatement += (shorttext == null ? ",shorttext=null" : ",shorttext='" + t4st.replaceCharsWithSQL(shorttext) + "'");
    }

    if (hasChanged("text")) {
        updateFieldlist += ",text";

        sqlStatement += (text == null ? ",text=null" : ",text='" + t4st.replaceCharsWithSQL(text) + "'");
    }

  DbAccessCheckProtocol test = new DbAccessCheckProtocol(t4m);
  // Validation runs with the insert flag cleared and only the changed fields; on failure nothing
  // is written.
  if (!test.checkData(this, false, updateFieldlist + ",")) {
    errCode = test.errCode;
    errMess = test.errMess;

    return false;
  }

  // When no individual field changed, no UPDATE is sent, so the bumped version is not stored, but
  // msg0007 and true are still returned.
  if (updateFieldlist.length() > 0) {
      sqlStatement += " WHERE uniqueid=?";

      conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);

      this.setKeyWordsAsUsed(conn);

      PreparedStatement ps;
      ps = conn.prepareStatement(sqlStatement);
      int count;
      try {

      // Binding mirrors the SET order, with uniqueid always last. Example: only actiondate changed
      // gives actiondate at index 1 and uniqueid at index 2.
      int psndx = 0;

      String updateTest = updateFieldlist + ",";

      if (updateTest.indexOf(",protocoltype,") > -1) {
        psndx += 1;
        ps.setString(psndx, protocoltype);
      }

      if (updateTest.indexOf(",actiondate,") > -1) {
        psndx += 1;
        String sdate = t4d.getDate2SqlString(actiondate);
        java.sql.Date ddate = null;
        if (sdate != null && sdate.length() > 0) ddate = java.sql.Date.valueOf(sdate);
        ps.setDate(psndx, ddate);
      }

      psndx += 1;
      ps.setString(psndx, uniqueid);

      count = ps.executeUpdate();
      }
      finally {
      ps.close();
      }

      // Zero updated rows means no row with this uniqueid exists any more: error 0003 and false,
      // which makes putToSink roll back its own connection.
      if (count == 0) {
        ok = false;

        errCode = ERROR_0003;
        errMess = t4m.getMessage("msg0003", null);
      }
  }


    if (ok) {
      errCode = MSG_0007;
      errMess = t4m.getMessage("msg0007", null);
    }

    return ok;
  }

  /**
   *
   * @param conn Connection
   * @return boolean
   * @throws Exception
   */
  @Override
public boolean deleteInSink(DatabaseConnection conn)
      throws Exception
  {
    boolean ok = true;

    // Only a record loaded with loadFromTable can be deleted; otherwise error 0004.
    if (!hasdata) {
      errCode = ERROR_0004;
      errMess = t4m.getMessage("msg0004", null);

      return false;
    }

    // A loaded record with an empty or null uniqueid gets error 0005.
    if (uniqueid == null || (uniqueid != null && uniqueid.length() == 0)) {
      errCode = ERROR_0005;
      errMess = t4m.getMessage("msg0005", null);

      return false;
    }
    else {
        boolean ownconn = false;

        // As in putToSink, a null conn means an owned connection with auto-commit off, finished
        // here.
        if (conn == null) {
            conn = myDatabaseConnectionSet.conn();
            conn.setAutoCommit(false);

            ownconn = true;
        }

        ArrayList report_delete = new ArrayList();

        // Runs only when the foreign-key list holds more than its leading ";"; with the ";" set in
        // setWorkFields this block is skipped.
        if (this.publicforeignkey != null && this.publicforeignkey.length() > 1) {
            String pffieldlist   = "";
            String publfkey = this.publicforeignkey.substring(1);

            DatabaseDatasetLoader dsl = new DatabaseDatasetLoader();

            StringTokenizer stok = new StringTokenizer(publfkey, ";");
            while (stok.hasMoreTokens()) {
              String xfield = stok.nextToken();

              String pfTableName = (String) this.publicforeignkeytable.get(
                  xfield);
              String pfkeyfield = "";

              // Each entry of publicforeignkeytable is "table|keyfield"; the rows found are those
              // pointing at this uniqueid.
              StringTokenizer staccess = new StringTokenizer(pfTableName, "|");
              if (staccess.hasMoreTokens()) pfTableName = staccess.nextToken();
              if (staccess.hasMoreTokens()) pfkeyfield = staccess.nextToken();


              String sql = pfkeyfield + " = '" + t4st.replaceCharsWithSQL(this.uniqueid) + "'";
              dsl.getDataSet(sysUser, pfTableName,
                             null, null, null,
                             sql, null, "core");
            }
        }


        // The uniqueid is bound as a parameter.
        String sqlStatement = "DELETE FROM Protocol WHERE uniqueid=?";
        conn.connectionlog("DbAccessProtocol", "sql statement", sqlStatement);
        PreparedStatement s = conn.prepareStatement(sqlStatement);
        s.setString(1, uniqueid);
        s.execute();
        s.close();

      // Deletion entries are written only on an owned connection. Each is inserted and committed
      // through its own connection before this delete is committed, so with a caller-supplied
      // connection no entry is written.
      if (ownconn) {
        if (ok) {
          reportDelete(report_delete);
          conn.commit();
        }
        else {
          conn.rollback();
        }

        myDatabaseConnectionSet.connClose(conn);
      }

      // msg0008 is set after the delete, whether or not this object owned the connection.
      errCode = MSG_0008;
      errMess = t4m.getMessage("msg0008", null);

      return ok;
    }
  }

  /**
   * Each entry is "table|uid" and gives one protocol row; one more row is always written for this
   * record itself. Nothing is written when the protocol flag is off.
   */
  private void reportDelete(ArrayList report_delete)
      throws Exception
  {
      if (!this.protocol) return;

      if (report_delete != null && report_delete.size() > 0) {
        String sentence;
        String tablename;
        String tableuid;
        int ndx, len;
        len = report_delete.size();
        for (ndx = 0; ndx < len; ndx++) {
          sentence = (String) report_delete.get(ndx);
          tablename = "";
          tableuid  = "";
          StringTokenizer st = new StringTokenizer(sentence, "|");
          if (st.hasMoreTokens()) tablename = st.nextToken();
          if (st.hasMoreTokens()) tableuid  = st.nextToken();

          putProtocolToSink(tablename, tableuid);
        }
      }

      putProtocolToSink(this.dbtablename, this.uniqueid);
  }

  /**
   * The new DbAccessProtocol gets a user copied from this one, with the same language, client and
   * database system. It is loaded with no uniqueid and no sqlAdd, so loadFromTable returns false
   * with msg0001, hasdata stays false, and putToSink below inserts a new row.
   */
  private void putProtocolToSink(String tablename, String tableuid)
      throws Exception
  {
          // Directdacentry
          DbAccessProtocol xprotocol = new DbAccessProtocol(
                  new List4SysUser(null,
                           this.sysUser.getUserUniqueid(),
                           this.sysUser.getUserUserid(),
                           this.sysUser.getUserName(),
                           this.sysUser.getUserLanguageCode(),
                           1, null, null, null,
                           this.sysUser.getClientUniqueid(),
                           null, null, null,
                           this.sysUser.getClientDbsystemforen4e(), null),
                          null, "all", null, null);
                  // Truncation keeps the values inside the lengths getDefData declares: 30 for
                  // name, 35 for shorttext.
                  if (tablename.length() > 30) tablename = tablename.substring(0, 30);
                  xprotocol.setName(tablename);
                  // A fixed key value marks the entry's type.
                  xprotocol.setProtocoltype("dec20d6:1244d75eb11:-8000");
                  xprotocol.setActiondate(new Date());
                  xprotocol.setTableuid(tableuid);
                  String the_user = this.sysUser.getUserUserid();
                  if (the_user.length() > 35) the_user = the_user.substring(0, 35);
                  xprotocol.setShorttext(the_user);

                  // The fingerprint covers name, type, action time in milliseconds, user and table
                  // uid, in that order; a change to any of them changes the hash.
                  String pattern4fingerprint =
                          xprotocol.getName() +
                          xprotocol.getProtocoltype() +
                          Long.toString(xprotocol.getActiondate().getTime()) +
                          xprotocol.getShorttext() +
                          xprotocol.getTableuid();

                  // "SHA" selects SHA-1, giving 20 bytes and thus 40 hex characters, inside text's
                  // declared length of 80. getBytes uses the platform default charset.
                  MessageDigest md = MessageDigest.getInstance("SHA");
                  byte[] digest = md.digest(pattern4fingerprint.getBytes());

                  String key = "";
                  int len = digest.length;
                  for (int i=0; i < len; i++) {
                      // OR-ing 0x100 forces three hex digits, and dropping the first keeps a
                      // two-digit, zero-padded byte: 0x0a becomes "10a" and then "0a"; 0xff
                      // becomes "1ff" and then "ff".
                      key += Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1);
                  }

                  xprotocol.setText(key);

                  // A null connection makes putToSink open, commit and close its own connection
                  // for this entry.
                  xprotocol.putToSink(null);
          // Directdacentry
  }



  /**
   * Initialisieren der Standardfelder in Abhängigkeit, ob Daten geladen
   * wurden
   */
  private void initializeStandardFields()
  {
    // For a loaded record the version goes up by one and the change time and user are set;
    // creation data stay as loaded.
    if (this.hasdata) {
      this.version += 1;
      this.changed = new Date();
      this.changedfrom = this.sysUser.getUserUniqueid();
      this.inuse = 0;
    }
    else {
      // A new record gets a fresh java.rmi.server.UID string as key, version 0, and the current
      // time and user as creator; the change fields are cleared.
      this.uniqueid = new UID().toString();
      this.version = 0;
      this.created = new Date();
      this.creator = this.sysUser.getUserUniqueid();
      this.changed = null;
      this.changedfrom = null;
      this.inuse = 0;
    }
  }

  /**
   * Felder vor dem Laden einer Datenhausnummer zunächst Nullwerten bzw.
   * Defaultwerten zuweisen
   */
private void resetFields()
      throws
      Exception
  {
    // Strings become null here, not "", so after a failed load the getters return null; the insert
    // code checks for null before using a field.
    uniqueid = null;
    version = 0;
    created = null;
    creator = null;
    changed = null;
    changedfrom = null;
    inuse = 0;

    name                = null;
    this.old_name       = null;

    this.protocoltype     = null;
    this.old_protocoltype = null;

    this.actiondate       = null;
    this.old_actiondate   = null;

    this.tableuid         = null;
    this.old_tableuid     = null;

    this.shorttext        = null;
    this.old_shorttext    = null;

    this.text             = null;
    this.old_text         = null;
  }


  /**
   *
   * @param fieldname String
   * @param datatype String
   * @return String
   * @throws Exception
   */
  @Override
public String getDefData(String fieldname, String datatype) throws Exception {
    // Returns field metadata by kind: "label", "type", "length" or "needed". For example
    // ("text","length") gives "80". An unknown field or kind gives "".
    if (datatype.equals("label")) {
        if (fieldname.equals("name")) {
            // The numbers are getTranslationText indices, not column positions.
            return getTranslationText(4/*Name*/);
        }
        else if (fieldname.equals("protocoltype")) {
            return getTranslationText(88/*Typ*/);
        }
        else if (fieldname.equals("actiondate")) {
            return getTranslationText(262/*Datum Aktion*/);
        }
        else if (fieldname.equals("tableuid")) {
            return getTranslationText(265/*Schlüssel*/);
        }
        else if (fieldname.equals("shorttext")) {
            return getTranslationText(89/*Kurzbeschreibung*/);
        }
        else if (fieldname.equals("text")) {
            return getTranslationText(5/*Beschreibung*/);
        }
    }
    else if (datatype.equals("type")) {
        if (fieldname.equals("name")) {
            return "char";
        }
        else if (fieldname.equals("protocoltype")) {
            // protocoltype is a key field; getFieldAsStringKey resolves it to a key word name.
            return "key";
        }
        else if (fieldname.equals("actiondate")) {
            return "date";
        }
        else if (fieldname.equals("tableuid")) {
            return "char";
        }
        else if (fieldname.equals("shorttext")) {
            return "char";
        }
        else if (fieldname.equals("text")) {
            return "char";
        }
    }
    else if (datatype.equals("length")) {
        if (fieldname.equals("name")) {
            // These lengths match the truncation in putProtocolToSink for name and shorttext.
            return "30";
        }
        else if (fieldname.equals("protocoltype")) {
            return "35";
        }
        else if (fieldname.equals("actiondate")) {
            return "15";
        }
        else if (fieldname.equals("tableuid")) {
            return "35";
        }
        else if (fieldname.equals("shorttext")) {
            return "35";
        }
        else if (fieldname.equals("text")) {
            return "80";
        }
    }
    else if (datatype.equals("needed")) {
        if (fieldname.equals("name")) {
            // name and protocoltype are the only fields marked as required.
            return "yes";
        }
        else if (fieldname.equals("protocoltype")) {
            return "yes";
        }
        else if (fieldname.equals("actiondate")) {
            return "no";
        }
        else if (fieldname.equals("tableuid")) {
            return "no";
        }
        else if (fieldname.equals("shorttext")) {
            return "no";
        }
        else if (fieldname.equals("text")) {
            return "no";
        }
    }

    return "";
  }


  /**
   * Setzt die übergebenen String Parameter in die entsprechenden Klassen Objekte
   * @param fieldname String
   * @param value String
   * @throws Exception
   */
  @Override
public void setFieldAsString(String fieldname, String value) throws Exception {
      // Values are trimmed, and an empty result becomes null, so "  " clears a field.
      if (value != null) {
          value = value.trim();
          if (value.length() == 0) value = null;
      }

      if (fieldname.equals("uniqueid")) {
          this.uniqueid = value;
      }
      else if (fieldname.equals("version")) {
          // Numeric fields read null as 0; any other non-numeric text makes the parse throw
          // NumberFormatException.
          this.version = Long.parseLong(value == null ? "0" : value);
      }
      else if (fieldname.equals("created")) {
          // A null value gives a Date at epoch 0 rather than null, and the same holds for changed.
          this.created = new Date(Long.parseLong(value == null ? "0" : value));
      }
      else if (fieldname.equals("creator")) {
          this.creator = value;
      }
      else if (fieldname.equals("changed")) {
          this.changed = new Date(Long.parseLong(value == null ? "0" : value));
      }
      else if (fieldname.equals("changedfrom")) {
          this.changedfrom = value;
      }
      else if (fieldname.equals("inuse")) {
          this.inuse = (value == null ? 0 : Integer.parseInt(value));
      }
      else if (fieldname.equals("client")) {
          this.client = value;
      }
      else if (fieldname.equals("name")) {
          name = value;
      }
      else if (fieldname.equals("protocoltype")) {
          protocoltype = value;
      }
      else if (fieldname.equals("actiondate")) {
          // actiondate is parsed with the system-wide date format, the same one
          // getFieldAsStringKey uses for output.
          actiondate = this.t4d.getString2Date(value, SystemService.getDateDef());
      }
      else if (fieldname.equals("tableuid")) {
          tableuid = value;
      }
      else if (fieldname.equals("shorttext")) {
          shorttext = value;
      }
      else if (fieldname.equals("text")) {
          text = value;
      }
  }

  /**
   *
   * @param fieldname String
   * @return byte[]
   * @throws Exception
   */
  public byte[] getBlobField(String fieldname) throws Exception {
      // Protocol has no binary column, so every name returns null.
      return null;
  }

  /**
   * Liefert den String vom übergebenen Feld, ggf. Schlüssel
   * @param fieldname String
   * @param getkey Boolean
   * @return String
   * @throws Exception
   */
  @Override
public String getFieldAsStringKey(String fieldname, Boolean getkey) throws Exception {
      // Null values come back as "", so callers cannot tell null from empty. Unknown names also
      // return "".
      if (fieldname.equals("uniqueid")) {
          return (this.uniqueid == null ? "" : this.uniqueid);
      }
      else if (fieldname.equals("version")) {
          return Long.toString(this.version);
      }
      else if (fieldname.equals("created")) {
          // created and changed use Date.toString, not the system date format used for actiondate.
          return (this.created == null ? "" : this.created.toString());
      }
      else if (fieldname.equals("creator")) {
          return (this.creator == null ? "" : this.creator);
      }
      else if (fieldname.equals("changed")) {
          return (this.changed == null ? "" : this.changed.toString());
      }
      else if (fieldname.equals("changedfrom")) {
          return (this.changedfrom == null ? "" : this.changedfrom);
      }
      else if (fieldname.equals("inuse")) {
          return Integer.toString(this.inuse);
      }
      else if (fieldname.equals("client")) {
          return (this.client == null ? "" : this.client);
      }
      else if (fieldname.equals("name")) {
          return (name == null ? "" : name);
      }
      else if (fieldname.equals("protocoltype")) {
          // getkey is a Boolean and is unboxed, so it must be non-null. true returns the stored
          // key; false looks up the key word name in the database.
          if (getkey) return (this.protocoltype == null ? "" : this.protocoltype);
          else return (this.protocoltype == null ? "" : this.getKeyWord(this.protocoltype));
      }
      else if (fieldname.equals("actiondate")) {
          return (actiondate == null ? "" : this.t4d.getDate2String(actiondate, SystemService.getDateDef()));
      }
      else if (fieldname.equals("tableuid")) {
          return (tableuid == null ? "" : tableuid);
      }
      else if (fieldname.equals("shorttext")) {
          return (shorttext == null ? "" : shorttext);
      }
      else if (fieldname.equals("text")) {
          return (text == null ? "" : text);
      }

      return "";
  }

  /**
   * Prüft, ob das Feld geändert wurde, hierzu muss der Originaldatenfeldwert
   * vom übergebenen Feldwert verschieden sein (inkl. Nullwertprüfung)
   *
   * @param fieldname String
   * @return boolean
   * @throws Exception
   */
  @Override
public boolean hasChanged(String fieldname)
      throws Exception
  {
    // Each branch is a null-safe comparison: both null means unchanged, exactly one null means
    // changed, otherwise equals decides. Example: old_name "A" and name null gives true. An
    // unknown name gives false.
    if (fieldname.equals("name")) {
      if (name != null || old_name != null) {
        if (name == null && old_name != null) {
          return true;
        }
        else if (name != null && old_name == null) {
          return true;
        }
        else if (! name.equals(this.old_name)) {
          return true;
        }
      }
    }
    else if (fieldname.equals("protocoltype")) {
      if (protocoltype != null || old_protocoltype != null) {
        if (protocoltype == null && old_protocoltype != null) {
          return true;
        }
        else if (protocoltype != null && old_protocoltype == null) {
          return true;
        }
        else if (! protocoltype.equals(this.old_protocoltype)) {
          return true;
        }
      }
    }
    else if (fieldname.equals("actiondate")) {
      if (actiondate != null || old_actiondate != null) {
        if (actiondate == null && old_actiondate != null) {
          return true;
        }
        else if (actiondate != null && old_actiondate == null) {
          return true;
        }
        else if (! t4d.getDate2String(actiondate,
            SystemService.getDateDef()).equals(
            t4d.getDate2String(old_actiondate, SystemService.getDateDef()))) {
          return true;
        }
      }
    }
    else if (fieldname.equals("tableuid")) {
      if (tableuid != null || old_tableuid != null) {
        if (tableuid == null && old_tableuid != null) {
          return true;
        }
        else if (tableuid != null && old_tableuid == null) {
          return true;
        }
        else if (! tableuid.equals(this.old_tableuid)) {
          return true;
        }
      }
    }
    else if (fieldname.equals("shorttext")) {
      if (shorttext != null || old_shorttext != null) {
        if (shorttext == null && old_shorttext != null) {
          return true;
        }
        else if (shorttext != null && old_shorttext == null) {
          return true;
        }
        else if (! shorttext.equals(this.old_shorttext)) {
          return true;
        }
      }
    }
    else if (fieldname.equals("text")) {
      if (text != null || old_text != null) {
        if (text == null && old_text != null) {
          return true;
        }
        else if (text != null && old_text == null) {
          return true;
        }
        else if (! text.equals(this.old_text)) {
          return true;
        }
      }
    }

    return false;
  }


  /**
   *
   * @param addsqlorder String
   * @return ArrayList
   * @throws Exception
   */
  @Override
public ArrayList getDataSet(String addsqlorder) throws Exception
  {
    // Reruns the stored field list, keys and sqlAdd from the last load over any number of rows,
    // sorted by addsqlorder. The uniqueid is not part of this query.
    DatabaseDatasetLoader dbl = new DatabaseDatasetLoader();

    ArrayList dataSet = dbl.getDataSet(sysUser,
                                       this.dbtablename,
                                       this.fields4load,
                                       this.privfkey4load,
                                       this.publfkey4load,
                                       this.sqlAdd,
                                       addsqlorder,
                                       "core");

    return dataSet;
  }


  /*
   ****************************************************************************
   ****************************************************************************
 * spezielle Methoden
   ****************************************************************************
   ****************************************************************************
   */

  public String getTranslationText(int ndx) throws Exception {
      // Index-to-label table for getDefData. Languages other than "de" and "en", and unknown
      // indices, get "no text available".
      if (this.sysUser.getUserLanguageCode().equals("de")) {
          if (ndx == 262) return "Datum Aktion";
          if (ndx == 5) return "Beschreibung";
          if (ndx == 4) return "Name";
          if (ndx == 89) return "Kurzbeschreibung";
          if (ndx == 265) return "Schlüssel";
          if (ndx == 88) return "Typ";
      }
      else if (this.sysUser.getUserLanguageCode().equals("en")) {
          if (ndx == 262) return "Datum Aktion | not jet translated...";
          if (ndx == 5) return "Explanation";
          if (ndx == 4) return "Name";
          if (ndx == 89) return "Short Description";
          if (ndx == 265) return "Schlüssel | not jet translated...";
          if (ndx == 88) return "Type";
      }

      return "no text available";
  }

  public String getKeyWord(String uid) throws Exception {
      // A new Tool4DbDatabase is built for each lookup, so each call goes to the database again.
      Tool4DbDatabase t4db = new Tool4DbDatabase(sysUser);
      return t4db.getKeyWordNameByUid(uid);
  }

  public ArrayList getKeyWordList(String keyset, String dontshowaskey) throws Exception {
      // Lists the key word names of a key set, excluding dontshowaskey.
      Tool4DbDatabase t4db = new Tool4DbDatabase(sysUser);
      return t4db.getKeyWordNameList(keyset, dontshowaskey);
  }

}

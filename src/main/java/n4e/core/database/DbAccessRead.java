/*
 * Base record for table access: it holds the standard columns every table row has, table and key
 * metadata as delimited strings, and result state, and turns those strings into field lists.
 * setSystemUser copies the user's client id and then calls the overridable setWorkFields hook, so
 * field lists can be adjusted once a user is known. The constructors that take a uniqueid pass
 * everything to initiate with read_with_client set to true. DbAccess extends this class with
 * write-side members.
 */
package n4e.core.database;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4Date;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;
import n4e.core.tool.Tool4String;

public class DbAccessRead {


	/**
	 * Negative error codes; DbAccess adds more negative ERROR_ codes and positive MSG_ codes.
	 */
	public static final int ERROR_0001 = -19;
	public static final int ERROR_0002 = -17;

	/**
	 * Selectors for getListOfFields; each picks one metadata string and its delimiter.
	 */
	public final int LIST_OF_STD_TABLE_FIELDS             = 1;
	public final int LIST_OF_INDIV_TABLE_FIELDS           = 2;
	public final int LIST_OF_PRIVATE_FOREIGN_KEYS         = 3;
	public final int LIST_OF_TABLES_PRIVATE_FOREIGN_KEYS  = 4;
	public final int LIST_OF_PUBLIC_FOREIGN_KEYS          = 5;
	public final int LIST_OF_TABLES_PUBLIC_FOREIGN_KEYS   = 6;
	public final int LIST_OF_TABLES_OWNER_KEYS            = 7;
	public final int LIST_OF_NAMES_OF_PUBLIC_FOREIGN_KEYS = 8;


	/**
	 * Result state of the last operation for callers to inspect.
	 */
	public int errCode = 0;
	public String errMess = "";
	public boolean success = false;

	public  boolean hasdata = false;
	// *********************************** //
	// **** table name in database
	// **** database name in database
	// **** table names where
	// ****    - owner key (single)
	// ****    - private foreign keys (multi)
	// ****    - public foreign keys (multi)
	// **** key names where
	// ****    - foreign keys (multi)
	// *********************************** //
	public String dbtablename   =  null;
	public String databasename  =  null;
	//
	public String tblnameofprivk =  null;
	/**
	 * Comma-separated table and key names returned by the getListOfFields selectors 4, 6, 7 and 8.
	 */
	public String tblnameofpublvk =  null;
	public String keynameofpublvk   =  null;
	public String tblnameofownerfield  =  null;

	/**
	 * Extra SQL text; the six-argument constructor hands its sqlAdd to initiate, the five-argument
	 * one passes null.
	 */
	public String sqlAdd  = "";


	// *********************************************************** //
	// **** fields of all tables and the key fields
	// *********************************************************** //
	public final String stdTableFields =
		",uniqueid,"+
		"version,created,creator,changed,changedfrom,inuse,"+
		"client,";
	/**
	 * Comma-separated like stdTableFields; it must be set before
	 * getListOfFields(LIST_OF_INDIV_TABLE_FIELDS) is called, since a null list makes the
	 * StringTokenizer constructor throw NullPointerException.
	 */
	public String indivTableFields    =  null;
	//
	public String privateforeignkey   =  null;
	/**
	 * Unlike the other lists, the two foreign key lists are split on semicolons by
	 * getListOfFields.
	 */
	public String publicforeignkey    =  null;
	
	public String fields4load    =  null;
	public String privfkey4load    =  null;
	public String publfkey4load    =  null;


	// *********************************************************** //
	// **** system users table entry                   ***** //
	// *********************************************************** //
	public List4SysUser sysUser = null;
	// *********************************************************** //
	// **** foreign key fields and their table names ***** //
	// **** keyword: fieldname of foreign key fields
	// **** item:    table name  of foreign key fields
	// *********************************************************** //
	public Hashtable publicforeignkeytable      = new Hashtable();
	public Hashtable privateforeignkeytable     = new Hashtable();


	public  DatabaseConnectionSet myDatabaseConnectionSet = null;
	public  DatabaseConnection conn = null;
	public  boolean myconn = true; // flag shows that this objects own con-object is used for database access

	public  Tool4DbMessages t4m = null;

	/**
	 * table fields and values
	 * Table is defined by 'stdTableFields'
	 */
	// ************************************************** //
	// **** standard fields of ALL database objects ***** //
	// ************************************************** //
	public String uniqueid          = "";
	/**
	 * Standard columns named in stdTableFields; uniqueid, creator, changedfrom and client start as
	 * empty strings, the two dates as null.
	 */
	public long   version           =  0L;
	public Date   created           = null;
	public String creator           = "";
	public Date   changed           = null;
	public String changedfrom       = "";
	public int    inuse             =  0;
	public String client            = "";
	
	/**
	 * Defaults to true; the uniqueid constructors also pass true to initiate.
	 */
	public boolean read_with_client = true;

	/**
	 * methods for table field ...
	 */

	public String getDbTablename() { return dbtablename;};

	public String getDatabasename() { return databasename;}

	public String getTblnameofprivk() { return tblnameofprivk;}

	public String getTblnameofpublvk() { return tblnameofpublvk;}

	public String getKeynameofpublvk() { return keynameofpublvk;}

	public String getTblnameofownerfield() { return tblnameofownerfield;}

	public String getStdTableFields() {return  stdTableFields;};

	public String getIndivTableFields() {return  indivTableFields;};

	public String getPrivateforeignkey() {return privateforeignkey;}

	public String getPublicforeignkey() {return publicforeignkey;}


	/**
	 * maintain param for database connections
	 */
	public void setSystemUser(List4SysUser input) {
		// A null user is stored but leaves client unchanged and skips setWorkFields.
		this.sysUser = input;
		if (sysUser != null) {
			this.client = sysUser.getClientUniqueid();
			// **************************************************************** //
			// **** Hook to set the list fields for accessing the database ***** //
			// **** setWorkFields is used to modify the standard list by the fields out of databaseinstanceo
			// **************************************************************** //
			this.setWorkFields();
		}
	}
	public List4SysUser getSystemUser() {return sysUser;}


	public void setUniqueid(String input) { uniqueid = input;}
	public String getUniqueid() {return uniqueid;}

	public void setVersion(long input) { version = input;}
	/**
	 * Unboxes, so a null Long throws NullPointerException; setInuse(Integer) behaves the same way.
	 */
	public void setVersion(Long input) { version = input.longValue();}
	public long getVersion() {return version;}

	
	public void setCreated(Date input) { created = input;}
	public Date getCreated() {return created;}

	public void setCreator(String input) { creator = input;}
	public String getCreator() {return creator;}

	public void setChanged(Date input) { changed = input;}
	public Date getChanged() {return changed;}

	public void setChangedfrom(String input) { changedfrom = input;}
	public String getChangedfrom() {return changedfrom;}

	public void setInuse(int input) { inuse = input;}
	public int getInuse() {return inuse;}
	public void setInuse(Integer input) { inuse = input.intValue();}

	public void setClient(String input) { client = input;}
	public String getClient() {return client;}

	

	public Tool4String t4st = new Tool4String();
	public Tool4Number t4n  = new Tool4Number();
	public Tool4Date   t4d  = new Tool4Date();

	/**
	 * constructor for accessing the a database table
	 */
	public DbAccessRead() {
		// Leaves sysUser null and client empty; setSystemUser can supply them later.
		super();
	}
	
	
	/**
	 * constructor
	 */
	public DbAccessRead(List4SysUser pUser) {
		super();
		// Goes through setSystemUser so the client copy and the setWorkFields hook run just as
		// when the user is set later.
		this.setSystemUser(pUser);
	}


	/**
	 * constructor
	 * @param pUser
	 * @param uniqueid
	 * @throws Exception
	 */
	public DbAccessRead(
			List4SysUser pUser,
			String uniqueid,
			String fieldlist,
			String privfkey,
			String publfkey) throws Exception {
		super();
		initiate(
				pUser,
				uniqueid,
				fieldlist,
				privfkey,
				publfkey,
				null,   // sqlAdd
				true    //read_with_client
				);
	}


	/**
	 * constructor
	 * @param pUser
	 * @param uniqueid
	 * @throws Exception
	 */
	public DbAccessRead(
			List4SysUser pUser,
            String uniqueid,
			String fieldlist,
			String privfkey,
			String publfkey,
			String sqlAdd) throws Exception {
		super();
		initiate(
				pUser,
				uniqueid,
				fieldlist,
				privfkey,
				publfkey,
				sqlAdd,
				true    //read_with_client
				);
	}


	/**
	 * initiate the object, called by the constructors
	 * @param pUser
	 * @param uniqueid
	 * @throws Exception
	 */
	public void initiate(
			List4SysUser  pUser,
			String        uniqueid,
			String        fieldlist,
			String        privfkey,
			String        publfkey,
			String        sqlAdd,
			boolean    read_with_client
			) throws Exception {
	}




	/**
	 * Called by setSystemUser only for a non-null user, after client has been copied; the body
	 * here is empty.
	 */
	public void setWorkFields() {
	}




	/**
	 * Boxed form of the selector; a null Integer throws NullPointerException when unboxed.
	 */
	public ArrayList getListOfFields(Integer ondx) {
		return getListOfFields(ondx.intValue());
	}

	
	/**
	 * Splits the list chosen by ndx into its names in order; e.g. LIST_OF_STD_TABLE_FIELDS yields
	 * the 8 names uniqueid through client, the leading and trailing commas giving no empty
	 * entries. An ndx outside 1 to 8 leaves cfieldlist empty and returns an empty list.
	 */
	public ArrayList getListOfFields(int ndx) {

		String cfieldlist = "";
		String fielddevider = ",";
		switch (ndx) {
		case LIST_OF_STD_TABLE_FIELDS: {
			cfieldlist = stdTableFields;
			break;
		}
		case LIST_OF_INDIV_TABLE_FIELDS: {
			cfieldlist = indivTableFields;
			break;
		}
		case LIST_OF_PRIVATE_FOREIGN_KEYS: {
			cfieldlist = privateforeignkey;
			fielddevider = ";";
			break;
		}
		case LIST_OF_TABLES_PRIVATE_FOREIGN_KEYS: {
			cfieldlist = tblnameofprivk;
			break;
		}
		case LIST_OF_PUBLIC_FOREIGN_KEYS: {
			cfieldlist = publicforeignkey;
			fielddevider = ";";
			break;
		}
		case LIST_OF_TABLES_PUBLIC_FOREIGN_KEYS: {
			cfieldlist = tblnameofpublvk;
			break;
		}
		case LIST_OF_TABLES_OWNER_KEYS: {
			cfieldlist = tblnameofownerfield;
			break;
		}
		case LIST_OF_NAMES_OF_PUBLIC_FOREIGN_KEYS: {
			cfieldlist = keynameofpublvk;
			break;
		}
		}
		// StringTokenizer treats a run of delimiters as one and returns no empty tokens; a null
		// cfieldlist, possible for every selector but the standard fields, throws
		// NullPointerException here.
		StringTokenizer stokenizer =
			new StringTokenizer(cfieldlist,fielddevider);
		ArrayList fieldlist = new ArrayList();
		while(stokenizer.hasMoreTokens()) {
			String field = stokenizer.nextToken();
			if (field!=null && field.length() > 0) {
				fieldlist.add(field);
			}
		}
		return fieldlist;
	}





	/**
	 * loadFromTable()
	 */
	public boolean loadFromTable(
			String uniqueid,
			String fieldlist,
			String privfkey,
			String publfkey,
			String sqlAdd)
	throws Exception {
		return true;
	} // of loadFromTable




	/**
	 * getDefData()
	 */
	public String getDefData(String fieldname,
				       String datatype) throws Exception {
		return "";
	}


	/**
	 * getFieldAsString()
	 */
	public String getFieldAsString(String fieldname) 
	throws Exception {
		// Delegates with getkey set to Boolean.FALSE.
		return getFieldAsStringKey(fieldname, Boolean.FALSE);
	}



	/**
	 * getFieldAsStringKey()
	 */
	public String getFieldAsStringKey(String fieldname, Boolean getkey)
	throws Exception {
		return "";
	}



	/**
	 * getDataSet()
	 */
	public ArrayList getDataSet(String addsqlorder)
	throws Exception {
		return null;
	}



	/**
	 * getByteStringFromByteArray()
	 */
	public String getByteStringFromByteArray(byte[] data) {
		// Writes each byte as its signed decimal value separated by single spaces, e.g. {1, -2,
		// 127} gives "1 -2 127"; null or an empty array gives the empty string, and trim removes
		// the trailing space.
		String result = "";
		if (data == null)
			return "";
		int len = data.length;
		for (int ndx=0;ndx<len;ndx++) {
			result += Byte.toString(data[ndx]) + " ";
		}
		result = result.trim();
		return result;

	}

}

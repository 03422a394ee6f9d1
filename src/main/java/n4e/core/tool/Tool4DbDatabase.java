package n4e.core.tool;

import java.sql.ResultSet;
import java.util.ArrayList;

import n4e.core.database.DatabaseSQLResultSet;
import n4e.core.list.List4KeyWord;
import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;

/**
 * Tool to read values of database tables
 * connection will be created in the method
 */
public class Tool4DbDatabase
{
  // system variable
  private List4SysUser sysUser = null; 
  private boolean debug = false;

  /**
   * Create a new instance of the class.
   */ 
  public Tool4DbDatabase(List4SysUser pUser)
  {
    sysUser = pUser;
  }
  
  /**
   * Returns the keyword's value
   * @param uid unique key of the class KeyWord
   * @return String value of the keyword
   */
  public String getKeyWordNameByUid(String uid) throws Exception
  {
    // The marker "n4eempty", null and the text "null" all mean no keyword, and all of them return
    // an empty string without a query.
    if (uid != null && uid.equals("n4eempty"))
      return "";

    if (uid == null || uid.equals("null"))
      return "";

    // The index 1 to 5 maps directly to result columns name to name5, in the order they are
    // selected below.
    int lang_ndx = sysUser.getUserLanguageIndex();
    if (lang_ndx < 1 || lang_ndx > 5)
      throw new Exception("user language index out of range: " + Integer.toString(lang_ndx));

    DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(sysUser.getClientDbsystemforen4e(), null);
    dbRes.setDebug(debug);

    // When no row matches, this message text is returned instead of null, so callers get a
    // non-null string.
    String keyword = "no key word found with uid: " + uid;
    String query = "SELECT name,name2,name3,name4,name5 FROM KeyWord WHERE uniqueid='" + escapeSqlValue(uid) + "'";
    try {
    ResultSet resultset = dbRes.getResultSet(query);
    if (resultset.next()) keyword = resultset.getString(lang_ndx);
    }
    finally {
      dbRes.closeResultSet();
    }
    
    return keyword;
  }

  /**
   * Returns the keyword's list
   * @param keyset name of the keyset
   * @param dontshowaskey list of keys to leave
   * @return ArrayList list of class KeyWord
   */
  public ArrayList getKeyWordNameList(String keyset, String dontshowaskey) throws Exception
  {
    // get user language index
    int lang_ndx = sysUser.getUserLanguageIndex();
    if (lang_ndx < 1 || lang_ndx > 5)
      throw new Exception("user language index out of range: " + Integer.toString(lang_ndx));
    DatabaseSQLResultSet dbRes;
    ResultSet resultset;
    String query;
    
    // get the unique id of the table keyset
    String idkeyset = null;
    dbRes = new DatabaseSQLResultSet(sysUser.getClientDbsystemforen4e(), null);
    dbRes.setDebug(debug);
    // Only the first KeySet with this name is used; if none exists, the method returns null
    // without querying KeyWord.
    query = "SELECT uniqueid FROM KeySet WHERE name='" + escapeSqlValue(keyset) + "'";
    try {
    resultset = dbRes.getResultSet(query);
    if (resultset.next()) idkeyset = resultset.getString(1);
    }
    finally {
      dbRes.closeResultSet();
    }
    
    ArrayList keywordlist = new ArrayList();
    if (idkeyset != null)
    {
      // fill list
      dbRes = new DatabaseSQLResultSet(sysUser.getClientDbsystemforen4e(), null);
      dbRes.setDebug(debug);
      // Keywords of the fixed client id in the query and keywords of the current user's client are
      // both listed.
      query = "SELECT uniqueid,name,name2,name3,name4,name5 FROM KeyWord WHERE idkeyset='" + idkeyset
          + "' AND (client='633848f:10b28307f38:-8000' " + 
            "OR client='" + sysUser.getClientUniqueid() + "') " +
          "ORDER BY name";
      try {
      resultset = dbRes.getResultSet(query);
      while (resultset.next())
      {
        String uniqueid = resultset.getString(1);
        // The offset is +1 here because uniqueid occupies column 1 and the names start at column
        // 2.
        String name = resultset.getString(lang_ndx + 1);

        if (dontshowaskey == null)
        {
          List4KeyWord l4k = new List4KeyWord(uniqueid, name, null, null,
              null, null, null, null, idkeyset);
          keywordlist.add(l4k);
        }
        else
        if (dontshowaskey != null)
        {
          // The exclusion list must enclose every id in semicolons, for example ";id1;id2;". An id
          // at either end without a surrounding ";" is not matched.
          if (dontshowaskey.indexOf(";" + uniqueid + ";") == -1)
          {
            List4KeyWord l4k = new List4KeyWord(uniqueid, name, null, null,
                null, null, null, null, idkeyset);
            keywordlist.add(l4k);
          }
        }
      }
      }
      finally {
        dbRes.closeResultSet();
      }
    }
    // An empty result is returned as null, not as an empty list, so callers must check for null.
    if (keywordlist.size() == 0) keywordlist = null;

    return keywordlist;
  }

  /**
   * Returns the five parameters of a keyword
   * @param idkeyword unique key of the keyword
   * @return ArrayList with parameter1 to parameter5, null entries if the keyword is not found
   */
  public ArrayList getKeyWordParameterByUid(String idkeyword) throws Exception
  {
    if (sysUser == null)
      throw new Exception("Tool4Database.Tool4KeyWord_getKeyWordParameterByUid: sysUser is null.");

    DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet(sysUser.getClientDbsystemforen4e(), null);
    dbRes.setDebug(SystemService.getDatabaseSQLResultSetDebug());

    String parameter1 = null;
    String parameter2 = null;
    String parameter3 = null;
    String parameter4 = null;
    String parameter5 = null;
    String query = "SELECT parameter1,parameter2,parameter3,parameter4,parameter5 " +
        "FROM KeyWord WHERE uniqueid='" + escapeSqlValue(idkeyword) + "'";
    try {
    ResultSet resultset = dbRes.getResultSet(query);
    if (resultset.next())
    {
      parameter1 = resultset.getString(1);
      parameter2 = resultset.getString(2);
      parameter3 = resultset.getString(3);
      parameter4 = resultset.getString(4);
      parameter5 = resultset.getString(5);
    }
    }
    finally {
      dbRes.closeResultSet();
    }

    // The list always has five entries, in parameter order; all of them are null when the keyword
    // is not found.
    ArrayList parameterlist = new ArrayList();
    parameterlist.add(parameter1);
    parameterlist.add(parameter2);
    parameterlist.add(parameter3);
    parameterlist.add(parameter4);
    parameterlist.add(parameter5);

    return parameterlist;
  }
  
  /**
   * Get all class id's from the table
   * @param tablename class table name
   */
  public ArrayList Tool4DatabaseImportExport_AllRows(String dbpackage, String tablename, String databasename) throws Exception
  {
    ArrayList rows = new ArrayList();
    
    // Rows of every client are read; the client is passed on with each id so the exporter can read
    // the row under that client.
    String query = "SELECT uniqueid,client FROM " + tablename;
    DatabaseSQLResultSet dbRes = null;
    dbRes = new DatabaseSQLResultSet(databasename, null);
    dbRes.setDebug(SystemService.getDatabaseSQLResultSetDebug());
    try {
    ResultSet rs = dbRes.getResultSet(query);
    while (rs.next())
    {
      String uniqueid = rs.getString("uniqueid");
      String client = rs.getString("client");
      // Each entry has the form "uniqueid|client", for example "row1|clientA", which exportTable
      // splits on "|".
      rows.add(uniqueid + "|" + client);
    }
    }
    finally {
      dbRes.closeResultSet();
    }

    return rows;
  }

  /**
   * Doubles single quotes so the value can be placed inside a quoted SQL literal.
   * null stays null.
   */
  private String escapeSqlValue(String value)
  {
    if (value == null) return null;
    // For example, "it's" becomes "it''s", which SQL reads back as one quote inside the literal.
    return value.replace("'", "''");
  }
}

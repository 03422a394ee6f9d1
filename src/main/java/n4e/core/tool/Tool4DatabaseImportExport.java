/*
 * Copies database tables to files and back, one table per call, with each table in its own
 * connection and transaction with autocommit off. Import picks a connection set and package for
 * the table, then lets ImportDatabase parse Database_<table>.xml on that connection, committing on
 * success and rolling back otherwise. Export reads every row id, or a given list of ids, and loads
 * each row through a reflectively built DbAccessRead<table> object. It fills an XML template by
 * inserting text at its @row@ and @fields@ markers, streams blob bytes to a separate
 * Database_Serialize_<table>.object file, then writes the XML. Failures set errCode and errMess,
 * and the client fields of sysUser that a call changes are set back on its normal and
 * reported-error returns.
 */
package n4e.core.tool;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.list.List4SysUser;
import n4e.core.saxparser.ImportDatabase;
import n4e.core.system.SystemService;

/**
 * Tool to load or export the value of the database table to xml file
 * the tool uses the specific table classes to read and write the date
 * connections will be created by the tool. autocommit would be false
 */
public class Tool4DatabaseImportExport
{
  // Error
  public int errCode = 0;
  /**
   * Both stay at their last values until a failure overwrites them; errCode is set to a negative
   * code (-1, -3, -4, -5, -7, -8) or copied from the parser or a row read object, and export also
   * overwrites it with each row's own value.
   */
  public String errMess = "";
  
  // system variable
  private List4SysUser sysUser; 
  /**
   * Does the marker insertion, marker removal and XML character replacement that export builds its
   * output with.
   */
  private Tool4String t4st = new Tool4String();
  /**
   * Only the part before the first "|" of the constructor argument; stays null if that argument
   * has no token, and then import and export throw.
   */
  private String databasename = null;
  /**
   * Read by saveTableFile; both export methods set it before any file is written.
   */
  private String xmlpath;
  
  /**
   * Create a new instance of the class.
   * @param sysUser user list class
   */ 
  public Tool4DatabaseImportExport(List4SysUser sysUser, String databasename)
  {
    this.sysUser = sysUser;
    // For example "abc|def" keeps "abc"; empty tokens are skipped, so "|abc" also keeps "abc".
    StringTokenizer st = new StringTokenizer(databasename, "|");
    if (st.hasMoreTokens()) this.databasename = st.nextToken();
  }
  
  /**
   * Import table data and insert into database
   * @param list list of database and table name
   */ 
  public boolean importAllTables(ArrayList list, String xmlpath) throws Exception
  {
    // A null or empty list imports nothing and reports -1.
    if (list == null || list.size() == 0)
    {
      errCode = -1;
      errMess = "Tool4DatabaseImportExport.importAllTables: table list has no values.";
      return false;
    }
    
    int len = list.size();
    for (int ndx=0; ndx<len; ndx++)
    {
      // Each entry is itself a list holding the package at index 0 and the table name at index 1.
      ArrayList line = (ArrayList) list.get(ndx);
      String dbpackage = (String) line.get(0);
      String table = (String) line.get(1);
      
      // Stops at the first failing table; tables imported before it keep their commit, because
      // each one runs in its own transaction.
      if (!importTable(dbpackage, table, xmlpath)) return false;
    }
    return true;
  }
  
  /**
   * Import table data and insert into database
   * @param dbpackage the database package
   * @param tablename table name which Tool should read
   */ 
  public boolean importTable(String dbpackage, String tablename, String xmlpath) throws Exception
  {
    System.out.println("import table: " + tablename + " package: " + dbpackage);
    
    // A missing database name is thrown, not reported through errCode.
    if (databasename == null) throw new Exception("parameter databasename is null.");
    
    DatabaseConnectionSet myDatabaseConnectionSet = null;
    // The client database system is overwritten below only while this table is imported; it is
    // given back after the parse, so the next table is compared with the caller's value again.
    String temp_dbsystemforeclient = sysUser.getClientDbsystemforeclient();
    // A package equal to the client database system uses the connection set named by databasename
    // and the client package name; any other package is read as "core" over the en4e database
    // system.
    if (sysUser.getClientDbsystemforeclient().equals(dbpackage))
    {
      myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
      dbpackage = SystemService.getClientPackageName();
      sysUser.setClientDbsystemforeclient(databasename);
    }
    else
    {
      dbpackage = "core";
      myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(
          sysUser.getClientDbsystemforen4e());
    }
    // The connection comes from the chosen set and is given back to that same set on every return.
    DatabaseConnection conn = myDatabaseConnectionSet.conn();
    // On this path the overwritten client value is put back before returning.
    if (conn == null)
    {
      errCode = -3;
      errMess = "Tool4DatabaseImportExport.exportTable: no possible to get new connection";
      myDatabaseConnectionSet.connClose(conn);
      sysUser.setClientDbsystemforeclient(temp_dbsystemforeclient);
      return false;
    }
    // With autocommit off, all rows of one table are committed or rolled back together.
    conn.setAutoCommit(false);
    
    // The third argument is passed as null; the object reports its state through its success
    // field.
    ImportDatabase idb = new ImportDatabase(conn, sysUser, null);
    if (!idb.success)
    {
      conn.rollback();
      myDatabaseConnectionSet.connClose(conn);
      sysUser.setClientDbsystemforeclient(temp_dbsystemforeclient);

      errCode = -4;
      errMess = "instantiation of object ImportDatabase without success.";
      return false;
    }
    // Same name as the XML file saveTableFile writes, e.g. table "Person" reads
    // Database_Person.xml.
    String filename = "Database_" + tablename + ".xml";
    // dbpackage now holds the resolved package, either the client package or "core".
    idb.parseDocument(xmlpath, filename, dbpackage);
    // The client value is put back before success is checked, so both outcomes leave sysUser as
    // the caller had it.
    sysUser.setClientDbsystemforeclient(temp_dbsystemforeclient);
    if (!idb.success)
    {
      conn.rollback();
      myDatabaseConnectionSet.connClose(conn);
      
      // The parser's own codes and message are passed on to the caller.
      errCode = idb.errCode;
      errMess = idb.errMess;
      return false;
    }
    // Commit comes before the connection is given back.
    conn.commit();
    myDatabaseConnectionSet.connClose(conn);
    return true;
  }
  
  /**
   * Export all table data and save xml file
   * @param list list of database and table name
   * @param xmlpath xml file path
   */ 
  public boolean exportAllTables(ArrayList list, String xmlpath) throws Exception
  {
    if (list == null || list.size() == 0)
    {
      // A null or empty list exports nothing and reports -5.
      errCode = -5;
      errMess = "Tool4DatabaseImportExport.exportAllTables: table list has no values.";
      return false;
    }
    
    // Sets the field that saveTableFile reads.
    this.xmlpath = xmlpath;
    int len = list.size();
    for (int ndx=0; ndx<len; ndx++)
    {
      ArrayList line = (ArrayList) list.get(ndx);
      String dbpackage = (String) line.get(0);
      String table = (String) line.get(1);

      // Two elements export all rows; a third element is a list of row ids. Entries with more than
      // three elements are passed over without error.
      if (line.size() == 2)
      {
        if (!exportTable(dbpackage, table, xmlpath)) return false;
      }
      else
      if (line.size() == 3)
      {
        // Ids may carry a client after a "|", in the same form the all-rows query produces.
        ArrayList uid_list = (ArrayList) line.get(2);
        if (!exportTable(dbpackage, table, xmlpath, uid_list)) return false;
      }
    }
    return true;
  }
  
  /**
   * Export table data and save in xml file
   * @param dbpackage database package
   * @param tablename table name which Tool should read
   * @param xmlpath xml file path
   */ 
  public boolean exportTable(String dbpackage, String tablename, String xmlpath) throws Exception
  {
    // A null id list makes the four-argument method read every row of the table.
    return exportTable(dbpackage, tablename, xmlpath, null);

  }
  
    /**
     * Export table data and save in xml file
     * @param dbpackage database package
     * @param tablename table name which Tool should read
     * @param xmlpath xml file path
     */
    public boolean exportTable(String dbpackage, String tablename, String xmlpath, ArrayList uid_list) throws Exception
  {
    System.out.println("export table: " + tablename + " package: " + dbpackage);
    
    if (databasename == null) throw new Exception("parameter databasename is null.");
    // Saved because the row loop overwrites the client uniqueid of sysUser for each row.
    String temp_clinet_uniqueid = sysUser.getClientUniqueid();
    
    // An empty table name is reported as -7 before any file is opened.
    if (tablename == null || tablename.length() == 0)
    {
      errCode = -7;
      errMess = "Tool4DatabaseImportExport.exportTable: tablename has no value.";
      return false;
    }
    
    // For example table "Person" gives Database_Serialize_Person.object.
    String filename = "Database_Serialize_"+ tablename + ".object";
    // saveTableFile reads the path from the field, so it is set here for a direct call too. Only
    // the local copy of the path is extended; the XML file name is built in saveTableFile.
    this.xmlpath = xmlpath;
    // The path is joined to the file name with no separator, so xmlpath must already end with one.
    xmlpath = xmlpath + filename;
    // The object file is created before the connection is checked, so it is there even when the
    // export then fails.
    FileOutputStream byte_file = new FileOutputStream(xmlpath);
    ObjectOutputStream object_out = new ObjectOutputStream(byte_file);
    
    DatabaseConnectionSet myDatabaseConnectionSet = null;
    // The same choice as in import, but sysUser is left as it is.
    if (sysUser.getClientDbsystemforeclient().equals(dbpackage))
    {
      myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(databasename);
      dbpackage = SystemService.getClientPackageName();
    }
    else
    {
      dbpackage = "core";
      myDatabaseConnectionSet = DatabaseManager.getDatabaseConnectionSet(
          sysUser.getClientDbsystemforen4e());
    }
    
    DatabaseConnection conn = myDatabaseConnectionSet.conn();
    if (conn == null)
    {
      // -8 means the chosen set gave no connection; the object stream is closed before returning.
      errCode = -8;
      errMess = "Tool4DatabaseImportExport.exportTable: no possible to get new connection";
      myDatabaseConnectionSet.connClose(conn);
      object_out.close();
      
      return false;
    }
    conn.setAutoCommit(false);
    // The template holds one @row@ marker where rows are inserted.
    String xml_listing = getXMLListing(tablename);
    
    Class parameterNullType[] = new Class[0];
    Object parammeterNullValue[] = new Object[0];

    // The class is n4e.<package>.dbaccess.DbAccessRead<table>; this no-argument instance is only
    // used to fetch the foreign key list.
    Constructor dbAccessKey = Class.forName("n4e." + dbpackage + ".dbaccess.DbAccessRead" + tablename).getConstructor(parameterNullType);
    Object dbAccessObjectKey = dbAccessKey.newInstance(parammeterNullValue);
    Method key_meth = dbAccessObjectKey.getClass().getMethod("getPrivateforeignkey", parameterNullType);
    String key_list = (String) key_meth.invoke(dbAccessObjectKey, parammeterNullValue);
    // The list is rebuilt through spaces and a trim so that the foreign key loop below can split
    // it on ";".
    if (key_list != null)
    {
      key_list = t4st.replaceToken(key_list, ";", " ").trim();
      key_list = t4st.replaceToken(key_list, " ", ";");
    }
    
    // The five-argument constructor takes sysUser, the row id (filled in per row), "all", the
    // foreign key list and null.
    Class parameterType[] = new Class[5];
    parameterType[0] = Class.forName("n4e.core.list.List4SysUser");
    parameterType[1] = Class.forName("java.lang.String");
    parameterType[2] = Class.forName("java.lang.String");
    parameterType[3] = Class.forName("java.lang.String");
    parameterType[4] = Class.forName("java.lang.String");
    
    Constructor dbAccess = Class.forName("n4e." + dbpackage + ".dbaccess.DbAccessRead" + tablename).getConstructor(parameterType);
    
    Object parammeterValue[] = new Object[5];
    parammeterValue[0] = sysUser;
    parammeterValue[1] = null;
    parammeterValue[2] = "all";
    parammeterValue[3] = key_list;
    parammeterValue[4] = null;
    
    // The all-rows query returns "uniqueid|client" strings read from the connection named by
    // databasename; the null user is not used by it.
    Tool4DbDatabase t4db = new Tool4DbDatabase(null);
    ArrayList uniqueids = null;
    if (uid_list == null)
      uniqueids = t4db.Tool4DatabaseImportExport_AllRows(dbpackage, tablename, databasename);
    else
      uniqueids = uid_list;
    
    // An empty id list writes no XML file, yet the export still commits and returns true.
    if (uniqueids != null && uniqueids.size() > 0)
    {
      int len = uniqueids.size();
      for (int ndx=0; ndx<len; ndx++)
      {
        // Each row starts from a fresh template with one @fields@ marker.
        String xml_row = getXMLRow();
        
        String uniqueid = (String) uniqueids.get(ndx);
        // For example "a1|c9" reads row "a1" with the client uniqueid of sysUser set to "c9"; a
        // plain "a1" leaves the client as it was.
        StringTokenizer st_client = new StringTokenizer(uniqueid, "|");
        if (st_client.hasMoreTokens()) uniqueid = st_client.nextToken();
        if (st_client.hasMoreTokens()) sysUser.setClientUniqueid(st_client.nextToken());
        parammeterValue[1] = uniqueid;

        Object dbAccessObject = dbAccess.newInstance(parammeterValue);

        // Constructing the object reads the row; a negative errCode from it ends the whole export.
        errCode = dbAccessObject.getClass().getField("errCode").getInt(dbAccessObject);
        if (errCode < 0)
        {
          // On this path no XML file is written, even for rows already read.
          errMess = (String) dbAccessObject.getClass().getField("errMess").get(dbAccessObject);
          sysUser.setClientUniqueid(temp_clinet_uniqueid);
          object_out.close();
          conn.rollback();
          myDatabaseConnectionSet.connClose(conn);
         
          return false;
        }

        // uniqueid
        Method meth = dbAccessObject.getClass().getMethod("getUniqueid", parameterNullType);
        String fielddata = (String) meth.invoke(dbAccessObject, parammeterNullValue);
        String xml_field = getXMLField("uniqueid", t4st.replaceCharsWithXML(fielddata));
        // Each field goes in ahead of the @fields@ marker, which stays for the next field until
        // the row is complete.
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);
        System.out.println("export table: " + tablename + " package: " + dbpackage + " row: " +
            Integer.toString(ndx+1) + " uniqueid: " + fielddata);

        // version
        meth = dbAccessObject.getClass().getMethod("getVersion", parameterNullType);
        // Version is written as its decimal value.
        fielddata = Long.toString(((Long) meth.invoke(dbAccessObject, parammeterNullValue)).longValue());
        xml_field = getXMLField("version", fielddata);
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // created
        meth = dbAccessObject.getClass().getMethod("getCreated", parameterNullType);
        // Created is written in epoch milliseconds and, unlike changed, is not checked for null.
        fielddata = Long.toString(((Date) meth.invoke(dbAccessObject, parammeterNullValue)).getTime());
        xml_field = getXMLField("created", fielddata);
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // creator
        meth = dbAccessObject.getClass().getMethod("getCreator", parameterNullType);
        fielddata = (String) meth.invoke(dbAccessObject, parammeterNullValue);
        xml_field = getXMLField("creator", t4st.replaceCharsWithXML(fielddata));
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // changed
        meth = dbAccessObject.getClass().getMethod("getChanged", parameterNullType);
        Date temp_date = (Date) meth.invoke(dbAccessObject, parammeterNullValue);
        fielddata = "";
        // For example a date of 1000 ms past the epoch is written as "1000"; a null date gives an
        // empty field.
        if (temp_date != null) fielddata = Long.toString(temp_date.getTime());
        xml_field = getXMLField("changed", fielddata);
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // changedfrom
        meth = dbAccessObject.getClass().getMethod("getChangedfrom", parameterNullType);
        fielddata = (String) meth.invoke(dbAccessObject, parammeterNullValue);
        xml_field = getXMLField("changedfrom", t4st.replaceCharsWithXML(fielddata));
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // inuse
        meth = dbAccessObject.getClass().getMethod("getInuse", parameterNullType);
        // Inuse is written as its decimal value.
        fielddata = Integer.toString(((Integer) meth.invoke(dbAccessObject, parammeterNullValue)).intValue());
        xml_field = getXMLField("inuse", fielddata);
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // client
        meth = dbAccessObject.getClass().getMethod("getClient", parameterNullType);
        fielddata = (String) meth.invoke(dbAccessObject, parammeterNullValue);
        xml_field = getXMLField("client", t4st.replaceCharsWithXML(fielddata));
        xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);

        // table individual fields
        meth = dbAccessObject.getClass().getMethod("getIndivTableFields", parameterNullType);
        // The field list is comma separated; each field's type comes from getDefData(field,
        // "type").
        String field_list = (String) meth.invoke(dbAccessObject, parammeterNullValue);
        StringTokenizer st = new StringTokenizer(field_list, ",");
        while (st.hasMoreTokens())
        {
          String field = st.nextToken();
          Class parameterMethType[] = new Class[2];
          parameterMethType[0] = Class.forName("java.lang.String");
          parameterMethType[1] = Class.forName("java.lang.String");
          meth = dbAccessObject.getClass().getMethod("getDefData", parameterMethType);
          Object result;

          Object parammeterMethValue[] = new Object[2];
          parammeterMethValue[0] = field;
          parammeterMethValue[1] = "type";
          result = meth.invoke(dbAccessObject, parammeterMethValue);
          String fieldtype = (String) result;

          // Blob fields are not written into the XML; the bytes go to the object stream and the
          // field holds the @serialize@ placeholder instead.
          if (fieldtype.equals("blob"))
          {
            // The getter name capitalises the first letter, e.g. "photo" calls getPhoto.
            String get_meth = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
            parameterMethType = new Class[0];
            meth = dbAccessObject.getClass().getMethod(get_meth, parameterMethType);
            parammeterMethValue = new Object[0];

            byte[] byte_data = (byte[]) meth.invoke(dbAccessObject, parammeterMethValue);
            if (byte_data == null)
            {
              // A null blob is written as one zero byte, so it yields the same output as a
              // one-byte zero array.
              byte_data = new byte[1];
              byte_data[0] = 0;
            }
            // Each blob is written as its length then its bytes, in row order and then field
            // order, so a reader must read the stream in that same order.
            object_out.writeInt(byte_data.length);
            object_out.write(byte_data);
            xml_field = getXMLField(field, "@serialize@");
            xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);
          }
          else
          {
            parameterMethType = new Class[2];
            parameterMethType[0] = Class.forName("java.lang.String");
            parameterMethType[1] = Class.forName("java.lang.Boolean");
            // The Boolean argument is passed as TRUE.
            meth = dbAccessObject.getClass().getMethod("getFieldAsStringKey", parameterMethType);
            parammeterMethValue = new Object[2];
            parammeterMethValue[0] = field;
            parammeterMethValue[1] = Boolean.TRUE;
            fielddata = (String) meth.invoke(dbAccessObject, parammeterMethValue);
            // Text values pass through replaceCharsWithXML, as the standard text fields and the
            // foreign key fields do.
            xml_field = getXMLField(field, t4st.replaceCharsWithXML(fielddata));
            xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);
          }
        }

        // table foreignkeys fields
        if (key_list != null)
        {
          // Foreign key fields are read through getFieldAsString and follow the table's own fields
          // in the row.
          st = new StringTokenizer(key_list, ";");
          while (st.hasMoreTokens())
          {
            String field = st.nextToken();
            Class parameterMethType[] = new Class[1];
            parameterMethType[0] = Class.forName("java.lang.String");
            meth = dbAccessObject.getClass().getMethod("getFieldAsString", parameterMethType);

            Object parammeterMethValue[] = new Object[1];
            parammeterMethValue[0] = field;
            fielddata = (String) meth.invoke(dbAccessObject, parammeterMethValue);
            xml_field = getXMLField(field, t4st.replaceCharsWithXML(fielddata));
            xml_row = t4st.preInsertString(xml_row, "@fields@", xml_field);
          }
        }
        
        // Removes the marker once all fields are in.
        xml_row = t4st.replaceString(xml_row, "@fields@", "");
        // Rows go in ahead of @row@, so they keep the order of the id list.
        xml_listing = t4st.preInsertString(xml_listing, "@row@", xml_row);
      }
      // Removes the row marker once every row is in.
      xml_listing = t4st.replaceString(xml_listing, "@row@", "");
      // Only reached when at least one row was read.
      saveTableFile(tablename, xml_listing);
    }
    // The stream is closed before the commit, which ends the read transaction.
    object_out.close();
    conn.commit();
    myDatabaseConnectionSet.connClose(conn);
    
    // The client uniqueid changed during the loop is put back.
    sysUser.setClientUniqueid(temp_clinet_uniqueid);
    return true;
  }
  
  /**
   * Get the header of the table xml navigation
   * @param tablename table name to read
   */
  private String getXMLListing(String tablename) throws Exception
  {
    if (tablename == null) throw new Exception("Table export without tablename.");
    
    String listing = "";
    // The header declares ISO-8859-1, the encoding saveTableFile writes in; all lines end with
    // CRLF.
    listing = listing + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\r\n";
    listing = listing + "<!-- export of table: " + tablename + " -->\r\n";
    
    // The internal DTD declares a Table holding Rows, each holding Field elements named by their
    // fieldname attribute.
    listing = listing + "<!DOCTYPE Table [\r\n";
    listing = listing + "  <!ELEMENT Table ANY>\r\n";
    listing = listing + "  <!ATTLIST Table tablename CDATA #REQUIRED>\r\n";
    listing = listing + "  <!ELEMENT Row ANY>\r\n";
    listing = listing + "  <!ELEMENT Field (#PCDATA)>\r\n";
    listing = listing + "  <!ATTLIST Field fieldname CDATA #REQUIRED>\r\n";
    listing = listing + "]>\r\n";
    
    // The table name is written into the tablename attribute as given.
    listing = listing + "<Table tablename=\"" + tablename + "\">\r\n";
    listing = listing + "@row@";
    listing = listing + "</Table>\r\n";
    
    return listing;
  }
  
  /**
   * Get the row template of the table xml navigation
   */
  private String getXMLRow() throws Exception
  {
    // The indented row template with one @fields@ marker; export fills and then strips it.
    return "  <Row>\r\n@fields@  </Row>\r\n";
  }
  
  /**
   * Get a field of the table xml row
   * @param fieldname name of the field
   * @param data field value, null is written as an empty field
   */
  private String getXMLField(String fieldname, String data) throws Exception
  {
    // A null field name throws instead of writing an unnamed field.
    if (fieldname == null) throw new Exception("Table export without fieldname.");
    // A null value is written as an empty field, which the import takes as null again.
    if (data == null) data = "";
    
    return "    <Field fieldname=\"" + fieldname + "\">" + data + "</Field>\r\n";
  }
  
  /**
   * Takes the directory from the xmlpath field, not from a parameter, so the field must be set
   * first.
   */
  private void saveTableFile(String tablename, String listing) throws Exception
  {
    String filename = "Database_" + tablename + ".xml";
    String path = xmlpath + filename;
    File f = new File(path);
    // Any file left by an earlier export is deleted before writing.
    if (f.exists()) f.delete();

    // written in the encoding that the header of getXMLListing declares
    BufferedWriter file = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "ISO-8859-1"));
    file.write(listing);
    // Adds the platform line separator after the final CRLF of the listing.
    file.newLine();
    
    // Flushes then closes, so the whole listing is on disk before the method returns.
    file.flush();
    file.close();
  }
}

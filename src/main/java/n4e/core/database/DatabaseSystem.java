/*
 * Builds the configuration of one named database system from a Properties object whose keys share
 * a prefix. It derives a DBMS code and name from the driver class, a type name from a numeric
 * type, and parses pool sizes and yes/no flags. When a log name is configured, the constructor
 * first archives any previous log through saveOldLog and copyFile, then opens an appending writer
 * and writes a banner plus the text report from report4DatabaseSystem. Log output goes through
 * synchronized methods that do nothing while no writer is open. A failure during construction is
 * logged where possible, printed and rethrown wrapped.
 */
package n4e.core.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import n4e.core.system.SystemEnvironment;
import n4e.core.tool.Tool4String;
import n4e.core.tool.Tool4Throwable;

public class DatabaseSystem {
	/**
	 * Line terminator for every log and report line, so output has CR LF endings on any platform.
	 */
	private static final String lineend = "\r\n";
	
	
	/**
	 * Together with systemName and the log name suffix these form the log file name, e.g.
	 * systemName main with an empty suffix gives main_database.log.
	 */
	public static final String databaselognameext = "log";
	public static final String databaselogname    = "database";
	
	/**
	 * Set from outside through setDatabaseConnectionSet; the constructor never assigns it, so it
	 * stays null until then.
	 */
	private DatabaseConnectionSet databaseConnectionSet = null;
	
	private String systemName = "";
	private String dbmsName      = "not recognized";
	private String dbTypeName    = "not recognized";
	private String driverClass   = "";
	
	/**
	 * Set by the constructor: the code from the driver class name, the type from the numeric
	 * dbtype property.
	 */
	private int    dbSystemCode  = 0;
	private int    dbSystemType  = 0;
	
	private String databaseurl = "";
	private String databaseuser = "";
	private String databaseuserpassword = "";
	
	/**
	 * Only the exact value yes makes a flag true; the two counts come from Integer.parseInt.
	 */
	private boolean validate_conn;
	private boolean debug_conn = false;
	private int max_conn;
	private int inc_conn;
	
	private boolean sqlreport;
	
	private PrintWriter writer4DatabaseLog = null;
	private String file4DatabaseLog= "";
	
	/**
	 * null means no log file is opened; an empty string means the standard file name without a
	 * suffix.
	 */
	private String lognameadd = null;
	
	/**
	 * Comma-wrapped list of table names, e.g. ",orders,items,", or ",no," when the property is
	 * absent; DbAccess.setProtocol searches it for ",table,".
	 */
	private String protocol ="";
	
	/**
	 * @return Returns the dbSystemCode.
	 * 	dbSystemCode cotains a code for the database system used
	 *  Information is derived from the undelying driverclass
	 */
	public int getDbSystemCode() {
		return dbSystemCode;
	}
	
	/**
	 * @return Returns the dbSystemType.
	 * 	dbSystemType is a from the database configuration file, that indicates the type of database
	 *  (0-Uranus,1-N4ecom,2-Client)
	 */
	public int getDbSystemType() {
		return dbSystemType;
	}
	
	/**
	 * @return Returns systemName from the database configuration file
	 */
	public String getSystemName() {
		return systemName;
	}
	
	/**
	 * @return Returns dbTypeName of the database
	 * 	dbTypeName is a designation to the database from the database configuration file
	 */
	public String getDbTypeName() {
		return dbTypeName;
	}
	
	/**
	 * @return Returns dbmsName of the database
	 */
	public String getDbmsName() {
		return dbmsName;
	}
	
	/**
	 * @return Returns the driverClass for the DBMS.
	 */
	public String getDriverClass() {
		return driverClass;
	}
	
	
	public void setDatabaseConnectionSet(DatabaseConnectionSet input) {
		databaseConnectionSet = input;
	}
	
	public DatabaseConnectionSet getDatabaseConnectionSet() {
		return databaseConnectionSet;
	}
	
	
	public String getDatabaseUrl() {
		return databaseurl;
	}
	
	public String getDatabaseUser() {
		return databaseuser;
	}
	
	public String getDatabaseUserPassword() {
		return databaseuserpassword;
	}
	
	public boolean getValidateConn() {
		return validate_conn;
	}
	
	public boolean getDebugConn() {
		return debug_conn;
	}
	
	public int getMaxConn() {
		return max_conn;
	}
	
	public int getIncConn() {
		return inc_conn;
	}
	
	public boolean getSqlreport() {
		return sqlreport;
	}
	
	public PrintWriter getWriter4DatabaseLog() {
		return writer4DatabaseLog;
	}
	
	public String getLogNameAdd() {
		return lognameadd;
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	/**
	 * Reads every setting from keys formed as propName plus a suffix such as .driver, .url or
	 * .max_conn, while databaseSystem only names the system in logs and file names. path_to_log
	 * and log_path_old are joined to file names by plain concatenation, so each must end with a
	 * path separator. Log file handling only happens when the .logname property is present and not
	 * blank.
	 */
	public DatabaseSystem(
		           // data from n4edb
			       Properties n4edb,
			       String databaseSystem, 
			       String propName,
			       // values from ServerProperties 
			       String path_to_log,
			       String log_path_old
			       )
	throws Exception {
		// ******************************************************************* //
		try {
			// Stored first so the error message in the catch block can name the system even when
			// reading a later property fails.
			systemName = databaseSystem;
			// ******************************************* //
			// read next database-connection to be defined //
			// ******************************************* //
			driverClass = n4edb.getProperty((propName + ".driver"));
			// **************************** //
			// test if driverClass is valid
			// **************************** //
			if (driverClass.indexOf("OracleDriver")>-1) {
				// The first matching substring wins and the test is case-sensitive; a driver class
				// matching none of them leaves dbSystemCode at 0 and dbmsName at "not recognized".
				dbSystemCode = DatabaseManager.ORACLE;
				dbmsName    = "Oracle";
			} else if (driverClass.indexOf("microsoft")>-1) {
				dbSystemCode = DatabaseManager.MSSQL;
				dbmsName    = "MSSql";
			} else if (driverClass.indexOf("jturbo")>-1) {
				dbSystemCode = DatabaseManager.MSSQL_JT;
				dbmsName    = "MSSql_JT";
			} else if (driverClass.indexOf("db2")>-1) {
				dbSystemCode = DatabaseManager.DB2;
				dbmsName    = "DB2";
			} else if (driverClass.indexOf("mysql")>-1) {
				dbSystemCode = DatabaseManager.MYSQL;
				dbmsName    = "MySQL";
			}
			// ******************* //  driverdata
			// get database values //
			// ******************* //
			databaseurl          = n4edb.getProperty((propName + ".url"));
			databaseuser         = n4edb.getProperty((propName + ".user"));
			databaseuserpassword = n4edb.getProperty((propName + ".password"));
			// ********************************************** //
			// get type of dbms (0-uranus,1-n4ecom,2-client)
			// ********************************************** //
			dbSystemType = Integer.parseInt(n4edb.getProperty((propName + ".dbtype")));
			// A dbtype value matching none of the three cases keeps dbTypeName at "not recognized"
			// without an error.
			switch (dbSystemType) {
			case DatabaseManager.URANUS:
				dbTypeName = "URANUS";
				break;
			case DatabaseManager.N4ECOM:
				dbTypeName = "N4ECOM";
				break;
			case DatabaseManager.CLIENT:
				dbTypeName = "CLIENT";
				break;
			}
			// ************ //  additional database parameters  //
			// value 'yes'  // 
			// ************ //
			String tempval = n4edb.getProperty((propName + ".validate_conn"));
			// Any other value, including Yes or a missing property, gives false.
			if ("yes".equals(tempval)) {
				validate_conn = true;
			} else {
				validate_conn = false;
			}
			tempval = n4edb.getProperty((propName + ".debug_conn"));
			if ("yes".equals(tempval)) {
				debug_conn = true;
			} else {
				debug_conn = false;
			}
			// A missing or non-numeric value makes parseInt throw NumberFormatException, which the
			// catch block turns into a failed construction.
			max_conn = Integer.parseInt(n4edb.getProperty((propName + ".max_conn")));
			inc_conn = Integer.parseInt(n4edb.getProperty((propName + ".inc_conn")));
			// ************************************************************************* //
			// should sql statements be printed with this each db instance
			// ************************************************************************* //
			String sqlreportTemp = n4edb.getProperty((propName + ".sqlreport"));
			// Same rule as the flags above: only exact yes enables SQL reporting.
			if (sqlreportTemp == null || sqlreportTemp.length() == 0) {
				sqlreport = false;
			} else if (sqlreportTemp.equals("yes")) {
				sqlreport = true;
			} else {
				sqlreport = false;
			}
			// ************************************************************************* //
			// should a private program protocol file with this name be opened
			// ************************************************************************* //
			lognameadd = n4edb.getProperty((propName + ".logname"));
			// Blank or missing means no log file; standard becomes the empty suffix; any other
			// value is appended to the system name, e.g. system main with logname x gives
			// mainx_database.log.
			if (lognameadd == null || lognameadd.trim().length()==0) {
				lognameadd = null;
			} else if (lognameadd.equals("standard")) {
				lognameadd = "";
			}
			// ***************************** //
			// get tablename for protocol
			// call on: createProtocolRecord 
			// ***************************** //
			protocol = n4edb.getProperty((propName + ".protocol"));
			// Wrapping in commas lets a caller find a whole table name with indexOf of ",name,",
			// so item does not match inside ",items,".
			if (protocol == null) {
				protocol = ",no,";
			} else {
				protocol = "," + protocol + ",";
			}
			
			// *************************************************** //
			// save system relevant data for database system, else //
			// *************************************************** //
			if (lognameadd != null) {
				// ************************ //
				// open database log-file //
				// ************************ //
				file4DatabaseLog= systemName + lognameadd + "_" + databaselogname + "." + databaselognameext;
				// *************************************************** //
				// save old file for this system //
				// *************************************************** //
				saveOldLog(
		    			path_to_log,
						log_path_old,
						systemName + lognameadd + "_" + databaselogname,
		    			databaselognameext
		    			);
				SimpleDateFormat date4Protokoll =
					new SimpleDateFormat("'date:' dd.MM.yyyy 'time:' HH:mm:ss");
				// Opened in append mode; since saveOldLog has just moved any previous file with
				// this name away, this normally starts a new file, and the write methods only
				// produce output once this writer is set.
				writer4DatabaseLog =
					new PrintWriter(
						new FileOutputStream(path_to_log+file4DatabaseLog, true));
				String date4Log = date4Protokoll.format(new Date());
				int len   = systemName.length();
				// Pads the name so the closing asterisk lines up: a name of 4 characters gets 27
				// spaces, and names of 31 or more characters get none.
				String space = "                               ".substring(0,Math.max(0,31-len));
				write2Log("***************************************************"+lineend);
				write2Log("* system start at "+date4Log+" *"+lineend);
				write2Log("* DatabaseLog for: "+systemName+space+"*"+lineend);
				write2Log("***************************************************"+lineend);
				write2Log(lineend);
				write2Log(lineend);
				// The text form of the report is written under the banner.
				write2Log(report4DatabaseSystem(false,false));
				write2Log(lineend);
				// Flushed so the header reaches the file even if nothing else is logged soon.
				flushLog();
	    	}
		} catch (Exception ex) {
			String err_mess = 
				"DatabaseSystem: initialisation of database system failed.: " 
					+ (systemName != null ? systemName : "not avalible");
			// If the failure happened before the writer was opened these calls do nothing, which
			// is why message and stack trace also go to standard output.
			writeLine2Log(err_mess);
			writeLine2Log(Tool4Throwable.getCallStackOut(ex));
			flushLog();
			System.out.println(err_mess);
			System.out.println(Tool4Throwable.getCallStackOut(ex));
			// The original exception becomes the cause of the rethrown one.
			throw new Exception(ex);
		}
	}
	
	/**
	 * Synchronized on this instance so text from concurrent callers does not interleave; output
	 * stays buffered until flushLog, and notifyAll wakes threads waiting on this object's monitor.
	 */
	public synchronized void write2Log(String message) 
	throws Exception
	{
		if (writer4DatabaseLog!=null){
			writer4DatabaseLog.print(message);
			notifyAll();
		}
	}
	
	/**
	 * Like write2Log, but println ends the text with the platform line separator, not lineend.
	 */
	public synchronized void writeLine2Log(String message) 
	throws Exception
	{
		if (writer4DatabaseLog!=null){
			writer4DatabaseLog.println(message);
			notifyAll();
		}
	}
	
	public synchronized void flushLog() 
	throws Exception
	{
		if (writer4DatabaseLog!=null){
			writer4DatabaseLog.flush();
			notifyAll();
		}
	}

	/**
	 * Builds a description of the settings: with web true four HTML table rows for embedding in a
	 * page, otherwise a framed multi-line text block; dolog additionally prints the result to
	 * standard output.
	 */
	public String report4DatabaseSystem(
			boolean dolog,
			boolean web
	       )
	throws Exception
	{
		String log = "";
		if (web) {
			log += "<TR><TD class=\"form\">system name</TD><TD class=\"form\">"+systemName+"</TD></TR>"+lineend;
			log += "<TR><TD class=\"form\">db type</TD><TD class=\"form\">"+dbTypeName+"</TD></TR>"+lineend;
			log += "<TR><TD class=\"form\">database url</TD><TD class=\"form\">"+databaseurl+"</TD></TR>"+lineend;
			log += "<TR><TD class=\"form\">driver class</TD><TD class=\"form\">"+driverClass+"</TD></TR>"+lineend;
		} else {
			Tool4String t4st = new Tool4String();
			// The frame is 41 asterisks plus one per character of the customer short name,
			// matching the title line's fixed 41 characters plus the name, e.g. a 3-character name
			// gives 44.
			log += "*****************************************"+t4st.getChars("*",SystemEnvironment.getCustomerShortLow(true).length())+lineend;
			log += "* InitialisationLog for "+SystemEnvironment.getCustomerShortLow(true)+" DatabaseSystem *"+lineend;
			log += "*****************************************"+t4st.getChars("*",SystemEnvironment.getCustomerShortLow(true).length())+lineend;
			log += "- systemName        = "+systemName+lineend;
			
			log += "- dbTypeName        = "+dbTypeName+lineend;
			log += "- dbmsName          = "+dbmsName+lineend;
			
			log += "- databaseurl       = "+databaseurl+lineend;
			log += "- driverClass       = "+driverClass+lineend;
			// The user is listed, the password is not.
			log += "- databaseuser      = "+databaseuser+lineend;
			log += "- validate_conn     = "+validate_conn+lineend;
			log += "- debug_conn        = "+debug_conn+lineend;
			log += "- max_conn          = "+max_conn+lineend;
			log += "- inc_conn          = "+inc_conn+lineend;
			log += "- sqlreport         = "+(sqlreport ? "yes": "no") +lineend;
			// Shows null when no log file is configured and an empty value for standard.
			log += "- logname           = "+lognameadd +lineend;
			log += "- protocol          = "+protocol +lineend;
			log += "********************************************"+lineend;
		}
		if (dolog) {
			System.out.println(log);
		}
		return log;
	}
	
	/**
	 * Moves an existing systemlogname.ext out of path_to_log into log_path_old under a name with a
	 * timestamp added; when no such file exists it does nothing. Static synchronized, so it holds
	 * the same class lock as copyFile, which it calls.
	 */
	public static synchronized void saveOldLog(
			String path_to_log,
			String log_path_old,
			String systemlogname,
			String systemlognameext
		)
	throws Exception
	{
		SimpleDateFormat date4log
			= new SimpleDateFormat("-yyyy-MM-dd=HH-mm-ss");
		// e.g. main_database.log becomes main_database-yyyy-MM-dd=HH-mm-ss.log with the current
		// time, so archives from different seconds get distinct names.
		String logfromname = systemlogname + "." + systemlognameext;
		String logrenname = systemlogname + date4log.format(new Date())
		                    + "." + systemlognameext;
		// ******************** //
		// absolute file path + name //
		// ******************** //
		String logFrom = path_to_log + logfromname;
		String logRen  = path_to_log + logrenname;
		File ffrom = new File(logFrom);
		File fren  = new File(logRen);
		// *********************************** //
		// test if this file exists  //
		// *********************************** //
		if (ffrom.exists()){
			// rename file //
			ffrom.renameTo(fren);
			// save file in other directorie //
			File fromPath = fren;
			// The renamed file is copied into the archive directory under the same timestamped
			// name, then removed from path_to_log.
			File toPath = new File(log_path_old+logrenname);
			copyFile(fromPath, toPath) ;
			// delete file //
			fren.delete();
		}
	}
	
	/**
	 * Copies logrenname, taken relative to the working directory log_path, to logTo plus
	 * logrenname by running commandInt with /c copy, as a Windows command interpreter expects. The
	 * child runs with an environment of a single empty entry. Its error output is read fully
	 * before waitFor and printed to System.err when not empty.
	 */
	public static synchronized void copyFileOsWindows(
			String commandInt,
			String log_path,
	        String logTo,
	        String logrenname
			)
	throws Exception
	{
		logTo = logTo + logrenname;
		File path = new File(log_path);
		String[] environmentvars = new String[1];
		environmentvars[0] = "";
		// Both names are quoted so paths with spaces stay single arguments.
		String linecommand = commandInt + " /c copy \""+ logrenname+"\" \"" + logTo + "\"";
		Process process = Runtime.getRuntime().exec(
				linecommand,
				environmentvars,
				path
		               );
	   // Draining the error stream before waitFor keeps the child from blocking on a full pipe.
	   BufferedReader procreader = new BufferedReader(new InputStreamReader( process.getErrorStream()));
	  
	   String procmessage = "";
	   String line;
	   while ((line = procreader.readLine()) != null) {
	       procmessage += line + lineend;
	   }
	   procreader.close();
	   process.waitFor();
	   process.getInputStream().close();
	   process.getOutputStream().close();
	   if (procmessage.length()>0) {
		   System.err.println(procmessage);
	   }
	}


	/**
	 * Copies the whole content of sourceFile over destFile, creating it if missing;
	 * FileOutputStream truncates an existing destFile first.
	 */
	public static synchronized void copyFile(
			File sourceFile, 
			File destFile
			)
	throws IOException
			{
		if(!destFile.exists()) {
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;

		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			// Copies up to source.size() bytes into the destination starting at its position 0.
			destination.transferFrom(source, 0, source.size());
		}
		finally {
			// Both channels are closed even when the transfer throws; closing a channel also
			// closes its stream.
			if(source != null) {
				source.close();
			}
			if(destination != null) {
				destination.close();
			}
		}
	}

}

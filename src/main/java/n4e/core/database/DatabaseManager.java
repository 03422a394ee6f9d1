/*
 * Builds and serves a shared registry of connection sets for each configured database system. The
 * constructor reads n4edb.properties, splits its UsedDatabaseSystems value on commas and, for each
 * name not seen before, builds a DatabaseSystem, registers its JDBC driver and stores a
 * DatabaseConnectionSet under that name. Both tables are static, so every instance and every
 * static reader shares them. The static lookups, listings and releaseAllConnections only see sets
 * once a constructor has run, and they lock the same class monitor as the constructor.
 */
package n4e.core.database;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import n4e.core.tool.Tool4Throwable;

/**
* establishes the programm interface for available databasesystems and
* managing the connections.
*/

public class DatabaseManager{
	/**
	* 0: no error: > -100: database, relation or field error
	*/
	public int errCode = 0;
	/**
	* error message of the initialisation
	*/
	public String errMess = "";
	/**
	* constants
	*/
	public static final int ORACLE=1;
        public static final int DB2=2;
	public static final int MSSQL=3;
	public static final int MSSQL_JT=4;
	public static final int MYSQL=5;
	public static final int URANUS=0;
	public static final int N4ECOM=1;
	public static final int CLIENT=2;
	/**
	 * The constructor's outer catch also catches the exception rethrown after INIT_ERROR1 is set,
	 * so a failed construction always ends with errCode INIT_ERROR2.
	 */
	public static final int INIT_ERROR1=-1;
	public static final int INIT_ERROR2=-2;
	/**
	* hastable to hold all available connections sets
	*/
	private static Hashtable databaseConnectionSetList = new Hashtable();
	/**
	* hastable to hold all names
	*/
	private static Hashtable databaseNames = new Hashtable();
	/**
	* get the names for all databasesystems in this application
	*@return String[]
	*/
	public static synchronized String [] getDatabaseSystemNames(){
		// Entries come out in Hashtable key order, not configuration order; this matches the order
		// of getDatabaseSystemProducts only while the table is unchanged between the two calls.
		int len = databaseConnectionSetList.size();
		String [] listOfDatabaseSystemsNames = new String [len];
		Enumeration keyList = databaseConnectionSetList.keys();
		if (keyList!=null){
			int i = 0;
			while (keyList.hasMoreElements()){
				listOfDatabaseSystemsNames[i] = (String)keyList.nextElement();
				i++;
			}
			return listOfDatabaseSystemsNames;
		}
		else return listOfDatabaseSystemsNames;
	}
	/**
	* get the products for all databasesystems in this application
	*@return int[]
	*/
	public static synchronized int [] getDatabaseSystemProducts(){
		int len = databaseConnectionSetList.size();
		int [] listOfDatabaseSystemsProducts = new int [len];
		Enumeration keyList = databaseConnectionSetList.keys();
		if (keyList!=null){
			String key = "";
			int i = 0;
			while (keyList.hasMoreElements()){
				key = (String)keyList.nextElement();
				DatabaseConnectionSet db_set = (DatabaseConnectionSet)databaseConnectionSetList.get(key);
				// Each entry is the numeric product code of that set's DatabaseSystem, at the same
				// index its name would have.
				listOfDatabaseSystemsProducts[i] = db_set.getDatabaseSystem().getDbSystemCode();
				i++;
			}
			return listOfDatabaseSystemsProducts;
		}
		else return listOfDatabaseSystemsProducts;
	}
	/**
	* check if there is only one database installed
	*@return boolean
	*/
	public static synchronized boolean isOneDatabaseInstallation(){
		int len = databaseConnectionSetList.size();
		// Zero configured systems also gives false.
		if(len==1)return true;
		else return false;
	}
	/**
	* getDatabaseConnectionSet
	*@param databaseSystem : name of the connectionSet
	*@return DatabaseConnectionSet
	*/
	public static synchronized DatabaseConnectionSet getDatabaseConnectionSet(String databaseSystem){
		// Returns null for an unknown name or before any constructor has stored a set.
		return (DatabaseConnectionSet) databaseConnectionSetList.get(databaseSystem);
	}
	/**
	* the constructor reads n4edb.properties, registers the driver of every configured
	* databasesystem and stores a connection set for each of them in a hastable.
	*/
	public DatabaseManager(String prop_path,String log_path,String log_path_old,boolean debug)throws Exception{
		// Locking on the class object shares the monitor with the static synchronized methods, so
		// no reader sees the tables half filled.
		synchronized (DatabaseManager.class){
			String databaseSystemName = null;
			DatabaseSystem databaseSystem = null;
			try{
				String databaseSystemNames = "";
				Properties n4edb = new Properties();
				// prop_path is joined directly to the file name, so it must end with a separator,
				// e.g. "conf/" gives "conf/n4edb.properties".
				File propfile = new File(prop_path+"n4edb.properties");
				if (propfile.exists()){
					FileInputStream propin = new FileInputStream(propfile);
					n4edb.load(propin);
					propin.close();
				}
				else{
					throw new Exception("n4edb.properties: file not avalible.");
				}
				// If the key is missing, getProperty returns null and the StringTokenizer throws,
				// which the outer catch turns into INIT_ERROR2.
				databaseSystemNames = n4edb.getProperty("UsedDatabaseSystems");
				StringTokenizer stk = new StringTokenizer(databaseSystemNames,",");
				databaseSystemNames = "";
				String ndx = "";
				String db = "db";
				// i counts only newly accepted names and sets the property prefix: "a,b,a" gives a
				// to db1 and b to db2 and skips the second a; since databaseNames is static, a
				// later construction with "a,c" skips a and gives c to db1.
				int i=0;
				while (stk.hasMoreTokens()){
					databaseSystemName = stk.nextToken();
									/*
									* check if database already exists
									*/
					if (databaseNames.containsKey(databaseSystemName))continue;
					else databaseNames.put(databaseSystemName," ");
					if (databaseSystemNames.length()>0) databaseSystemNames += ",";
					databaseSystemNames += databaseSystemName;
					i++;
					ndx = Integer.toString(i);

									/*
									*database system startet
									*/
					try{
						// The DatabaseSystem reads its settings from the same properties using the
						// "db" plus index prefix.
						databaseSystem = new DatabaseSystem (n4edb,databaseSystemName,db+ndx,log_path,log_path_old);
						databaseSystem.report4DatabaseSystem(true,false);
					}catch(Exception ex){
						errCode = INIT_ERROR1;
						errMess = "DatabaseManager: initialisation of database system failed: "+(databaseSystemName!=null?databaseSystemName:"")+".";
						System.out.println(errMess);
						System.out.println(Tool4Throwable.getCallStackOut(ex));
						throw new Exception(ex);
					}
	                                /*
	                                * registerDriver
	                                */
        	                        Driver driver4dbms = (Driver)(Class.forName(databaseSystem.getDriverClass()).newInstance());
	                                // The driver class named by the DatabaseSystem is loaded by
	                                // reflection and registered with DriverManager before the
	                                // connection set is created.
	                                DriverManager.registerDriver(driver4dbms);
	                               	DatabaseConnectionSet dcset = new DatabaseConnectionSet(databaseSystem,debug);
					// A negative errCode aborts the whole construction; sets already stored stay
					// registered, and this name stays in databaseNames, so a later construction
					// skips it.
					if(dcset.errCode<0){
						throw new Exception("initialisation of DatabaseConnectionSet not successful ( "+Integer.toString(dcset.errCode)+" | "+dcset.errMess+" ).");
					}
					databaseConnectionSetList.put(databaseSystemName,dcset);
				}
			}
			catch(Throwable th){
				errCode = INIT_ERROR2;
				errMess = "DatabaseManager: initialisation of databasemanager failed.";
				System.out.println("DatabaseManager: not possible instantiating DatabaseManager for databasesystem: "+(databaseSystemName!=null?databaseSystemName:"."));
				System.out.println(Tool4Throwable.getCallStackOut(th));
				throw new Exception(th);
			}
			// Reached only when every token was handled; errCode stays 0.
			errMess = "DatabaseManager: initialisation of databasemanager with success.";
		}
	}
	/**
	* call to release all connections in application server
	*/
	public static synchronized void releaseAllConnections(){
		 Enumeration dbSysName = databaseConnectionSetList.keys();
		 while(dbSysName.hasMoreElements()){
			 String db_sys_name = (String)dbSysName.nextElement();
			 DatabaseConnectionSet dcset = (DatabaseConnectionSet)databaseConnectionSetList.get(db_sys_name);
			 // Each stored set releases all of its own connections; the sets themselves stay in
			 // the table.
			 dcset.connReleaseAll();
		}
	}
}

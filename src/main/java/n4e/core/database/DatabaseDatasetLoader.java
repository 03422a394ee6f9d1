package n4e.core.database;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.util.ArrayList;

import n4e.core.list.List4SysUser;
import n4e.core.system.SystemService;
import n4e.core.tool.Tool4Throwable;

/**
* Loads the data from a datetable as a set of objects and makes objects available as a dataset.
*/
public class DatabaseDatasetLoader {
	/**
	* 0: no error: > -100: database, relation or field error
	*/
	public int errCode = 0;
	/**
	* error message of the failed data access object
	*/
	public String errMess = "";
	/**
	* flag for debug text
	*/
	private boolean database_dataset_loader_debug = false;
	/**
	* flag for debug text
	*/
	private boolean database_sql_result_set_debug = false;
	/**
	* the sql statements connection
	*/
	private DatabaseConnection conn = null;
	/**
	* flag for own or common database
	*/
	private boolean myconn = true;
        /**
        * flag to restrict the selection to the client of the user
        */
        private boolean useclient = true;
	/**
	* DatabaseDatasetLoader
	*/
	public DatabaseDatasetLoader(){}
	/**
	 * Passing false drops the client filter, so every row of the table is selected.
	 */
	public DatabaseDatasetLoader(boolean useclient){this.useclient=useclient;}
	/**
	* DatabaseDatasetLoader
	*/
	public DatabaseDatasetLoader(DatabaseConnection conn){
		// A null connection leaves myconn true and conn null, so each DatabaseSQLResultSet borrows
		// a pooled connection and returns it when closed.
		if(conn!=null){
			this.conn = conn;
			myconn = false;
		}
	}
	/**
	* set the boolean value of debug
	*/
	public void setDatabaseDatasetLoaderDebug(boolean input){
		database_dataset_loader_debug = input;
	}
	/**
	* set the boolean value of debug
	*/
	public void setDatabaseSQLResultSetDebug(boolean input){
		database_sql_result_set_debug = input;
	}
	/**
	* getDataSetRead
	*@param	pUser	: User
	*@param	table	: table name
	*@param	fieldList	: list of fieldnames for the xml
	*@param	privateforeignkey	: the name of the dependend key
	*@param	publicforeignkey	: the name of the primary key
	*@param	addsql	: additional sql statement
	*@param	addsqlorder : additional sql order statement
	*@param	database	: database name
	*@return ArrayList of Beans
	*/
	public ArrayList getDataSetRead(List4SysUser pUser,String table,String fieldList,String privateforeignkey,String publicforeignkey,String addsql,String addsqlorder,String database)throws Exception{
		// The read flag true makes the loader build DbAccessRead<classname> objects instead of
		// DbAccess<classname>.
		return doGetDataSet(pUser,table,null,null,fieldList,privateforeignkey,publicforeignkey,addsql,addsqlorder,database,true);
	}
	/**
	* getDataSetRead
	*@param	pUser	: User
	*@param	table	: table name
	*@param	classname	: classname
	*@param	classpackage	: packagename
	*@param	fieldList	: list of fieldnames for the xml
	*@param	privateforeignkey	: the name of the dependend key
	*@param	publicforeignkey	: the name of the primary key
	*@param	addsql	: additional sql statement
	*@param	addsqlorder : additional sql order statement
	*@param	database	: database name
	*@return ArrayList of Beans
	*/
	public ArrayList getDataSetRead(List4SysUser pUser,String table,String classname,String classpackage,String fieldList,String privateforeignkey,String publicforeignkey,String addsql,String addsqlorder,String database)throws Exception{
		return doGetDataSet(pUser,table,classname,classpackage,fieldList,privateforeignkey,publicforeignkey,addsql,addsqlorder,database,true);
	}
	/**
	* getDataSet
	*@param	pUser	: User
	*@param	table	: table name
	*@param	fieldList	: list of fieldnames for the xml
	*@param	privateforeignkey	: the name of the dependend key
	*@param	publicforeignkey	: the name of the primary key
	*@param	addsql	: additional sql statement
	*@param	addsqlorder : additional sql order statement
	*@param	database	: database name
	*@return ArrayList of Beans
	*/
	public ArrayList getDataSet(List4SysUser pUser,String table,String fieldList,String privateforeignkey,String publicforeignkey,String addsql,String addsqlorder,String database)throws Exception{
		return doGetDataSet(pUser,table,null,null,fieldList,privateforeignkey,publicforeignkey,addsql,addsqlorder,database,false);
	}
	/**
	* getDataSet
	*@param	pUser	: User
	*@param	table	: table name
	*@param	classname	: classname
	*@param	classpackage	: packagename
	*@param	fieldList	: list of fieldnames for the xml
	*@param	privateforeignkey	: the name of the dependend key
	*@param	publicforeignkey	: the name of the primary key
	*@param	addsql	: additional sql statement
	*@param	addsqlorder : additional sql order statement
	*@param	database	: database name
	*@return ArrayList of Beans
	*/
	public ArrayList getDataSet(List4SysUser pUser,String table,String classname,String classpackage,String fieldList,String privateforeignkey,String publicforeignkey,String addsql,String addsqlorder,String database)throws Exception{
		return doGetDataSet(pUser,table,classname,classpackage,fieldList,privateforeignkey,publicforeignkey,addsql,addsqlorder,database,false);
	}
	/**
	* getDataSet
	*@param	sysUser	: User
	*@param	table	: table name
	*@param	classname	: classname
	*@param	classpackage	: packagename
	*@param	fieldList	: list of fieldnames for the xml
	*@param	privateforeignkey	: the name of the dependend key
	*@param	publicforeignkey	: the name of the primary key
	*@param	addsql	: additional sql statement
	*@param	addsqlorder : additional sql order statement
	*@param	database	: database name
	*@param	read		: flag for read
	*@return ArrayList of Beans
	*/
	private ArrayList doGetDataSet(List4SysUser sysUser,String table,String classname,String classpackage,String fieldList,String privateforeignkey,String publicforeignkey,String addsql,String addsqlorder,String database,boolean read)throws Exception{
		DatabaseSQLResultSet dbres = null;
		// errCode and errMess are reset on every call, so they only describe the last call.
		errCode = 0;
		errMess = "";
		// classname defaults to the table name and classpackage to "dbaccess".
		if(classname==null){classname = table;}
		if(classpackage==null){classpackage = "dbaccess";}
		String app_package = "";
		// "n4e" and "n4ecore" are aliases for "core"; any other name uses the client database
		// system and the client package. database must not be null.
		if(database.equals("n4e")){database = "core";}
		if(database.equals("n4ecore")){database = "core";}
		if (database.equals("core")){
				dbres = new DatabaseSQLResultSet(sysUser.getClientDbsystemforen4e(),conn);
				app_package="core";
		}
		else{
				dbres = new DatabaseSQLResultSet(sysUser.getClientDbsystemforeclient(),conn);
				app_package=SystemService.getClientPackageName();
		}
		dbres.setDebug(database_sql_result_set_debug);
		if(database_dataset_loader_debug){
			System.out.println("DatabaseDatasetLoader.getDataSet starts.");
		}
		try{
			// The access class must have a public constructor taking (List4SysUser, String,
			// String, String, String) in this order, or getConstructor throws into the catch
			// below.
			Class [] parameterType = new Class[5];
			parameterType[0] = Class.forName("n4e.core.list.List4SysUser");
			parameterType[1] = Class.forName("java.lang.String");
			parameterType[2] = Class.forName("java.lang.String");
			parameterType[3] = Class.forName("java.lang.String");
			parameterType[4] = Class.forName("java.lang.String");
			Constructor dbAccess = null;
                        String access_definition = null;
                        // Example: app_package "core", classpackage "dbaccess", classname "Order"
                        // and read true give "n4e.core.dbaccess.DbAccessReadOrder".
                        if (read) access_definition = "n4e."+app_package+"."+classpackage+".DbAccessRead"+classname ;
                        else access_definition = "n4e."+app_package+"."+classpackage+".DbAccess"+classname ;
			dbAccess = (Class.forName(access_definition)).getConstructor(parameterType);
			if(database_dataset_loader_debug){
				System.out.println("DatabaseDatasetLoader.getDataSet class: "+access_definition+";");
			}
			String statement = null;
			// Only uniqueid is selected; each object loads its own fields through its constructor.
			// uniqueid=uniqueid matches every row with a non-null uniqueid and gives addsql a
			// WHERE to join with AND.
			if(this.useclient) statement = "SELECT "+table+".uniqueid FROM "+table+" WHERE ("+table+".client = '"+sysUser.getClientUniqueid()+"')";
			else statement = "SELECT "+table+".uniqueid FROM "+table+" WHERE (uniqueid=uniqueid)";
			// addsql and addsqlorder are appended as given; null or empty skips them.
			if(addsql!=null){
				if(addsql.length()>0){
					statement+=" AND "+addsql;
				}
			}
			if(addsqlorder!=null){
				if(addsqlorder.length()>0){
					statement+=" ORDER BY "+addsqlorder;
				}
			}
			ResultSet result = dbres.getResultSet(statement);
			if(database_dataset_loader_debug){
				System.out.println("DatabaseDatasetLoader.getDataSet statement: "+statement+";");
			}
			// The array is reused for every row. Only slot 1 changes per row, and the slot order
			// must match parameterType.
			Object [] parammeterValue = new Object[5];
			parammeterValue[0] = sysUser;
			parammeterValue[2] = fieldList;
			parammeterValue[3] = privateforeignkey;
			parammeterValue[4] = publicforeignkey;
			ArrayList dataSet = new ArrayList();
			if(result!=null){
				while (result.next()) {
					if(database_dataset_loader_debug){
						System.out.println("DatabaseDatasetLoader.getDataSet data found.");
					}
					parammeterValue[1] = result.getString("uniqueid");
					Object dbAccessObject = dbAccess.newInstance(parammeterValue);
					// The access class must expose public fields errCode (int) and errMess
					// (String), which are read by reflection.
					errCode = dbAccessObject.getClass().getField("errCode").getInt(dbAccessObject);
					// A negative errCode stops the loop. The failing object is not added and the
					// rows loaded so far are returned, so callers must check errCode.
					if(errCode<0){
						errMess = (String)dbAccessObject.getClass().getField("errMess").get(dbAccessObject);
						break;
					}
					if(database_dataset_loader_debug){
						System.out.println("DatabaseDatasetLoader.getDataSet object instantiated.");
					}
					dataSet.add(dbAccessObject);
				}
			}
			// Returns the borrowed connection and closes the statement; the catch does the same on
			// failure.
			dbres.closeResultSet();
			return dataSet;
		}catch(Throwable t){
			dbres.closeResultSet();
			System.out.println(Tool4Throwable.getCallStackOut(t));
			throw new Exception(Tool4Throwable.getCallStackOut(t));
		}
	}
}

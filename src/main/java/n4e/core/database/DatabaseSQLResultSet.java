package n4e.core.database;

import java.sql.ResultSet;
import java.sql.Statement;

/**
* get the result set from a database sql request
* by using jdbc and sql statement
*/
public class DatabaseSQLResultSet{
	private  DatabaseConnectionSet databaseConnectionSet = null;
    private  DatabaseConnection conn = null;
    private  ResultSet resultset = null;
    private  Statement statement = null;
	private boolean myconn = false;
	private boolean debug = false;
	public void setDebug(boolean input){
		debug = input;
	}
	/**
	* constructor: get the connection
	*@param	databaseSystem	: name of the database system
	*@param pconn	: the connection
	*/
	public DatabaseSQLResultSet(String databaseSystem,DatabaseConnection pconn)throws Exception{
		if(debug){
			System.out.println("DatabaseSQLResultSet.constructor starts.");
		}
		// Without a connection one is borrowed from the named set, which must be registered, and
		// myconn marks it to be returned on close.
		if(pconn==null){
			if(debug){
				System.out.println("... without connection.");
			}
			databaseConnectionSet =  DatabaseManager.getDatabaseConnectionSet(databaseSystem);
			conn = databaseConnectionSet.conn();
			myconn = true;
		}
		else{
			if(debug){
				System.out.println("... with connection.");
			}
			conn = pconn;
			myconn = false;
		}
		// One statement serves every getResultSet call. Under JDBC, running it again closes the
		// previous ResultSet.
		statement=conn.createStatement();
		if(debug){
			System.out.println("DatabaseSQLResultSet.constructor ends.");
		}
	}
	/**
	* getResultSet: get the result set from a database sql request
	* by using jdbc and sql statement
	*@param	sql_statement	: used sql statement
	*/
	public ResultSet getResultSet(String sql_statement)throws Exception{
		conn.connectionlog("DatabaseSQLResultSet","sql statement",sql_statement);
		resultset = statement.executeQuery(sql_statement);
	  	return resultset;
	}
	/**
	* closeResultSet: close the result set of a database sql request
	*/
	public void closeResultSet()throws Exception{
		// A connection passed in by the caller is left open; only a borrowed one is returned.
		if(myconn){
			databaseConnectionSet.connClose(conn);
			if(debug){
				System.out.println("DatabaseSQLResultSet.closeResultSet closes owen connection.");
			}
		}
		if(statement!=null){
			statement.close();
			if(debug){
				System.out.println("DatabaseSQLResultSet.closeResultSet closes statement.");
			}
		}
	}
}

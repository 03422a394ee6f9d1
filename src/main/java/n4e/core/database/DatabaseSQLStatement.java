package n4e.core.database;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

/**
* get the statement from a database connection
* by using jdbc
*/
public class DatabaseSQLStatement{
	private DatabaseConnectionSet databaseConnectionSet;
	private Connection conn = null;
	private Statement statement = null;
	private ArrayList statements = new ArrayList();
	/**
	* constructor: get the connection
	*@param	databaseSystem	: name of the database system
	*/
	public DatabaseSQLStatement(String databaseSystem)throws Exception{
		// The system name must be registered. The connection is borrowed here and held until
		// closeSqlStatement.
		databaseConnectionSet =  DatabaseManager.getDatabaseConnectionSet(databaseSystem);
		conn = databaseConnectionSet.conn();
	}

	/**
	* getSqlStatement: get the statement from a database connection
	*@return statement
	*/
	public Statement getSqlStatement()throws Exception{
			// Each call creates a new statement and records it so closeSqlStatement can close them
			// all.
			statement=conn.createStatement();
			statements.add(statement);
			return statement;
	}
	/**
	* closeSqlStatement: close the statements and give the connection back
	*/
	public void closeSqlStatement()throws Exception{
		  // All statements are closed before the connection is returned.
		  for(int i=0;i<statements.size();i++)((Statement)statements.get(i)).close();
		 	if(conn!=null)databaseConnectionSet.connClose(conn);
	}
}

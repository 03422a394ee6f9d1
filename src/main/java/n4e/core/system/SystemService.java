package n4e.core.system;

/**
* settings of the system that the database layer reads
*/
public class SystemService{
	/**
	* package of the client's access classes: n4e.<package>.dbaccess
	*/
	public static String getClientPackageName(){
		// The client's access classes are then looked up in n4e.client.dbaccess.
		return "client";
	}
	/**
	* date definition of the texts of date fields
	*/
	public static String getDateDef(){
		// getFieldAsString gives dates in this form, for example 01.03.2026.
		return "dd.MM.yyyy";
	}
	/**
	* debug flag of DatabaseSQLResultSet
	*/
	public static boolean getDatabaseSQLResultSetDebug(){
		return false;
	}
}

package n4e.core.database;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import n4e.core.tool.Tool4Throwable;

/**
 * Wraps a JDBC Connection and delegates to it; commit, rollback and the short prepareCall variants
 * also log failures and warnings through the DatabaseSystem when logging is on. Several JDBC 4
 * methods are answered locally and never reach the wrapped connection.
 */
public class DatabaseConnection implements Connection {
    private static final String lineend = "\r\n"; // line end of the log messages

    /**
     * Set only by the constructor; every delegating method dereferences it, so a null here fails
     * on first use.
     */
    private Connection conn = null;
    /**
     * Must be set through setDatabaseSystem before any logging path runs, since write2log,
     * writeline2log and flushLogWriter dereference it without a check.
     */
    private DatabaseSystem myDatabaseSystem = null;
    private String userName = "NoName";
    private boolean enableLogging = false;
   
    /**
     * methodName and sqlStatement are overwritten by each logged call and read later by
     * logExceptionInDatabaseConnection, so they describe only the most recent call. Instances
     * shared between threads would mix them up.
     */
    private String methodName = "not set"; // text about the current called methode
    private String sqlStatement = "not set"; // text about the sql statement
    private String database = "not set"; // text about the connected database
    
    // set method for current used DatabaseSystem
    public void setDatabaseSystem(DatabaseSystem input) {
        // The argument must not be null, because its system name is read on the next line.
        myDatabaseSystem = input;
        // This overwrites any name set earlier through setDatabase, so the two setters should be
        // called in that order when both are used.
        database = myDatabaseSystem.getSystemName();
    }
    
    public DatabaseSystem getDatabaseSystem () {
    	return myDatabaseSystem;
    }
    
    // set the username for the current used connection
    public void setUserName(String input) {
        userName = input;
    }
    
    // get method for username
    public String getUsername() {
        return userName;
    }
    
    public void setDatabase(String input) {
        database = input;
    }
    
    public String getDatabase() {
        return database;
    }
    
    // set method for DatabaseConnection to the enable the sql reporting
    public void setEnableLogging(boolean input) {
        enableLogging =input;
    }

    // get method for logging enable status
    public boolean getEnableLogging() {
         return enableLogging;
    }
     /**
     * Set method of autocommit mode
     * @param onoff - set true for autocommit mode. Otherwice false.
     * @throws SQLException
     */
    public void setAutoCommit(boolean onoff) throws SQLException {
        conn.setAutoCommit(onoff);
    }

    /**
     * get method for the autocommit mode
     * @return true for autocommit mode, else false.
     * @throws SQLException
     */
    public boolean getAutoCommit()throws SQLException {
        return conn.getAutoCommit();
    }


    /**
     * get method for the close status
     * @return true if the connection is closed, else false.
     * @throws SQLException
     */
    public boolean isClosed() throws SQLException {
        return conn.isClosed();
    }

    /**
     * get method for the readonly status
     * @return true if the connection is readonly, else false.
     * @throws SQLException
     */
    public boolean isReadOnly() throws SQLException {
        return conn.isReadOnly();
    }

    /**
     * get method for the meta data
     * @throws SQLException
     */
    public DatabaseMetaData getMetaData() throws SQLException {
        return conn.getMetaData();
    }

     /**
      * Set method for the readonly mode of the connection
      * @param input - true for readonly, else false
      * @throws SQLException
      */
    public void setReadOnly(boolean input) throws SQLException {
     conn.setReadOnly(input);
    }

    /**
     * Set method for the name of the catalog (database)
     * @param input - the name of the catalog (database) for the connect.
     * @throws SQLException
     */
    public void setCatalog(String input) throws SQLException {
       conn.setCatalog(input);
    }

    /**
     * get method for the current catalog (database)
     * @return the current catalog (database).
     * @throws SQLException
     */
    public String getCatalog() throws SQLException {
        return conn.getCatalog();
    }

    /**
     * Set methode for transaction isolation level. The following are valid
     * input parameters:
     * - TRANSACTION_NONE
     * - TRANSACTION_READ_COMMITTED
     * - TRANSACTION_READ_UNCOMMITTED
     * - TRANSACTION_REPEATABLE_READ
     * - TRANSACTION_SERIALIZABLE
     * The previous committed transactions are not affected by setting
     * a isolation level.
     * @param input - the new isolation level.
     * @throws SQLException
     */
    public void setTransactionIsolation(int input) throws SQLException {
      conn.setTransactionIsolation(input);
    }

    /**
     * get method for the transaction isolation level.
     * @return the current transaction isolation level
     * @throws SQLException
     */
    public int getTransactionIsolation() throws SQLException {
       return conn.getTransactionIsolation();
    }

    /**
     * get method of the current sql warning for the connection
     * @return the sql warning
     * @throws SQLException
     */
    public SQLWarning getWarnings() throws SQLException {
        return conn.getWarnings();
    }

    /**
     * Method for clear all warnings for the connection
     * @throws SQLException
     */ 
    public void clearWarnings() throws SQLException {
         conn.clearWarnings();
    }

    /**
     * Set method of the type map for the connection which is valid
     * for the  getObject and setObject of the CallableStatement,
     * PreparedStatements, and ResultSet interfaces.
     * @param input - the type map rule
     * @throws SQLException
     */
    public void setTypeMap(Map input) throws SQLException {
        conn.setTypeMap(input);
    }

    /**
     * Get method for type map
     * @return the map of the type map
     * @throws SQLException
     */
    public Map getTypeMap() throws SQLException {
        return conn.getTypeMap();
    }

    /**
     * Method for set a save point with a name in the current transaction.
     * @param input - the name of the save point
     * @return the savepoint object.
     * @throws java.sql.SQLException
     */
    public Savepoint setSavepoint(String input) throws SQLException {
        return conn.setSavepoint(input);
    }

    /**
     * Method for set a save point in the current transaction.
     * @return the savepoint object.
     * @throws SQLException
     */
    public Savepoint setSavepoint() throws SQLException {
        return conn.setSavepoint();
    }

    /**
     * Method for set the cursor life mode of the connection. The following
     * input values are valid:
     * - HOLD_CURSORS_OVER_COMMIT
     * - CLOSE_CURSORS_AT_COMMIT
     * The method effects only the HoldAblibity for the resultsets which
     * open on this connection.
     * @param input - valid input value for the new life mode.
     * @throws SQLException
     */
    public void setHoldability(int input) throws SQLException {
        conn.setHoldability(input);
    }

    /**
     * get method for the current cursor life mode. The following
     * values are valid:
     * - HOLD_CURSORS_OVER_COMMIT
     * - CLOSE_CURSORS_AT_COMMIT
     * @return the current cursor life mode.
     * @throws SQLException
     */
    public int getHoldability() throws SQLException {
        return conn.getHoldability();
    }


    /**
     * Method to release the given save point from the current transaction.
     * @param savepoint - the save point to release
     * @throws SQLException
     */
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        conn.releaseSavepoint(savepoint);
    }

    public DatabaseConnection ( Connection pconn ) {

        conn = pconn;
    }

    /**
     * Turns any failure of the log sink into an SQLException that keeps only the message, so
     * callers see one exception type from logging.
     */
    private void write2log(String line) throws SQLException{
        try {
            myDatabaseSystem.write2Log(line);
        }
        catch (Exception exception){

            throw new SQLException(exception.getMessage());
        }
    }

    private void writeline2log(String line) throws SQLException{
        try {
            myDatabaseSystem.writeLine2Log(line);
        }
        catch (Exception exception){

            throw new SQLException(exception.getMessage());
        }
    }

    private void flushLogWriter() throws SQLException {
        try {
            myDatabaseSystem.flushLog();
        }
        catch (Exception exception){

            throw new SQLException(exception.getMessage());
        }
    }

    /**
     * Writes nothing unless enableLogging is true. When it is on, a failing log sink makes the
     * calling JDBC operation throw.
     */
    private void connectionlog( String message ) throws SQLException {

        if (enableLogging){
                
                writeline2log("log for connection, message: " + message + " user:" + userName );

        }
    }

    private void connectionlog(String message1, String message2 ) throws SQLException {

        if (enableLogging){

                writeline2log("log for connection, message: " + message1 + "|" + message2 + " user:" + userName );
            }
        
    }

    /**
     * A null argument is replaced by a placeholder text. This is the only connectionlog variant
     * that flushes after writing.
     */
    public void connectionlog(String topic , String message1, String message2 ) throws SQLException {

        if (enableLogging){
                writeline2log("DatabaseConnection.connectionlog topic: " + ( topic != null ? topic : "no topic")
                           + " message1: " + ( message1 != null ? message1 : "no message1")
                           + " message2: " + ( message2 != null ? message2 : "no message2"));

                flushLogWriter();
        }
    }
    
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) 
                        throws SQLException {                    
            return conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    /**
     * The SQLException is held and handled after the try block, so the detail is logged before the
     * new exception is thrown. The thrown exception carries only a message and the call stack
     * text, not the original as its cause.
     */
    public CallableStatement prepareCall(String pst) throws SQLException {
        CallableStatement clst;
        SQLException exception=null;
        methodName = "prepareCall";
        sqlStatement = pst;
        
        clst = null;
        try {
            clst = conn.prepareCall(sqlStatement);    
        }
        catch (SQLException pce) {
           exception = pce;
        }
        if (exception!=null) {
            logExceptionInDatabaseConnection(exception);
            throw new SQLException("method prepareCall: details in sql log of database " 
                                            + database + "." + Tool4Throwable.getCallStackOut(exception));
            
        }
        // Runs only after a successful prepare, so a failed prepare writes the exception block but
        // no connection line or warnings.
        connectionlog("prepareCall", sqlStatement);
        logWarnings("prepareCall");
        return clst;
    }
    
     public CallableStatement prepareCall(String statement, int resultSetType, int resultSetConcurrency) throws SQLException {
        CallableStatement prcall;
        SQLException exception=null; 
        methodName = "prepareCall";
        sqlStatement = statement; 

        prcall = null;
        try {
          prcall = conn.prepareCall(statement, resultSetType, resultSetConcurrency);
        }
        catch (SQLException sqlEx) {
           exception=sqlEx;
        }      
        
        if (exception!=null) {
            logExceptionInDatabaseConnection(exception);
            throw new SQLException("Error in prepareCall. Stackdump follows. See SQL logfile for more info."
                            + Tool4Throwable.getCallStackOut(exception));
        
        }
        connectionlog("prepareCall", statement);
        logWarnings ("prepareCall");
        return prcall;
    }
    
    /**
     * Follows the same pattern as prepareCall; sqlStatement is cleared so the exception log shows
     * an empty statement.
     */
    public void commit() throws SQLException {
        SQLException exception=null;
        
        methodName = "commit";
        sqlStatement="";
        try {
            conn.commit();
        }
        catch (SQLException cme) {
            exception = cme;
        }
        if (exception!=null) {
            logExceptionInDatabaseConnection(exception);
            throw new SQLException("method commit: details in sql log of database " + database 
                                    + "." + Tool4Throwable.getCallStackOut(exception));
            
        }
        connectionlog("commit");
        logWarnings("commit");
    } 
    
    /**
     * Unlike rollback(), this variant neither logs nor wraps exceptions.
     */
    public void rollback(Savepoint savepoint) throws SQLException {
       conn.rollback(savepoint);
    }    
   
    public void rollback() throws SQLException {
          
        SQLException exception=null;
        methodName = "rollback";
        sqlStatement="";
        try {
            conn.rollback();
        }
        catch (SQLException re) {
            exception = re;
        }
        if (exception!=null) {
            logExceptionInDatabaseConnection(exception);
            throw new SQLException("method rollback: details in sql log of database " + database 
                                    + "." + Tool4Throwable.getCallStackOut(exception));
            
        }
        connectionlog("rollback");
        logWarnings ("rollback");
    }

    /**
     * Logs and flushes before closing the real connection. If flushing throws, the wrapped
     * connection stays open.
     */
    public void close() throws SQLException {
        connectionlog("Connection closing");
        flushLogWriter();
        conn.close();
    }
    
    /**
     * Builds one multi-line block and writes it with a single write2log call. It queries the
     * connection for autocommit, readonly and isolation level; on a broken connection those
     * values are left out, so the original error is the one that is thrown.
     */
    private void logExceptionInDatabaseConnection(SQLException exception) throws SQLException {
        String message="";
        String head="* exception is thrown of " + methodName + " *";
        int len = head.length();
        // Pads the header to 70 characters: a head of 40 characters gets a star line of 70 - 40 =
        // 30. A head longer than 70 characters gets an empty line.
        String headline = len <=70 ? "**********************************************************************".substring(len) : ""; 
        
         message = "";
         message = message + headline + lineend;
         message = message + head + lineend;
         message = message + headline + lineend;
         message = message + lineend;
         try {
         message = message + "statement: " + sqlStatement + " with parameters" +
                   " autocommit: " + Boolean.toString(conn.getAutoCommit()) +
                   " readonly: " + Boolean.toString(conn.isReadOnly()) + lineend;
         }
         catch (SQLException se) {
            message = message + "statement: " + sqlStatement + lineend;
         }
                   
         if (exception == null)   {  
            message = message + "exception of connection: no exception found relative to connection." + lineend;
            flushLogWriter();
           
         } else {
           if (exception.getNextException() != null) {
              message = message + "exception of connection: " + exception.getNextException().getSQLState() +
                                exception.getNextException() + (exception.getNextException().getNextException() != null ? ", more exception messages avalible" + lineend : "." + lineend);
              flushLogWriter();
           }    
         }              
         
         message = message + "call stack:" + lineend;
         message = message + Tool4Throwable.getCallStackOut(exception);

         try {
         message = message + "transaction isolation level: " +
                   Integer.toString(conn.getTransactionIsolation()) + lineend;
         }
         catch (SQLException se) {
         }
         message = message + "***********************************" + lineend;
         message = message + "* end of connection exception log *" + lineend;
         message = message + "***********************************" + lineend;  
         write2log(message);
         flushLogWriter();
    }
    /**
     * Reports only the first warning and whether more follow. Warnings are not cleared here, so
     * they can appear again on later calls.
     */
    private void logWarnings(String method) throws SQLException {
        
        SQLWarning w;
        if (enableLogging){
            w = conn.getWarnings();
         
            if (w == null)
              writeline2log( "DatabaseConnection." + method +": warning of connection: no warnings found relative to the current connection.");
            else
               writeline2log( "DatabaseConnection." + method +": warning of connection: " + w.getSQLState() +
                                w + ((w.getNextWarning() != null) ? ", more warnings avalible" : "." ));

            flushLogWriter();
        }
    }

    public String nativeSQL(String sql_statement) throws SQLException {
        return conn.nativeSQL(sql_statement);
    }
    
    /**
     * Unlike the other prepareStatement variants, this one does not log the statement.
     */
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
       return conn.prepareStatement(sql, columnNames);
    }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
       connectionlog("DatabaseConnection", "sql statement", sql);
       return conn.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        connectionlog("DatabaseConnection","sql statement", sql );
        return conn.prepareStatement(sql,autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        connectionlog("DatabaseConnection","sql statement", sql );
        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        connectionlog("DatabaseConnection","sql statement", sql );
        return conn.prepareStatement(sql);
    }
   
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        connectionlog("DatabaseConnection","sql statement", sql );
        return conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }
    
    
    public Statement createStatement() throws SQLException{
        return conn.createStatement();
    }
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException{
        return conn.createStatement(resultSetType, resultSetConcurrency);
    }
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
        return conn.createStatement( resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public Struct createStruct(String typeName, Object[] attributes) {
        return null;
    }
    public Array createArrayOf(String typeName, Object[] elements){
        return null;
    }
    public Properties getClientInfo() {
        return null;
    }
    public String getClientInfo(String name) {
        return null;
    }
    public void setClientInfo(Properties properties) {
    }
    public void setClientInfo(String name, String value) {
    }
    public boolean isValid(int timeout) throws SQLException {
        return conn.isValid(timeout);
    }
    public SQLXML createSQLXML() {
        return null;
    }
    public NClob createNClob() {
        return null;
    }
    public Blob createBlob() {
        return null;
    }
    public Clob createClob() {
        return null;
    }
    public boolean isWrapperFor(Class iface) throws SQLException {
        return conn.isWrapperFor(iface);
    }
    public Object unwrap(Class iface) throws SQLException {
        return conn.unwrap(iface);
    }
    public void setSchema(String schema) throws SQLException {
        conn.setSchema(schema);
    }
    public String getSchema() throws SQLException {
        return conn.getSchema();
    }
    public void abort(Executor executor) throws SQLException {
        conn.abort(executor);
    }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        conn.setNetworkTimeout(executor, milliseconds);
    }
    public int getNetworkTimeout() throws SQLException {
        return conn.getNetworkTimeout();
    }


}

package n4e.core.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import n4e.core.tool.Tool4Throwable;

/**
 * A pool of DatabaseConnection objects for one DatabaseSystem. Every connection is either in
 * connsFree or in connsUsed; conn moves one from free to used and connClose moves it back.
 */
public class DatabaseConnectionSet {
   
 	/**
 	 * Set to -1 if any of the initial connections fail. The constructor does not throw, so callers
 	 * must check this field.
 	 */
 	public int errCode = 0; // Error code of set, if error occur:
                            // -1 - error at connection creation
    public String errMess = ""; // error message of set
 
    private static final String lineend = "\r\n"; // lineend of set

    private DatabaseSystem myDatabaseSystem = null; //DatabaseSystem of this set
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); // SimpleDateFormat of set
    private ArrayList connsFree= new ArrayList(); // DatabaseConnection Objects which are free in this set    
    private ArrayList connsUsed= new ArrayList(); // DatabaseConnection Objects which are in use in this set
    private boolean debug = false; // true, if you in debug mode else false
   
    // return DatabaseSystem of this set
    public DatabaseSystem getDatabaseSystem () {
    	return myDatabaseSystem;
    }
    
    // return the number of all DatabaseConnection objects
    public long getConnectionCount(){
    	long count = connsFree.size();
    	count += connsUsed.size();
    	return count;
    }
    
    //Constructor for the DatabaseConnectionSet
    public DatabaseConnectionSet(DatabaseSystem myDatabaseSystem, boolean debug){
        // This value is overwritten below by the DatabaseSystem setting, so the debug parameter
        // has no lasting effect.
        this.debug = debug;
        this.myDatabaseSystem = myDatabaseSystem;
        // Registers this set with the system before any connection exists, while this object is
        // still being built.
        this.myDatabaseSystem.setDatabaseConnectionSet(this);
        String message = "";
        this.debug = this.myDatabaseSystem.getDebugConn();
        
        // create the initial connections for the set
        for (int i=0; i<this.myDatabaseSystem.getIncConn();i++){
            try {
                connsFree.add(connNew());
            }
            catch (Exception e){
                message = "<" + sdf.format(new Date()) + ">" + lineend;
                message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
                message = message + "new connection: " + Integer.toString(i+1) + " not successful." + lineend;
                System.out.println(message);
                
                // save error code and error message
                this.errCode=-1; //error at connection creation
                this.errMess = "DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + ":" +
                          " error while creating new database connections." + lineend;
                this.errMess += "-------------" + lineend;
                this.errMess += Tool4Throwable.getCallStackOut(e) + lineend;
                this.errMess += "-------------" + lineend; 
            }
        }	
        // Logs once, after the loop. With no failure the message is empty, so outToLog writes the
        // pool status instead; with failures only the last one is reported.
        outToLog("DatabaseConnectionSet", message);
    }
     
    // Method for creation and giving out a new a DatabaseConnection
    public synchronized DatabaseConnection conn() throws Exception{
    	
        String message = ""; // the log message
        DatabaseConnection connCreated; // created connection      
        
        // give out connection in free connection object inventory 
        if (connsFree.size() > 0 ) {
            connCreated = (DatabaseConnection) connsFree.get(0);
            connsFree.remove(0); //delete for free connection pot
            
            // Validation probes the connection with a rollback. Any uncommitted work left on a
            // returned connection is discarded here.
            if (myDatabaseSystem.getValidateConn()){ // check Conn if set
                try{
                    connCreated.setAutoCommit(false);
                    connCreated.rollback();
                }
                catch (SQLException e){ //conn not valid => close it and create a new one
                    // If connNew throws, the exception leaves this method with the pool size
                    // already reduced by one.
                    try{
                        connCreated.close();
                    }
                    catch (SQLException ce){
                    }
                    connCreated = connNew(); //create new connection
                    message = "<" + sdf.format(new Date()) + ">" + lineend;
                    message = message + "method is: conn" + lineend;
                    message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
                    message = message + "old connection replaced with new." + lineend;
                    if (debug) outToLog("conn", message);
                } 	
            }
            try{
                connCreated.setAutoCommit(true);
            }
            catch (SQLException e){ // a broken connection is closed, it is in neither list now
                connCreated.close();
                throw e;
            }
        }
        else{ //no free conn avalible create new
            //first check limit
            if ((myDatabaseSystem.getMaxConn() > 0) && (connsUsed.size() >= myDatabaseSystem.getMaxConn()) ){ //max connection reached
                message = "<" + sdf.format(new Date()) + ">" + lineend;
                message = message + "method is: conn" + lineend;
                message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
                message = message + "no new connection avalible (max: " + Integer.toString(myDatabaseSystem.getMaxConn()) + ")." + lineend;
                throw new Exception(message);
            }
            connCreated = connNew();
            // add further connections up to the increment to the free connection list, while the limit is not reached
            // (connCreated is not in connsUsed yet, so it is counted with the 1)
            try{
            for (int i=0;  (i<this.myDatabaseSystem.getIncConn()-1) && ((connsUsed.size()+connsFree.size()+1) < this.myDatabaseSystem.getMaxConn()); i++){
                DatabaseConnection cadd = connNew();
                cadd.setAutoCommit(true);
            	connsFree.add(cadd);
            }    
            }
            catch (Exception e){ // connCreated is in no list yet
                connCreated.close();
                throw e;
            }
            connCreated.setAutoCommit(true);            
        }
        connsUsed.add(connCreated); // add connection to inuse list

        if (debug) outToLog("conn", null);

        notifyAll();     
        return connCreated;
    
    }
     
     // final method for closing all connections in pool
    public synchronized void connReleaseAll(){
        
        boolean ok = false;
        Object[] allConns = connsFree.toArray();
        int len = allConns.length;
        for (int i=0;i < len;i++){
            Connection con = (Connection)allConns[i];
            try{
                con.close();
            }
            catch (Throwable e){
                // Errors from closing are ignored so every connection gets a close attempt; ok is
                // set but never read.
                if (e instanceof java.lang.ThreadDeath) ok = true;
            }
        }
        // Both lists are replaced even if closes failed, so the pool drops all references to them.
        connsFree = new ArrayList();
        
        Object[] conns = connsUsed.toArray();
        len = conns.length;
        
        for (int i=0;i < len;i++){
            Connection con = (Connection)conns[i];
            try{
                con.close();
            }
            catch (Throwable e){
                if (e instanceof java.lang.ThreadDeath) ok = true;
            }
        }
        connsUsed = new ArrayList();

        if (debug) outToLog("connReleaseAll", null);

        notifyAll();    
    }
    
    // make a new database connection
    private DatabaseConnection connNew() throws Exception{
        
        DatabaseConnection connCreated = null; //create connection
        Connection con = null; // the driver's connection
       
        try {
            // get connection from DriverManager
            con = DriverManager.getConnection(myDatabaseSystem.getDatabaseUrl(), myDatabaseSystem.getDatabaseUser(), myDatabaseSystem.getDatabaseUserPassword());
            connCreated = new DatabaseConnection(con); // create DatabaseConnection
            connCreated.setDatabaseSystem(myDatabaseSystem); 
            connCreated.setUserName(myDatabaseSystem.getDatabaseUser());
            connCreated.setDatabase(myDatabaseSystem.getSystemName());
            connCreated.setAutoCommit(false);
            connCreated.setEnableLogging(myDatabaseSystem.getSqlreport());       
        }
        catch(Exception ex){
            //close connection
           connClose(connCreated);
           if (con != null) con.close();
           
           String message  = "<" + sdf.format(new Date()) + ">" + lineend;
           message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
           message = message + "no connection creation possible." + lineend;
           outToLog("connNew", message);            
           throw new Exception(ex);
        }    
       
        if (debug){
           String message = "<" + sdf.format(new Date())+ ">" + lineend;
           message = message + "method is: connNew" + lineend;
           message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
           message = message + "connection created sucessful." + lineend;
           outToLog("connNew", message);
        }
        return connCreated;
    }
	
    // gives a used database connection back to the free connection list
    public synchronized void connClose(Connection conn){
        if (conn != null){
            //connection exists in inuse list => give free for new inventory
            if ((connsUsed.indexOf(conn) > -1) && (connsFree.indexOf(conn) == -1)){
                connsFree.add(conn);
                connsUsed.remove(conn);

                if (debug) outToLog("connClose", null);

                notifyAll();
            }
        }
    }

    public synchronized String outToLog(String method, String message){
        // A null or empty message logs a status snapshot of the used and free counts. Log failures
        // are printed to standard output instead of being thrown.
        if (message == null || message.length()==0){
            message  = "<" + sdf.format(new Date()) + ">" + lineend;
            message = message + "method is: " + method  + lineend;
            message = message + "status of: DatabaseConnectionSet of DatabaseSystem: " + this.myDatabaseSystem.getSystemName() + lineend;
            message = message + "used connections: " + Integer.toString(connsUsed.size()) + lineend;
            message = message + "free connections: " + Integer.toString(connsFree.size()) + lineend;
        }
        
        try{
            myDatabaseSystem.write2Log(message);
        }
        catch(Exception ex){
            System.out.println(Tool4Throwable.getCallStackOut(ex));
        }
        notifyAll();
    	return message;
    }   
}

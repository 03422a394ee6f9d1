package n4e.core.database;

import java.sql.PreparedStatement;
import java.util.ArrayList;

public class DbAccess  extends DbAccessRead {


	public static final int ERROR_0003 = -12;
	public static final int ERROR_0004 = -15;
	public static final int ERROR_0005 = -16;


	public static final int ERROR_0104 = -18;
	public static final int ERROR_0105 = -20;

	public static final int MSG_0006 = 100;
	public static final int MSG_0007 = 101;

	public static final int MSG_0008 = 102;
	
	public ArrayList key_words_used   = new ArrayList();
	
	public boolean protocol = false;
	

	/**
	 * constructor database access
	 */

	public DbAccess() {
		super();
	}
	
	public boolean putToSink(DatabaseConnection conn) 
	throws Exception
	{
		return true;
	}
	

	public boolean deleteInSink(DatabaseConnection conn) 
	throws Exception
	{
		return true;
	}
	
	
	public void setFieldAsString(String fieldname, String value)
	throws Exception
	{
	}
	
	public boolean hasChanged(String fieldname) 
	throws Exception
	{
		return false;
	}
	
	
	/**
	 * marks the KeyWord rows of key_words_used as used, on the record's connection so that its
	 * commit or rollback covers them
	 */
	public void setKeyWordsAsUsed(DatabaseConnection pconn) 
	throws Exception
	{
		if (key_words_used.size() == 0) return;
		PreparedStatement ps = pconn.prepareStatement("UPDATE KeyWord SET inuse=1 WHERE uniqueid=?");
		for (int ndx = 0; ndx < key_words_used.size(); ndx++) {
			ps.setString(1, (String) key_words_used.get(ndx));
			ps.executeUpdate();
		}
		ps.close();
	}

    
	/**
	 * set this record for protocol, if some conditions are given
	 */
	public void setProtocol(String tablename) {
		// *********************************************************************************** //
		// **********  check if a protocol entry should be generated with this operation ***** //
		// *********************************************************************************** //
		String protocol_list = this.myDatabaseConnectionSet.getDatabaseSystem().getProtocol();
		protocol = false;
		// The flag is reset first, so a table not found in the list always ends with false, even
		// if an earlier call set it.
		if (protocol_list == null || protocol_list.length()==0 || protocol_list.equals(",no,")) {
			protocol = false;
		} else if (protocol_list.equals(",all,")) {
			protocol = true;
		} else if (protocol_list.indexOf("," + tablename+",")>-1) {
			protocol = true;
		}
	}
	
	
}

package n4e.core;

import java.io.File;
import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DatabaseConnectionSet;
import n4e.core.database.DatabaseManager;
import n4e.core.list.List4SysUser;

/**
 * Starts the database layer once per test JVM from the shipped n4edb.properties, with its logs
 * under target/log/, and makes users of fresh clients.
 */
public class TestDatabase {
	public static final String SYSTEM = "n4edb";
	public static final String LOG = "target/log/";
	public static final String LOG_OLD = "target/log/old/";

	public static synchronized void start() throws Exception {
		// The manager is built only while no set n4edb is registered, so the test classes that
		// each call start share one manager.
		if (DatabaseManager.getDatabaseConnectionSet(SYSTEM) == null) {
			new File(LOG_OLD).mkdirs();
			new DatabaseManager("./", LOG, LOG_OLD, false);
		}
	}

	/** the shipped n4edb.properties, for systems that a test builds with other settings */
	public static Properties properties() throws Exception {
		Properties n4edb = new Properties();
		// The path is relative, so the tests must run from the project root.
		FileInputStream in = new FileInputStream("n4edb.properties");
		n4edb.load(in);
		in.close();
		return n4edb;
	}

	public static List4SysUser user(String languageCode, int languageIndex, String client) {
		return new List4SysUser(null, "user1", "tester", "Test User", languageCode, languageIndex,
				null, null, null, client, null, null, null, SYSTEM, SYSTEM);
	}

	/** a client id of its own for each test, so rows of earlier runs do not count */
	public static String newClient() {
		// A nanoTime in base 36 keeps the id short enough for the client column;
		// DbAccessProtocolTest lengthens one on purpose to overflow it.
		return "c" + Long.toString(System.nanoTime(), 36);
	}

	/** runs a statement with its values as parameters on a pooled connection (autocommit) */
	public static void execute(String sql, Object... values) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(SYSTEM);
		DatabaseConnection conn = set.conn();
		PreparedStatement ps = conn.prepareStatement(sql);
		// JDBC parameters are numbered from 1.
		for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
		ps.execute();
		ps.close();
		// Giving the connection back keeps repeated calls from using up max_conn.
		set.connClose(conn);
	}

	/** the first column of the first row of a query, null without a row */
	public static String queryString(String sql, Object... values) throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet(SYSTEM);
		DatabaseConnection conn = set.conn();
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
		ResultSet rs = ps.executeQuery();
		// getString also reads number columns, so inuse comes back as "1".
		String value = rs.next() ? rs.getString(1) : null;
		ps.close();
		set.connClose(conn);
		return value;
	}
}

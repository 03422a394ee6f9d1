package n4e.core;

import java.io.File;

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
		if (DatabaseManager.getDatabaseConnectionSet(SYSTEM) == null) {
			new File(LOG_OLD).mkdirs();
			new DatabaseManager("./", LOG, LOG_OLD, false);
		}
	}

	public static List4SysUser user(String languageCode, int languageIndex, String client) {
		return new List4SysUser(null, "user1", "tester", "Test User", languageCode, languageIndex,
				null, null, null, client, null, null, null, SYSTEM, SYSTEM);
	}

	/** a client id of its own for each test, so rows of earlier runs do not count */
	public static String newClient() {
		return "c" + Long.toString(System.nanoTime(), 36);
	}
}

/*
 * Starts the database layer from the shipped properties and checks that it names exactly one
 * system, n4edb, of product MYSQL, and hands out an open connection. It also checks that
 * releaseAllConnections empties the pool, and that a directory without n4edb.properties makes the
 * constructor throw.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;

class DatabaseManagerTest {

	@Test
	void startsFromTheShippedPropertiesAndHandsOutConnections() throws Exception {
		TestDatabase.start();
		assertArrayEquals(new String[] {"n4edb"}, DatabaseManager.getDatabaseSystemNames());
		assertArrayEquals(new int[] {DatabaseManager.MYSQL}, DatabaseManager.getDatabaseSystemProducts());
		assertTrue(DatabaseManager.isOneDatabaseInstallation());

		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("n4edb");
		assertEquals("MySQL", set.getDatabaseSystem().getDbmsName());
		DatabaseConnection conn = set.conn();
		assertFalse(conn.isClosed());
		set.connClose(conn);
		DatabaseManager.releaseAllConnections();
		assertEquals(0, set.getConnectionCount());
	}

	@Test
	void aMissingPropertiesFileThrows() {
		assertThrows(Exception.class,
				() -> new DatabaseManager("target/nowhere/", TestDatabase.LOG, TestDatabase.LOG_OLD, false));
	}
}

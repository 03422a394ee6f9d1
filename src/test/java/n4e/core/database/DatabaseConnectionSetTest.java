/*
 * Builds a pool of its own, named "pool", from the shipped properties with max_conn 3 and inc_conn
 * 2. It checks that the pool refuses a connection past the maximum, reuses a returned connection,
 * replaces one closed underneath and closes all on release.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;

class DatabaseConnectionSetTest {

	private static DatabaseConnectionSet set;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		Properties n4edb = TestDatabase.properties();
		n4edb.remove("db1.logname");
		n4edb.setProperty("db1.max_conn", "3");
		n4edb.setProperty("db1.inc_conn", "2");
		set = new DatabaseConnectionSet(new DatabaseSystem(n4edb, "pool", "db1", "target/", "target/"), false);
		assertEquals(0, set.errCode, set.errMess);
	}

	@Test
	void handsOutUpToMaxConnAndReusesWhatIsGivenBack() throws Exception {
		// inc_conn 2 opens two connections at the start; the third conn() grows the pool to
		// max_conn 3, and the fourth conn() throws.
		assertEquals(2, set.getConnectionCount());
		DatabaseConnection c1 = set.conn();
		set.conn();
		set.conn();
		assertEquals(3, set.getConnectionCount());
		Exception ex = assertThrows(Exception.class, () -> set.conn());
		assertTrue(ex.getMessage().contains("no new connection avalible (max: 3)"), ex.getMessage());

		set.connClose(c1);
		// A connection given back is handed out again as the same object.
		assertSame(c1, set.conn());

		// validate_conn: a connection closed underneath is replaced by a new one
		c1.close();
		set.connClose(c1);
		DatabaseConnection replaced = set.conn();
		assertNotSame(c1, replaced);
		assertFalse(replaced.isClosed());

		set.connReleaseAll();
		assertEquals(0, set.getConnectionCount());
		assertTrue(replaced.isClosed());
	}
}

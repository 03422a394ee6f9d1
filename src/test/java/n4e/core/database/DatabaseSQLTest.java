/*
 * Runs twelve rounds of a query through DatabaseSQLResultSet and through DatabaseSQLStatement on
 * n4edb, which is more than the pool's max_conn of 10. A close that kept its connection would use
 * up the pool before the last round.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;

class DatabaseSQLTest {

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
	}

	@Test
	void queriesRunAndGiveTheConnectionBack() throws Exception {
		// more rounds than max_conn (10): each round must give its connection back to the pool
		for (int i = 0; i < 12; i++) {
			DatabaseSQLResultSet dbRes = new DatabaseSQLResultSet("n4edb", null);
			ResultSet rs = dbRes.getResultSet("SELECT 1+1");
			assertTrue(rs.next());
			assertEquals(2, rs.getInt(1));
			// closeResultSet gives the connection back, so the next round can get one.
			dbRes.closeResultSet();

			DatabaseSQLStatement dbStatement = new DatabaseSQLStatement("n4edb");
			rs = dbStatement.getSqlStatement().executeQuery("SELECT 3");
			assertTrue(rs.next());
			assertEquals(3, rs.getInt(1));
			dbStatement.closeSqlStatement();
		}
		// The count is still the two connections of the start, since each round reused a
		// connection given back.
		assertEquals(2, DatabaseManager.getDatabaseConnectionSet("n4edb").getConnectionCount());
	}
}

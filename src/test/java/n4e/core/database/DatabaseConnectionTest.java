/*
 * Checks that a pooled connection of n4edb writes its statements, commits and failures to
 * target/log/n4edb_database.log, and that unwrap reaches the driver's connection. The log is read
 * back whole each time, so a contains check also matches lines written earlier in the same run.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;

class DatabaseConnectionTest {

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
	}

	private static String log() throws Exception {
		return new String(Files.readAllBytes(new File(TestDatabase.LOG + "n4edb_database.log").toPath()));
	}

	@Test
	void statementsCommitsAndFailuresReachTheLog() throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("n4edb");
		DatabaseConnection conn = set.conn();
		conn.setAutoCommit(false);
		// Only preparing the statement is enough to write its sql to the log as message2.
		conn.prepareStatement("SELECT 1 FROM KeySet WHERE name='logged'").close();
		conn.commit();
		String log = log();
		assertTrue(log.contains("message2: SELECT 1 FROM KeySet WHERE name='logged'"), log);
		assertTrue(log.contains("log for connection, message: commit user:n4e"), log);
		assertTrue(log.contains("DatabaseConnection.commit: warning of connection: no warnings found"), log);

		// the driver checks a call only when it runs, so a commit in autocommit mode is the failure here
		conn.setAutoCommit(true);
		// The failing commit writes a block to the log, from "exception is thrown" to "end of
		// connection exception log", with the autocommit state as parameter; the thrown message
		// points to that log.
		SQLException ex = assertThrows(SQLException.class, () -> conn.commit());
		assertTrue(ex.getMessage().startsWith("method commit: details in sql log of database n4edb."), ex.getMessage());
		log = log();
		assertTrue(log.contains("* exception is thrown of commit *"), log);
		assertTrue(log.contains("statement:  with parameters autocommit: true"), log);
		assertTrue(log.contains("* end of connection exception log *"), log);
		set.connClose(conn);
	}

	@Test
	void unwrapGivesTheDriversConnection() throws Exception {
		DatabaseConnectionSet set = DatabaseManager.getDatabaseConnectionSet("n4edb");
		DatabaseConnection conn = set.conn();
		assertTrue(conn.isWrapperFor(Connection.class));
		assertFalse(conn.isWrapperFor(ResultSet.class));
		Connection driverConnection = (Connection) conn.unwrap(Connection.class);
		assertNotNull(driverConnection);
		// unwrap returns the inner driver connection, not the wrapper.
		assertFalse(driverConnection instanceof DatabaseConnection);
		set.connClose(conn);
	}
}

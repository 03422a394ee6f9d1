/*
 * Builds DatabaseSystem objects in temporary directories and checks the log header written on
 * construction. It checks that the password appears neither in the log nor in the web report, and
 * that a second construction moves the existing log to the old-log directory under a timestamped
 * name. It also checks that a missing dbtype throws and that copyFileOsWindows copies a file.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;

class DatabaseSystemTest {

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	void opensItsLogWithHeaderAndMovesTheOldLogAway() throws Exception {
		File log = Files.createTempDirectory("log").toFile();
		File old = Files.createTempDirectory("logold").toFile();
		Properties n4edb = TestDatabase.properties();
		// With logname standard the system writes sys2_database.log into the given log directory.
		n4edb.setProperty("db1.logname", "standard");
		n4edb.setProperty("db1.protocol", "Protocol");
		n4edb.setProperty("db1.password", "secret-pw");
		new DatabaseSystem(n4edb, "sys2", "db1", log.getPath() + "/", old.getPath() + "/");
		String text = read(new File(log, "sys2_database.log"));
		assertTrue(text.contains("* DatabaseLog for: sys2                           *"), text);
		assertTrue(text.contains("- dbmsName          = MySQL"), text);
		// The protocol list is kept with a comma on each side of it.
		assertTrue(text.contains("- protocol          = ,Protocol,"), text);
		assertFalse(text.contains("secret-pw"));
		// On the first construction there is no earlier log to move.
		assertEquals(0, old.list().length);

		DatabaseSystem second = new DatabaseSystem(n4edb, "sys2", "db1", log.getPath() + "/", old.getPath() + "/");
		String[] moved = old.list();
		assertEquals(1, moved.length);
		// The moved file is named name-date=time.log, for example
		// sys2_database-<yyyy-MM-dd>=<HH-mm-ss>.log; its content is unchanged and only the new log
		// stays behind.
		assertTrue(moved[0].matches("sys2_database-\\d{4}-\\d\\d-\\d\\d=\\d\\d-\\d\\d-\\d\\d\\.log"), moved[0]);
		assertEquals(text, read(new File(old, moved[0])));
		assertEquals(1, log.list().length);

		// The report is html table cells; it shows the jdbc url but not the password.
		String web = second.report4DatabaseSystem(false, true);
		assertTrue(web.contains("<TD class=\"form\">jdbc:mysql://localhost:3306/n4e</TD"), web);
		assertFalse(web.contains("secret-pw"), web);
	}

	@Test
	void aMissingDbtypeFails() throws Exception {
		Properties n4edb = TestDatabase.properties();
		n4edb.remove("db1.dbtype");
		assertThrows(Exception.class, () -> new DatabaseSystem(n4edb, "sys3", "db1", "target/", "target/"));
	}

	@Test
	void copiesALogThroughTheWindowsCommandInterpreter() throws Exception {
		File from = Files.createTempDirectory("log").toFile();
		File to = Files.createTempDirectory("logold").toFile();
		Files.write(new File(from, "n4edb_database-1.log").toPath(), "log line".getBytes());
		// The arguments are the interpreter to run, the source directory without a trailing slash,
		// the target directory with one, and the file name.
		DatabaseSystem.copyFileOsWindows(new File("stubs/cmd").getAbsolutePath(), from.getPath(),
				to.getPath() + "/", "n4edb_database-1.log");
		assertEquals("log line", read(new File(to, "n4edb_database-1.log")));
	}
}

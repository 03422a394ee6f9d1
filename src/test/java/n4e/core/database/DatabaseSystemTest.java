package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DatabaseSystemTest {

	@Test
	void copiesALogThroughTheWindowsCommandInterpreter() throws Exception {
		File from = Files.createTempDirectory("log").toFile();
		File to = Files.createTempDirectory("logold").toFile();
		Files.write(new File(from, "n4edb_database-1.log").toPath(), "log line".getBytes());
		DatabaseSystem.copyFileOsWindows(new File("stubs/cmd").getAbsolutePath(), from.getPath(),
				to.getPath() + "/", "n4edb_database-1.log");
		assertEquals("log line", new String(Files.readAllBytes(new File(to, "n4edb_database-1.log").toPath())));
	}
}

/*
 * Runs DbAccessProtocol and DbAccessReadProtocol against n4edb, with a fresh client in each test.
 * It covers insert, read, change and delete with their codes and German or English messages, and
 * the insert that is refused without a name. It also checks that failing loads and inserts return
 * their connection, that an insert marks the KeyWord of its protocoltype as in use, and that a
 * delete writes a Protocol entry when the system's list names the table.
 */
package n4e.core.dbaccess;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;
import n4e.core.database.DatabaseManager;
import n4e.core.database.DbCheck;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DbMessages_en;

class DbAccessProtocolTest {

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
	}

	@Test
	void insertReadChangeAndDelete() throws Exception {
		List4SysUser user = TestDatabase.user("de", 1, TestDatabase.newClient());
		// A date with no time of day, so the value read back from the actiondate column can equal
		// it.
		Date actiondate = new SimpleDateFormat("dd.MM.yyyy").parse("01.03.2026");
		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setName("Kunde");
		record.setProtocoltype("type:1");
		record.setActiondate(actiondate);
		record.setTableuid("row:1");
		record.setShorttext("kurz");
		// The umlaut and the single quotes must pass to the database and come back unchanged.
		record.setText("Schlüssel 'quoted'");
		assertTrue(record.putToSink(null));
		// Language "de" gives German messages; an insert returns 100, a change 101 and a delete
		// 102.
		assertEquals(100, record.errCode);
		assertEquals("Neue Daten wurden erfolgreich gespeichert (Protocol).", record.errMess);
		String uid = record.getUniqueid();

		DbAccessReadProtocol read = new DbAccessReadProtocol(user, uid, "all", null, null);
		assertTrue(read.success, read.errMess);
		// A new row has version 0, and its creator is the user's uniqueid user1.
		assertEquals(0L, read.getVersion());
		assertEquals(record.getCreated(), read.getCreated());
		assertEquals("user1", read.getCreator());
		assertEquals(user.getClientUniqueid(), read.getClient());
		assertEquals("Kunde", read.getName());
		assertEquals("type:1", read.getProtocoltype());
		assertEquals(actiondate, read.getActiondate());
		// getFieldAsString writes a date in the date definition dd.MM.yyyy.
		assertEquals("01.03.2026", read.getFieldAsString("actiondate"));
		assertEquals("row:1", read.getTableuid());
		assertEquals("kurz", read.getShorttext());
		assertEquals("Schlüssel 'quoted'", read.getText());

		// A record loaded by uniqueid is writable with hasdata true, and hasChanged compares each
		// field with its loaded value.
		DbAccessProtocol change = new DbAccessProtocol(user, uid, "all", null, null);
		assertTrue(change.hasdata);
		change.setText("neu");
		assertTrue(change.hasChanged("text"));
		assertFalse(change.hasChanged("name"));
		assertTrue(change.putToSink(null));
		assertEquals(101, change.errCode);
		assertEquals("Bestehende Daten wurden erfolgreich erneuert (Protocol).", change.errMess);
		read = new DbAccessReadProtocol(user, uid, "all", null, null);
		// A change raises the version from 0 to 1 and sets changedfrom, while the fields not set
		// keep their values.
		assertEquals(1L, read.getVersion());
		assertEquals("user1", read.getChangedfrom());
		assertEquals("neu", read.getText());
		assertEquals("Kunde", read.getName());

		assertTrue(change.deleteInSink(null));
		assertEquals(102, change.errCode);
		assertEquals("Daten wurden erfolgreich gelöscht (Protocol).", change.errMess);
		read = new DbAccessReadProtocol(user, uid, "all", null, null);
		assertFalse(read.success);
		// Reading a deleted uniqueid finds no row: success is false and errCode is -17.
		assertEquals(-17, read.errCode);
		assertEquals("Es wurden keine Daten gefunden (Protocol).", read.errMess);

		// With a null uniqueid and no sqlAdd there is no database access, and errCode is -19.
		read = new DbAccessReadProtocol(user, null, "all", null, null);
		assertEquals(-19, read.errCode);
		assertEquals("Die uniqueid und sqlAdd sind null, daher kein Datenbankzugiff (Protocol).", read.errMess);
	}

	@Test
	void anInsertWithoutNameIsRefused() throws Exception {
		// Language "en" with index 2 gives English messages; the missing name gives -1007, and no
		// row is written.
		List4SysUser user = TestDatabase.user("en", 2, TestDatabase.newClient());
		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setProtocoltype("type:1");
		assertFalse(record.putToSink(null));
		assertEquals(-1007, record.errCode);
		assertEquals("The field Name has to have data (Protocol)!", record.errMess);
		assertFalse(new DbAccessReadProtocol(user, record.getUniqueid(), "all", null, null).success);

		// a rule that cannot be checked fails the check
		record.setName("Kunde");
		// The check object, built alone with English messages and given null as the last argument,
		// returns false with ERROR_Ex instead of throwing.
		DbAccessCheckProtocol check = new DbAccessCheckProtocol(new Tool4DbMessages_en("Protocol"));
		assertFalse(check.checkData(record, true, null));
		assertEquals(DbCheck.ERROR_Ex, check.errCode);
	}

	@Test
	void failingLoadsAndInsertsGiveTheirConnectionBack() throws Exception {
		// n4edb.properties sets max_conn 10, so ten connections kept by failures use up the pool
		List4SysUser user = TestDatabase.user("en", 2, TestDatabase.newClient());
		// Each bad condition throws; if the ten failures kept their connections, the pool of 10
		// would be empty and the next read would throw instead of returning -17.
		for (int i = 0; i < 10; i++) {
			assertThrows(Exception.class, () -> new DbAccessReadProtocol(user, null, "all", null, null, "nosuchfield=1"));
		}
		assertEquals(-17, new DbAccessReadProtocol(user, "none", "all", null, null).errCode);
		for (int i = 0; i < 10; i++) {
			assertThrows(Exception.class, () -> new DbAccessProtocol(user, null, "all", null, null, "nosuchfield=1"));
		}
		assertEquals(-17, new DbAccessReadProtocol(user, "none", "all", null, null).errCode);

		// A client id longer than the client column makes MySQL refuse the insert with "Data too
		// long". After ten such failures a normal insert must still get a connection.
		DbAccessProtocol tooLong = new DbAccessProtocol(TestDatabase.user("en", 2, TestDatabase.newClient() + "-longer-than-the-column-client"));
		tooLong.setName("Kunde");
		tooLong.setProtocoltype("type:1");
		for (int i = 0; i < 10; i++) {
			Exception ex = assertThrows(Exception.class, () -> tooLong.putToSink(null));
			assertTrue(ex.getMessage().contains("Data too long"), ex.getMessage());
		}
		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setName("Kunde");
		record.setProtocoltype("type:1");
		assertTrue(record.putToSink(null));
	}

	@Test
	void theKeyWordOfTheProtocolTypeIsMarkedAsUsed() throws Exception {
		String client = TestDatabase.newClient();
		String keyword = "kw" + client;
		// The KeyWord row starts with inuse 0, and its uniqueid is then used as the protocoltype.
		TestDatabase.execute("INSERT INTO KeyWord (uniqueid,client,inuse,name) VALUES (?,?,0,'Typ')", keyword, client);
		DbAccessProtocol record = new DbAccessProtocol(TestDatabase.user("de", 1, client));
		record.setName("Kunde");
		record.setProtocoltype(keyword);
		assertTrue(record.putToSink(null));
		// The insert sets inuse to 1, and the read returns the keyword's name "Typ" as the text of
		// protocoltype.
		assertEquals("1", TestDatabase.queryString("SELECT inuse FROM KeyWord WHERE uniqueid=?", keyword));
		assertEquals("Typ", new DbAccessReadProtocol(TestDatabase.user("de", 1, client), record.getUniqueid(), "all", null, null)
				.getFieldAsString("protocoltype"));
	}

	@Test
	void aDeleteWritesAProtocolEntryWhenTheSystemsListNamesTheTable() throws Exception {
		Properties n4edb = TestDatabase.properties();
		// The second system n4eprot takes the same db1 settings, so it uses the same database, and
		// queryString through n4edb sees its rows.
		n4edb.setProperty("UsedDatabaseSystems", "n4eprot");
		n4edb.setProperty("db1.protocol", "Protocol");
		n4edb.remove("db1.logname");
		File dir = Files.createTempDirectory("prop").toFile();
		FileOutputStream out = new FileOutputStream(new File(dir, "n4edb.properties"));
		n4edb.store(out, null);
		out.close();
		new DatabaseManager(dir.getPath() + "/", TestDatabase.LOG, TestDatabase.LOG_OLD, false);

		String client = TestDatabase.newClient();
		List4SysUser user = new List4SysUser(null, "user1", "tester", "Test User", "de", 1,
				null, null, null, client, null, null, null, "n4eprot", "n4eprot");
		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setName("Kunde");
		record.setProtocoltype("type:1");
		assertTrue(record.putToSink(null));
		record = new DbAccessProtocol(user, record.getUniqueid(), "all", null, null);
		assertTrue(record.deleteInSink(null));
		assertEquals(102, record.errCode);
		// The delete wrote a row named Protocol whose tableuid is the deleted uniqueid and whose
		// shorttext is the userid tester, not the user's uniqueid.
		assertEquals("tester", TestDatabase.queryString(
				"SELECT shorttext FROM Protocol WHERE name='Protocol' AND tableuid=? AND client=?", record.getUniqueid(), client));
	}
}

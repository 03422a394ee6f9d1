/*
 * Tests that Protocol rows of two clients survive a round trip through Tool4DatabaseImportExport,
 * and that a direct table export writes XML. The record helper stores rows through
 * DbAccessProtocol, and read collects the FIELDS values as strings so rows can be compared before
 * and after. The entry helper builds the raw ArrayList descriptors that the tool takes as table
 * lists. The first test exports, deletes, imports and compares the rows, then imports again while
 * one row still exists to check the failure and rollback.
 */
package n4e.core.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;
import n4e.core.dbaccess.DbAccessProtocol;
import n4e.core.dbaccess.DbAccessReadProtocol;
import n4e.core.list.List4SysUser;

class Tool4DatabaseImportExportTest {

	/**
	 * Columns compared before and after the round trip; read returns its values in this order, so
	 * assertArrayEquals compares column by column.
	 */
	private static final String[] FIELDS = {"uniqueid", "version", "created", "creator", "changed",
			"changedfrom", "inuse", "client", "name", "protocoltype", "actiondate", "tableuid", "shorttext", "text"};

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
	}

	/** a record, changed once or never changed, so that changed and changedfrom stay null */
	private static DbAccessProtocol record(List4SysUser user, String text, boolean change) throws Exception {
		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setName("export");
		record.setProtocoltype("type:export");
		record.setActiondate(new Date());
		record.setText(text);
		// errMess becomes the assertion message, so a failed write shows the database's reason.
		assertTrue(record.putToSink(null), record.errMess);
		// Reloads the stored row by its uniqueid so the returned object holds the stored values
		// before the optional second write.
		record = new DbAccessProtocol(user, record.getUniqueid(), "all", null, null);
		if (!change) return record;
		// The second write gives recordA a change stamp, which the export and import must carry
		// over unchanged.
		record.setShorttext("changed");
		assertTrue(record.putToSink(null), record.errMess);
		return record;
	}

	private static String[] read(List4SysUser user, String uid) throws Exception {
		DbAccessReadProtocol read = new DbAccessReadProtocol(user, uid, "all", null, null);
		assertTrue(read.success, read.errMess);
		String[] values = new String[FIELDS.length];
		// Every value, dates included, is taken in its string form, so assertArrayEquals compares
		// plain strings.
		for (int i = 0; i < FIELDS.length; i++) values[i] = read.getFieldAsStringKey(FIELDS[i], true);
		return values;
	}

	/**
	 * Nested calls build descriptors such as ("core","Protocol") or ("core","Protocol", ids).
	 */
	private static ArrayList entry(Object... values) {
		return new ArrayList(Arrays.asList(values));
	}

	@Test
	void exportAndImportGiveTheRowsBack() throws Exception {
		List4SysUser userA = TestDatabase.user("de", 1, TestDatabase.newClient());
		List4SysUser userB = TestDatabase.user("de", 1, TestDatabase.newClient());
		DbAccessProtocol recordA = record(userA, "Schlüssel & <Wert>", true);
		DbAccessProtocol recordB = record(userB, "zweiter Mandant", false);
		String[] before = read(userA, recordA.getUniqueid());
		String[] beforeB = read(userB, recordB.getUniqueid());

		File dir = Files.createTempDirectory("export").toFile();
		String xmlpath = dir.getPath() + "/";
		// Each id is "uniqueid|client", here one row from each of the two clients.
		ArrayList ids = entry(recordA.getUniqueid() + "|" + userA.getClientUniqueid(),
				recordB.getUniqueid() + "|" + userB.getClientUniqueid());
		ArrayList list = entry(entry("core", "Protocol"), entry("core", "Protocol", ids));
		Tool4DatabaseImportExport tool = new Tool4DatabaseImportExport(userA, "n4edb");
		String clientA = userA.getClientUniqueid();
		// The export covers rows of userB's client, yet the next assertion expects userA's client
		// id to be the same afterwards.
		assertTrue(tool.exportAllTables(list, xmlpath), tool.errMess);
		assertEquals(clientA, userA.getClientUniqueid());
		assertTrue(new File(dir, "Database_Serialize_Protocol.object").exists());

		// Both rows are removed so that only the import can bring them back.
		assertTrue(recordA.deleteInSink(null));
		assertTrue(recordB.deleteInSink(null));
		assertTrue(tool.importAllTables(entry(entry("core", "Protocol")), xmlpath), tool.errMess);
		assertArrayEquals(before, read(userA, recordA.getUniqueid()));
		assertArrayEquals(beforeB, read(userB, recordB.getUniqueid()));
		// recordB was never changed, so its changedfrom must still be null after the import.
		assertNull(TestDatabase.queryString("SELECT changedfrom FROM Protocol WHERE uniqueid=?", recordB.getUniqueid()));

		// a row that exists already fails the import, and the row imported before it is rolled back
		new DbAccessProtocol(userA, recordA.getUniqueid(), "all", null, null).deleteInSink(null);
		// recordA's row is gone again while recordB's row still exists, so the import meets an
		// existing key; the test expects false, a negative errCode and a message containing
		// "duplicate".
		assertFalse(tool.importTable("core", "Protocol", xmlpath));
		assertTrue(tool.errCode < 0);
		assertTrue(tool.errMess.toLowerCase().contains("duplicate"), tool.errMess);
		assertFalse(new DbAccessReadProtocol(userA, recordA.getUniqueid(), "all", null, null).success);
		assertArrayEquals(beforeB, read(userB, recordB.getUniqueid()));
	}

	@Test
	void aDirectExportWritesItsXmlToThePathGiven() throws Exception {
		List4SysUser user = TestDatabase.user("en", 1, TestDatabase.newClient());
		DbAccessProtocol record = record(user, "direct", true);
		File dir = Files.createTempDirectory("export").toFile();
		Tool4DatabaseImportExport tool = new Tool4DatabaseImportExport(user, "n4edb");
		assertTrue(tool.exportTable("core", "Protocol", dir.getPath() + "/"), tool.errMess);
		// ISO-8859-1 maps each byte to one char, so the ASCII uniqueid can be found in the text
		// whatever the file's other characters are.
		String xml = new String(Files.readAllBytes(new File(dir, "Database_Protocol.xml").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(xml.contains("<Field fieldname=\"uniqueid\">" + record.getUniqueid() + "</Field>"));
	}
}

/*
 * Checks the field lists and the byte text of DbAccessRead through a DbAccessReadProtocol made
 * without a database. It also checks how setProtocol sets the protocol flag from the db1.protocol
 * list of a system built for the test.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;
import n4e.core.dbaccess.DbAccessReadProtocol;

class DbAccessReadTest {

	@Test
	void listsOfFieldsAsTheirCommentsSay() {
		DbAccessReadProtocol read = new DbAccessReadProtocol();
		assertEquals(Arrays.asList("uniqueid", "version", "created", "creator", "changed", "changedfrom", "inuse", "client"),
				read.getListOfFields(read.LIST_OF_STD_TABLE_FIELDS));
		// The list selector is also accepted boxed as Integer; Protocol has six fields of its own.
		assertEquals(6, read.getListOfFields(Integer.valueOf(read.LIST_OF_INDIV_TABLE_FIELDS)).size());
		// The value is split at semicolons and empty parts at the ends are dropped; a name with
		// parentheses stays whole.
		read.publicforeignkey = ";idKeySet(name,name2);idClient;";
		assertEquals(Arrays.asList("idKeySet(name,name2)", "idClient"), read.getListOfFields(read.LIST_OF_PUBLIC_FOREIGN_KEYS));
		// An unknown selector gives an empty list rather than an exception.
		assertTrue(read.getListOfFields(99).isEmpty());
		// Each byte is written as a signed decimal, with a space between bytes.
		assertEquals("1 -2 127", read.getByteStringFromByteArray(new byte[] {1, -2, 127}));
	}

	private static boolean protocol(String list, String tablename) throws Exception {
		Properties n4edb = TestDatabase.properties();
		n4edb.remove("db1.logname");
		n4edb.setProperty("db1.inc_conn", "0");
		if (list == null) n4edb.remove("db1.protocol");
		else n4edb.setProperty("db1.protocol", list);
		DbAccess access = new DbAccess();
		access.myDatabaseConnectionSet = new DatabaseConnectionSet(new DatabaseSystem(n4edb, "prot", "db1", "target/", "target/"), false);
		access.setProtocol(tablename);
		return access.protocol;
	}

	@Test
	void protocolFlagFromTheSystemsList() throws Exception {
		// "all" matches every table, and a name in the list must match whole, so "Proto" gives
		// false; "no" and a missing property also give false.
		assertTrue(protocol("all", "Protocol"));
		assertTrue(protocol("KeyWord,Protocol", "Protocol"));
		assertFalse(protocol("KeyWord,Protocol", "Proto"));
		assertFalse(protocol("no", "Protocol"));
		assertFalse(protocol(null, "Protocol"));
	}
}

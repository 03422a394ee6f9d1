/*
 * Tests the key word lookups of Tool4DbDatabase against one KeySet and four KeyWords inserted once
 * by SQL in @BeforeAll. Every uid and the set name carry a freshly made client id, so the rows of
 * one run do not mix with rows left by others. Key words a and c belong to the test client, b to
 * COMMON_CLIENT and d to a different client, and the tests check which of them a list holds.
 */
package n4e.core.tool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;
import n4e.core.list.List4KeyWord;

class Tool4DbDatabaseTest {

	/**
	 * The test expects the key word stored under this client to appear in the test client's list,
	 * unlike the one stored under "other" plus the client id.
	 */
	private static final String COMMON_CLIENT = "633848f:10b28307f38:-8000";
	private static String client;
	private static String keyset;
	private static String idkeyset;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		client = TestDatabase.newClient();
		keyset = "set" + client;
		idkeyset = "ks" + client;
		TestDatabase.execute("INSERT INTO KeySet (uniqueid,client,name) VALUES (?,?,?)", idkeyset, client, keyset);
		keyWord("a", client, "Alpha");
		keyWord("b", COMMON_CLIENT, "Beta");
		keyWord("c", client, "Gamma");
		keyWord("d", "other" + client, "Delta");
	}

	private static void keyWord(String id, String kwclient, String name) throws Exception {
		// Name columns get the name plus a digit, so the language number of the user picks the
		// column: 1 gives "Alpha", 2 gives "Alpha2". All parameter columns get p1 to p5.
		TestDatabase.execute("INSERT INTO KeyWord (uniqueid,client,idkeyset,name,name2,name3,name4,name5,"
				+ "parameter1,parameter2,parameter3,parameter4,parameter5) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
				id + client, kwclient, idkeyset, name, name + "2", name + "3", name + "4", name + "5",
				"p1", "p2", "p3", "p4", "p5");
	}

	@Test
	void namesInTheColumnOfTheUsersLanguage() throws Exception {
		// The second argument of TestDatabase.user is the language number; 6 lies past the five
		// name columns, and the test expects that to throw.
		assertEquals("Alpha", new Tool4DbDatabase(TestDatabase.user("de", 1, client)).getKeyWordNameByUid("a" + client));
		Tool4DbDatabase english = new Tool4DbDatabase(TestDatabase.user("en", 2, client));
		assertEquals("Alpha2", english.getKeyWordNameByUid("a" + client));
		// An unknown uid yields a text rather than null, and "n4eempty" yields the empty string.
		assertEquals("no key word found with uid: x" + client, english.getKeyWordNameByUid("x" + client));
		assertEquals("", english.getKeyWordNameByUid("n4eempty"));
		assertThrows(Exception.class,
				() -> new Tool4DbDatabase(TestDatabase.user("en", 6, client)).getKeyWordNameByUid("a" + client));
	}

	@Test
	void listOfAKeySetWithoutTheExcludedIds() throws Exception {
		// Excluded ids are given as ";uid;", so only c is dropped, leaving a and then b; with null
		// nothing is dropped and a, b and c remain, three in all.
		ArrayList list = new Tool4DbDatabase(TestDatabase.user("de", 1, client)).getKeyWordNameList(keyset, ";c" + client + ";");
		assertEquals(2, list.size());
		assertEquals("a" + client, ((List4KeyWord) list.get(0)).getUniqueid());
		assertEquals("Alpha", ((List4KeyWord) list.get(0)).getName());
		assertEquals("Beta", ((List4KeyWord) list.get(1)).getName());
		assertEquals(3, new Tool4DbDatabase(TestDatabase.user("de", 1, client)).getKeyWordNameList(keyset, null).size());
		// An unknown key set yields null, not an empty list.
		assertNull(new Tool4DbDatabase(TestDatabase.user("de", 1, client)).getKeyWordNameList("none" + client, null));
	}

	@Test
	void parametersAndAllRowsOfATable() throws Exception {
		Tool4DbDatabase t4db = new Tool4DbDatabase(TestDatabase.user("de", 1, client));
		assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "p5"), t4db.getKeyWordParameterByUid("a" + client));
		// An unknown uid yields five nulls rather than an empty or null list.
		assertEquals(Arrays.asList(null, null, null, null, null), t4db.getKeyWordParameterByUid("x" + client));
		// Rows come back as "uniqueid|client", the same form the export test uses for its ids.
		assertTrue(t4db.Tool4DatabaseImportExport_AllRows("core", "KeySet", "n4edb").contains(idkeyset + "|" + client));
	}
}

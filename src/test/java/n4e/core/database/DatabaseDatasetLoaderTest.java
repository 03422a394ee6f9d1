/*
 * Inserts Protocol rows named b, a and c for one fresh client and d for another. It checks that
 * DatabaseDatasetLoader returns one access object per row of the user's client, in the order
 * asked: getDataSet gives writable DbAccessProtocol objects and getDataSetRead gives
 * DbAccessReadProtocol objects.
 */
package n4e.core.database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import n4e.core.TestDatabase;
import n4e.core.dbaccess.DbAccessProtocol;
import n4e.core.dbaccess.DbAccessReadProtocol;
import n4e.core.list.List4SysUser;

class DatabaseDatasetLoaderTest {

	private static List4SysUser user;
	private static List4SysUser other;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		user = TestDatabase.user("de", 1, TestDatabase.newClient());
		other = TestDatabase.user("de", 1, TestDatabase.newClient());
		// The insert order b, a, c differs from the name order, so a result of "abc" shows the
		// order clause was applied.
		insert(user, "b");
		insert(user, "a");
		insert(user, "c");
		insert(other, "d");
	}

	private static void insert(List4SysUser owner, String name) throws Exception {
		DbAccessProtocol record = new DbAccessProtocol(owner);
		record.setName(name);
		record.setProtocoltype("type:set");
		assertTrue(record.putToSink(null), record.errMess);
	}

	/**
	 * Joins the name field of every object in list order; for example three rows sorted by name
	 * give "abc".
	 */
	private static String names(ArrayList dataSet) throws Exception {
		String names = "";
		for (int i = 0; i < dataSet.size(); i++) names += ((DbAccessRead) dataSet.get(i)).getFieldAsString("name");
		return names;
	}

	@Test
	void oneObjectPerRowOfTheUsersClientInTheOrderAsked() throws Exception {
		DatabaseDatasetLoader loader = new DatabaseDatasetLoader();
		// The condition is null and the order is "name", so the other client's d is left out and
		// the three rows come in name order.
		ArrayList dataSet = loader.getDataSet(user, "Protocol", "all", null, null, null, "name", "core");
		assertEquals("abc", names(dataSet));
		assertTrue(dataSet.get(0) instanceof DbAccessProtocol);
		// The condition name<>'b' with name DESC leaves c then a; "n4e" as the package loads the
		// same Protocol classes as "core".
		dataSet = loader.getDataSetRead(user, "Protocol", "all", null, null, "name<>'b'", "name DESC", "n4e");
		assertEquals("ca", names(dataSet));
		assertTrue(dataSet.get(0) instanceof DbAccessReadProtocol);

		// getDataSet on a loaded object reads the client's whole set again, without the condition
		// it was loaded with, so b is back.
		DbAccessReadProtocol read = (DbAccessReadProtocol) dataSet.get(0);
		assertEquals("abc", names(read.getDataSet("name")));
		DbAccessProtocol write = (DbAccessProtocol) new DatabaseDatasetLoader().getDataSet(user, "Protocol", "all", null, null, null, "name", "core").get(0);
		assertEquals("cba", names(write.getDataSet("name DESC")));
	}

	@Test
	void allClientsWithoutUseclient() throws Exception {
		String sql = "client IN ('" + user.getClientUniqueid() + "','" + other.getClientUniqueid() + "')";
		// the access classes read a row of any client for a user without client
		List4SysUser withoutClient = TestDatabase.user("de", 1, null);
		// This loader is built with false for a user without client, so rows of both test clients
		// come back, giving "abcd"; the sql condition keeps other clients' rows out.
		assertEquals("abcd", names(new DatabaseDatasetLoader(false).getDataSetRead(withoutClient, "Protocol", "all", null, null, sql, "name", "core")));
	}
}

/*
 * Runs AC.io.sql.query through the shared reflect handler against two local MariaDB databases, and
 * checks the rows it answers. start runs the mariadb client to create the test user and both
 * databases, then writes one table t into each over JDBC, then takes the handler; every test reads
 * those rows, so start has to finish first. call turns a handle result into rows with a second
 * call to AC.data._get, while an error string starting with # is passed back as its JSON text.
 */
package jkr.parser.lib.server.functions.io.sql;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

/**
 * Needs MariaDB on localhost:3306, whose root logs in through the unix socket (.ci/run starts it).
 */
public class SqlFunctionsTest {

	private static final String PARAMS = "{\"host\":\"localhost\",\"login\":\"fsrv_test\",\"password\":\"fsrv-test-pw\",\"database\":";
	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		Process setup = new ProcessBuilder("mariadb", "-e", "CREATE USER IF NOT EXISTS 'fsrv_test'@'localhost' IDENTIFIED BY 'fsrv-test-pw';"
				+ "CREATE DATABASE IF NOT EXISTS fsrv_test_a; CREATE DATABASE IF NOT EXISTS fsrv_test_b;"
				+ "GRANT ALL ON fsrv_test_a.* TO 'fsrv_test'@'localhost'; GRANT ALL ON fsrv_test_b.* TO 'fsrv_test'@'localhost';")
				.inheritIO().start();
		// A nonzero exit stops setup here, before JDBC tries to log in as a user that may not
		// exist.
		assertEquals(0, setup.waitFor());
		table("fsrv_test_a", new Object[][] {{1, "one", "2020-01-31"}, {2, "two", "2021-06-01"}, {3, "three", null}});
		table("fsrv_test_b", new Object[][] {{10, "ten", "1999-12-31"}});
		rfh = XlloopServerTest.handler();
	}

	private static void table(String database, Object[][] rows) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + database, "fsrv_test", "fsrv-test-pw")) {
			Statement statement = connection.createStatement();
			// CREATE OR REPLACE drops any earlier t, so a rerun starts from exactly the rows given
			// here.
			statement.execute("CREATE OR REPLACE TABLE t (id INT, name VARCHAR(20), d DATE)");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO t VALUES (?, ?, ?)");
			for (Object[] row: rows) {
				for (int i = 0; i < row.length; i++) {
					// JDBC parameters count from 1, so column i of the row binds to parameter i +
					// 1.
					insert.setObject(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
	}

	private static String call(String name, String args) {
		JsonElement result = XlloopServerTest.call(rfh, name, args);
		// Errors come back as a string starting with #; any other result is a handle whose rows
		// AC.data._get reads.
		return result.getAsString().startsWith("#") ? result.toString()
				: XlloopServerTest.call(rfh, "AC.data._get", "[" + result + ", \"\", 0]").toString();
	}

	@Test
	public void queryAnswersTheRowsOfTheDatabaseEachCallNames() {
		// The type map makes column index 2 a date, so d comes back as a day serial number, and
		// row 3's null date stays null.
		assertEquals("[[1.0,\"one\",43861.0],[2.0,\"two\",44348.0],[3.0,\"three\",null]]",
				call("AC.io.sql.query", "[\"SELECT * FROM t ORDER BY id\", " + PARAMS + "\"fsrv_test_a\"}, {\"2\": \"date\"}, 0]"));
		// The two text parts make one statement, and the final argument 1 lays the single row out
		// as a column; with no type map the date stays text.
		assertEquals("[[10.0],[\"ten\"],[\"1999-12-31\"]]",
				call("AC.io.sql.query", "[[\"SELECT * FROM t\", \"WHERE id &gt; 2\"], " + PARAMS + "\"fsrv_test_b\"}, null, 1]"));
	}

	@Test
	public void failedQueryAnswersItsReasonAndTheNextQueryRuns() {
		// Only id 1 comes back, so the &lt; in the statement acts as a less-than comparison.
		String rows = "[\"SELECT id FROM t WHERE id &lt; 2\", " + PARAMS + "\"fsrv_test_a\"}, null, 0]";
		assertEquals("[[1.0]]", call("AC.io.sql.query", rows));
		assertEquals("\"#Table 'fsrv_test_a.missing' doesn't exist\"",
				call("AC.io.sql.query", "[\"SELECT * FROM missing\", " + PARAMS + "\"fsrv_test_a\"}, null, 0]"));
		// The same query answers the same row after the failing one, so a failed query leaves the
		// next call working.
		assertEquals("[[1.0]]", call("AC.io.sql.query", rows));
	}
}

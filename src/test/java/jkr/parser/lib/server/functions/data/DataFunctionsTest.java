/*
 * Checks the AC.data, AC.data.parse, AC.data.convert and AC.io.csv functions through the handler
 * the server builds, with call adding the "AC." prefix. h() returns a handle already quoted for
 * splicing into the next call's argument array. get() reads a handle back through data._get, where
 * the last argument transposes. Most functions here answer JSON null on bad input, while
 * arrayToMap and a missing CSV file answer '#' messages. CSV files go into a temporary folder that
 * is new for each test.
 */
package jkr.parser.lib.server.functions.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

public class DataFunctionsTest {

	/**
	 * Built once for all tests; handles made in one test are not reused in another.
	 */
	private static ReflectFunctionHandler rfh;

	/**
	 * JUnit creates the folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		rfh = XlloopServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, "AC." + name, args);
	}

	/** The handle the call answers, quoted for the next call's arguments. */
	private static String h(String name, String args) {
		// getAsString throws when the call answers JSON null, so h is only used where a handle is
		// expected.
		return "\"" + call(name, args).getAsString() + "\"";
	}

	/** The object behind a handle as the spreadsheet reads it back. */
	private static String get(String handle, int transpose) {
		// The handle is spliced unquoted, so a plain JSON number or string can stand in for it, as
		// readingBack does.
		return call("data._get", "[" + handle + ", \"\", " + transpose + "]").toString();
	}

	@Test
	public void mapsFromKeysAndValues() {
		// With parse flag 1, keys are trimmed and ">p", ">q" nest under y, so y's own value reads
		// back as "" and the children read back as "> p" and "> q"; " z " becomes z.
		assertEquals("[[\"x\",1.0],[\"y\",\"\"],[\"> p\",2.0],[\"> q\",3.0],[\"z\",4.0]]",
				get(h("data.map", "[[\"x\", \"y\", \">p\", \">q\", \" z \"], [1, 0, 2, 3, 4], 1]"), 0));
		// With parse 0, the null key is dropped together with its value 9, strings are trimmed,
		// and ">p" stays a plain key.
		assertEquals("[[\"a\",\"v\"],[\">p\",2.0]]", get(h("data.map", "[[\" a \", null, \">p\"], [\" v \", 9, 2], 0]"), 0));
		// Keys and values of different lengths, or a jump of two levels while parsing, answer
		// null.
		assertTrue(call("data.map", "[[\"a\", \"b\"], [1], 0]").isJsonNull());
		assertTrue(call("data.map", "[[\"a\", \">>b\"], [1, 2], 1]").isJsonNull());
		// mapn groups values by key: a collects 1, 3, 1 and reads back as [1, 3], the null key is
		// dropped, leaving 2 keys.
		String mapn = h("data.mapn", "[[\"a\", \"b\", \"a\", \"a\", null], [1, 2, 3, 1, 5]]");
		assertEquals("[1.0,3.0]", get(h("data.list_x", "[" + h("data.element", "[" + mapn + ", \"a\"]") + ", 0, 0]"), 0));
		assertEquals(2, call("data.size", "[" + mapn + ", 1]").getAsInt());
		assertTrue(call("data.mapn", "[[\"a\", \"b\"], [1]]").isJsonNull());
		// listmap makes one map per value row, so element 2 is the third row, {a: 5, b: 6}.
		String rows = h("data.listmap", "[[\"a\", \"b\"], [[1, 2], [3, 4], [5, 6]], 0]");
		// With flag 1, values are read by column and keys are parsed: element 1 takes the second
		// column [0, 3, 4], so k holds p = 3 and q = 4.
		String columns = h("data.listmap", "[[\"k\", \">p\", \">q\"], [[0, 0], [1, 3], [2, 4]], 1]");
		assertEquals("[[\"a\",5.0],[\"b\",6.0]]", get(h("data.element", "[" + rows + ", 2]"), 0));
		assertEquals("[[\"k\",\"\"],[\"> p\",3.0],[\"> q\",4.0]]", get(h("data.element", "[" + columns + ", 1]"), 0));
		assertTrue(call("data.listmap", "[[\"a\"], [], 0]").isJsonNull());
	}

	@Test
	public void lists() {
		// Five points from -2 to 2 step by 1; transpose 1 reads the list back as one row.
		assertEquals("[[-2.0,-1.0,0.0,1.0,2.0]]", get(h("data.list_lin_x", "[-2, 2, 5]"), 1));
		// A count of 0 answers the text "empty array"; a null bound answers null.
		assertEquals("[\"empty array\"]", get(h("data.list_lin_x", "[0, 1, 0]"), 0));
		assertTrue(call("data.list_lin_x", "[0, null, 3]").isJsonNull());
		String cells = "[[1, \" a \"], [null, \"\"]]";
		// Cells are flattened row by row, trimmed, with null and "" kept; numeric flag 1 turns
		// every non-number into NaN; the third flag 1 drops null and "".
		assertEquals("[1.0,\"a\",null,\"\"]", get(h("data.list_x", "[" + cells + ", 0, 0]"), 0));
		assertEquals("[1.0,NaN,NaN,NaN]", get(h("data.list_x", "[" + cells + ", 1, 0]"), 0));
		assertEquals("[1.0,\"a\"]", get(h("data.list_x", "[" + cells + ", 0, 1]"), 0));
		assertTrue(call("data.list_x", "[[1], null, 0]").isJsonNull());
		// Ragged rows transposed with flag 1 are padded with null: [[1,2,3],[4]] gives [1,4],
		// [2,null], [3,null]; a null flag means no transpose.
		String table = h("data.list_xx", "[[[1, 2, 3], [4]], 1]");
		assertEquals("[[1.0,4.0],[2.0,null],[3.0,null]]", get(table, 0));
		assertEquals("[[1.0,2.0],[3.0,4.0]]", get(h("data.list_xx", "[[[1, 2], [3, 4]], null]"), 0));
		// each trailing argument is one element, a list handle included
		String pair = h("data._list_x", "[" + table + ", 7]");
		// The first element is the table handle itself, compared as its quoted JSON string.
		assertEquals(table, call("data.element", "[" + pair + ", 0]").toString());
		assertEquals(7.0, call("data.element", "[" + pair + ", 1]").getAsDouble(), 0);
	}

	@Test
	public void transformsOfLists() {
		String a = h("data._list_x", "[1, 2]");
		// merge lays the lists out as rows and pads the shorter one with "" to length 3.
		assertEquals("[[1.0,2.0,\"\"],[3.0,4.0,5.0]]", get(h("data.merge", "[[" + a + ", " + h("data._list_x", "[3, 4, 5]") + "]]"), 0));
		// Plain numbers in place of handles, or an empty list, answer null.
		assertTrue(call("data.merge", "[[1, 2]]").isJsonNull());
		assertTrue(call("data.merge", "[[]]").isJsonNull());
		String table = h("data.list_xx", "[[[\"a\", \"x1\", 1], [\"b\", \"y2\", 2], [\"c\", \"x3\", 3]], 0]");
		// Keeps rows whose column 1 matches "x", here a and c; an out-of-range column gives "empty
		// array" and a null column gives null.
		assertEquals("[[\"a\",\"x1\",1.0],[\"c\",\"x3\",3.0]]", get(h("data.filter", "[" + table + ", 1, \"x\"]"), 0));
		assertEquals("[[\"b\",\"y2\",2.0]]", get(h("data.filter", "[" + table + ", 2, \"2\"]"), 0));
		assertEquals("[\"empty array\"]", get(h("data.filter", "[" + table + ", 5, \"x\"]"), 0));
		assertTrue(call("data.filter", "[" + table + ", null, \"x\"]").isJsonNull());
		String list = h("data._list_x", "[3, null, 1]");
		assertEquals("[\"a\",\"b\",\"c\"]", get(h("data.sort", "[[\"b\", \"c\", \"a\"]]"), 0));
		// Sorting a list that holds null answers null.
		assertTrue(call("data.sort", "[" + list + "]").isJsonNull());
		// copy answers a new handle whose contents read back the same.
		String copy = h("data.copy", "[" + list + "]");
		assertTrue(!copy.equals(list));
		assertEquals(get(list, 0), get(copy, 0));
		// count answers each distinct value with its count in first-seen order; numbers come back
		// as 1.0, counts as integers.
		assertEquals("[[\"a\",2],[\"b\",1],[1.0,2],[null,1]]", get(h("data.count", "[[\"a\", \"b\", \"a\", 1, 1, null]]"), 0));
		assertTrue(call("data.count", "[null]").isJsonNull());
	}

	@Test
	public void readingBack() {
		String map = h("data.map", "[[\"a\", \"b\"], [1, \"t\"], 0]");
		String table = h("data.list_xx", "[[[1, 2, 3], [4, 5]], 0]");
		assertEquals("\"t\"", call("data.element", "[" + map + ", \"b\"]").toString());
		assertEquals("[4.0,5.0]", get(h("data.element", "[" + table + ", 1]"), 0));
		// A number that is no handle answers -1; an index past the end answers null.
		assertEquals(-1, call("data.element", "[5, \"b\"]").getAsInt());
		assertTrue(call("data.element", "[" + table + ", 9]").isJsonNull());
		// Sizes: the table has 2 rows and 3 as its longest row, the flat list has 1 in dimension
		// 2, and a plain string gives -1.
		assertEquals("[2,3,1,-1]", "[" + call("data.size", "[" + table + ", 1]") + "," + call("data.size", "[" + table + ", 2]")
				+ "," + call("data.size", "[" + h("data._list_x", "[1, 2, 3, 4]") + ", 2]") + "," + call("data.size", "[\"t\", 1]") + "]");
		assertTrue(call("data.size", "[" + table + ", null]").isJsonNull());
		assertEquals("\"t\"", call("data._get", "[" + map + ", \"b\", 0]").toString());
		// A null key path reads the whole map, like "".
		assertEquals("[[\"a\",1.0],[\"b\",\"t\"]]", call("data._get", "[" + map + ", null, 0]").toString());
		// Unlike list_xx's null fill, transposing on read pads short rows with "".
		assertEquals("[[1.0,4.0],[2.0,5.0],[3.0,\"\"]]", get(table, 1));
		// A value that is not a handle is read back unchanged.
		assertEquals("[3.5,\"abc\"]", "[" + get("3.5", 0) + "," + get("\"abc\"", 0) + "]");
		assertTrue(call("data._get", "[" + table + ", \"\", null]").isJsonNull());
	}

	@Test
	public void arrayToMapAndBack() {
		// Each leading '>' adds one level: b nests under a, 1 and 2.5 under b, c under a again,
		// and d is top level.
		String rows = "[[\"a\", 0], [\">b\", 0], [\">>1\", 7], [\">>2.5\", 8], [\">c\", 9], [\"d\", 1]]";
		String map = h("data.parse.arrayToMap", "[" + rows + "]");
		assertEquals("[[\"a\",\"\"],[\"> b\",\"\"],[\">> 1\",7.0],[\">> 2.5\",8.0],[\"> c\",9.0],[\"d\",1.0]]",
				get(h("data.convert.map2list", "[" + map + "]"), 0));
		String b = h("data.element", "[" + h("data.element", "[" + map + ", \"a\"]") + ", \"b\"]");
		// Numeric keys come back as numbers: 1 as an integer and 2.5 as a double.
		assertEquals("[[1,7.0],[2.5,8.0]]", get(h("data.convert.map2list", "[" + b + "]"), 0));
		// map2list also accepts a JSON object directly instead of a handle.
		assertEquals("[[\"k\",1.0],[\"j\",\"v\"]]", get(h("data.convert.map2list", "[{\"k\": 1, \"j\": \"v\"}]"), 0));
		String error = "#MapParserFunctions.arrayToMap(): ";
		// Errors cover a one-cell row, a jump of two levels, a first row already at level 1, and a
		// null key, whose index 1 is the second row.
		assertEquals(error + "Data dimension error: dimension of the data row b", call("data.parse.arrayToMap", "[[[\"a\", 1], [\"b\"]]]").getAsString());
		assertEquals(error + "Map structure error: the key b map-level exceeds the previos level by more than one",
				call("data.parse.arrayToMap", "[[[\"a\", 1], [\">>b\", 2]]]").getAsString());
		assertTrue(call("data.parse.arrayToMap", "[[[\">a\", 1]]]").getAsString().startsWith(error + "Map structure error"));
		assertEquals(error + "key at index 1 is null", call("data.parse.arrayToMap", "[[[\"a\", 1], [null, 2]]]").getAsString());
	}

	@Test
	public void csvSaveAndLoad() throws Exception {
		String dir = "\"" + folder.getRoot().getPath() + "\"";
		assertEquals("\"Data exported to 't.csv'\"",
				call("io.csv.save", "[[[\"a\", \"b,c\", 1], [2.5, null, \"q\\\"t\"]], " + dir + ", \"t.csv\"]").toString());
		assertEquals("a,\"b,c\",1.0\n2.5,,\"q\"\"t\"\n", new String(Files.readAllBytes(new File(folder.getRoot(), "t.csv").toPath())));
		// Loading with 0 keeps rows and reads empty fields as ""; loading with 1 transposes.
		assertEquals("[[\"a\",\"b,c\",1.0],[2.5,\"\",\"q\\\"t\"]]", get(h("io.csv.load", "[" + dir + ", \"t.csv\", 0]"), 0));
		assertEquals("[[\"a\",2.5],[\"b,c\",\"\"],[1.0,\"q\\\"t\"]]", get(h("io.csv.load", "[" + dir + ", \"t.csv\", 1]"), 0));
		// An empty directory with a full path in the file name also writes the file.
		call("io.csv.save", "[" + h("data.list_xx", "[[[1, 2, 3], [4, 5, 6]], 0]") + ", \"\", \"" + folder.getRoot() + "/u.csv\"]");
		assertEquals("[[1.0,4.0],[2.0,5.0],[3.0,6.0]]", get(h("io.csv.load", "[" + dir + ", \"u.csv\", 1]"), 0));
		// Saving into a missing directory answers null; loading a missing file answers '#' plus
		// the exception's class name.
		assertTrue(call("io.csv.save", "[[[1]], \"" + folder.getRoot() + "/no\", \"t.csv\"]").isJsonNull());
		assertTrue(call("io.csv.load", "[" + dir + ", \"none.csv\", 0]").getAsString().startsWith("#java.nio.file.NoSuchFileException"));
	}

	@Test
	public void csvKeepsALoneCarriageReturn() {
		String dir = "\"" + folder.getRoot().getPath() + "\"";
		// A lone carriage return inside a field survives save and load unchanged.
		call("io.csv.save", "[[[\"a\\rb\", 1]], " + dir + ", \"r.csv\"]");
		assertEquals("[[\"a\\rb\",1.0]]", get(h("io.csv.load", "[" + dir + ", \"r.csv\", 0]"), 0));
	}
}

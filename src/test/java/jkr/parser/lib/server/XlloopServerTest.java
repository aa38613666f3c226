/*
 * Tests the XlloopServer function bridge mostly without a network. handler() builds and
 * initializes a server and returns its ReflectFunctionHandler, and call() executes a named
 * function on a parsed JSON argument array and returns the JSON answer. Results that are not plain
 * values come back as handle strings such as "LinkedHashMap@…", which later calls pass back in as
 * arguments, typically to AC.data._get to read them as rows. Failures answer strings starting with
 * '#'. The public static helpers are reused by the function test classes. One test also runs the
 * server on a free port and posts to it over HTTP.
 */
package jkr.parser.lib.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;

public class XlloopServerTest {

	/**
	 * One handler serves every test in the class; it is built once before any test runs.
	 */
	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = handler();
	}

	/** The handler of a base server built as its main builds it. */
	public static ReflectFunctionHandler handler() throws Exception {
		XlloopServer server = new XlloopServer();
		server.initialize();
		return server.getReflectFunctionHandler();
	}

	/** Calls a registered function through the bridge's handler, as a request does. */
	public static JsonElement call(ReflectFunctionHandler rfh, String name, String args) {
		// args must be JSON array text; anything else makes getAsJsonArray throw before the
		// function runs.
		return rfh.execute(name, JsonParser.parseString(args).getAsJsonArray());
	}

	private static JsonElement call(String name, String args) {
		return call(rfh, name, args);
	}

	@Test
	public void functionsListsEveryRegisteredFunction() {
		String handle = call("AC.server.functions", "[]").getAsString();
		// Reading the function list back gives one row per function; the asserts below read its
		// columns as package, prefix, name, description, argument help and class.
		JsonArray rows = call("AC.data._get", "[\"" + handle + "\", \"\", 0]").getAsJsonArray();
		JsonArray map = null;
		for (JsonElement row: rows) {
			// Keeps the row whose name column is AC.data.map; rows are matched on index 2.
			if (row.getAsJsonArray().get(2).getAsString().equals("AC.data.map")) {
				map = row.getAsJsonArray();
			}
		}
		assertEquals("jkr.parser.lib.server.functions.data", map.get(0).getAsString());
		assertEquals("AC.data", map.get(1).getAsString());
		assertTrue(map.get(3).getAsString().startsWith("Create a map keys=>value object."));
		assertEquals("keys - list of keys; values - list of values; parse - if 1 then the mapping is parsed "
				+ "into multiple level mapping (based on the keys structure)", map.get(4).getAsString());
		assertEquals("jkr.parser.lib.server.functions.data.DataFunctions", map.get(5).getAsString());
		// Names from the sql and math groups show the list is not limited to AC.data.
		assertTrue(rows.toString().contains("\"AC.io.sql.query\""));
		assertTrue(rows.toString().contains("\"AC.math.Fx.linsum\""));
	}

	@Test
	public void registerAnswersObjectsRegistered() {
		assertEquals("Objects registered", call("AC.server.register", "[{\"a\": 1}]").getAsString());
	}

	@Test
	public void handleRoundTrip() {
		// Keys a and b with values 1 and 2; the final 0 leaves keys unparsed.
		String handle = call("AC.data.map", "[[\"a\", \"b\"], [1, 2], 0]").getAsString();
		assertTrue(handle, handle.startsWith("LinkedHashMap@"));
		// An empty key path reads the whole map as key/value rows, and numbers come back as
		// doubles: 1 becomes 1.0.
		assertEquals("[[\"a\",1.0],[\"b\",2.0]]", call("AC.data._get", "[\"" + handle + "\", \"\", 0]").toString());
		// A key path of "b" selects one value instead of rows.
		assertEquals(2.0, call("AC.data._get", "[\"" + handle + "\", \"b\", 0]").getAsDouble(), 0);
	}

	@Test
	public void errorsAnswerHashAndServingGoesOn() {
		// An unknown name is answered with a '#' message rather than an exception.
		assertEquals("#Unknown function AC.data.nothing", call("AC.data.nothing", "[]").getAsString());
		// A three-cell row fails arrayToMap's dimension check.
		String error = call("AC.data.parse.arrayToMap", "[[[\"a\", 1, 2]]]").getAsString();
		assertTrue(error, error.startsWith("#MapParserFunctions.arrayToMap(): Data dimension error"));
		// Calls still succeed after the errors above: 3 points from 0 to 1 give 0, 0.5 and 1.
		assertEquals("[0.0,0.5,1.0]", call("AC.data._get", "[\""
				+ call("AC.data.list_lin_x", "[0, 1, 3]").getAsString() + "\", \"\", 0]").toString());
	}

	@Test
	public void argumentsConvertByParameterTypeAndHandlesResolveInsideLists() {
		String a = call("AC.data.map", "[[\"a\", \"b\"], [1, 2], 0]").getAsString();
		String b = call("AC.data.map", "[[\"b\", \"c\"], [3, 4], 0]").getAsString();
		// The argument is a list of two handles, each resolved to its map; for the shared key b
		// the later map wins, so 2 becomes 3.
		String merged = call("AC.data.merge", "[[\"" + a + "\", \"" + b + "\"]]").getAsString();
		assertEquals("[[\"a\",1.0],[\"b\",3.0],[\"c\",4.0]]", call("AC.data._get", "[\"" + merged + "\", \"\", 0]").toString());
		// Each trailing argument becomes one element, and null is kept.
		String list = call("AC.data._list_x", "[1, \"x\", null]").getAsString();
		assertEquals("[1.0,\"x\",null]", call("AC.data._get", "[\"" + list + "\", \"\", 0]").toString());
		// A null parent builds a standalone sine; its value at x = 1 is checked against 2·sin(1).
		String sin = call("AC.math.F1.sin", "[null, 2, 1, 0]").getAsString();
		String values = call("AC.math.F1.eval", "[\"" + sin + "\", [0, 1], 0]").getAsString();
		assertEquals(2 * Math.sin(1), call("AC.data._get", "[\"" + values + "\", \"\", 0]").getAsJsonArray().get(1).getAsDouble(), 1e-12);
	}

	@Test
	public void servesOverHttp() throws Exception {
		int port;
		// A port that was free when the socket closed; it is set before initialize.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		XlloopServer http = new XlloopServer("Test");
		http.setPort(port);
		http.initialize();
		// run blocks while serving, so it goes on a daemon thread and checked exceptions are
		// wrapped.
		Thread thread = new Thread(() -> {
			try {
				http.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		String body = "{\"name\": \"AC.server.register\", \"args\": [{}]}";
		// Refused connections surface while writing the body; up to 52 tries with 100 ms sleeps,
		// about 5 s.
		for (int i = 0; ; i++) {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			} catch (ConnectException e) {
				if (i > 50) throw e;
				Thread.sleep(100);
				continue;
			}
			try (InputStream in = connection.getInputStream()) {
				assertEquals("\"Objects registered\"", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// One successful exchange ends the test.
			return;
		}
	}
}

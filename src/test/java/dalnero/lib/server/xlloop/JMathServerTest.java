/*
 * Integration tests that start one JMathServer, built as its main builds it, and call its
 * functions through the reflect handler. One test checks that the function list holds functions
 * from several libraries, and the other makes one call per area and checks its value. Object
 * handles returned by the server are re-quoted so they can be spliced into the JSON argument text
 * of later calls.
 */
package dalnero.lib.server.xlloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

public class JMathServerTest {

	private static ReflectFunctionHandler rfh;

	/** The handler of one JMathServer built as its main builds it, shared by the dalnero tests. */
	public static ReflectFunctionHandler handler() throws Exception {
		// The server is built on the first call and reused, so every test class asking for it
		// shares one instance; initialize must run before the handler is read.
		if (rfh == null) {
			JMathServer server = new JMathServer("JMath Server");
			server.initialize();
			rfh = server.getReflectFunctionHandler();
		}
		return rfh;
	}

	private static String call(String name, String args) throws Exception {
		JsonElement res = XlloopServerTest.call(handler(), name, args);
		// A string containing "@" is treated as an object handle and wrapped in quotes for the
		// next call's JSON; any other result is passed on as its JSON text.
		return res.isJsonPrimitive() && res.getAsString().contains("@") ? "\"" + res.getAsString() + "\"" : res.toString();
	}

	private static String read(String list) throws Exception {
		// AC.data._get with an empty key and 0 expands a list handle into its contents.
		return call("AC.data._get", "[" + list + ", \"\", 0]");
	}

	@Test
	public void functionsListsTheJMathFunctionsBesideTheBaseAndDocxOnes() throws Exception {
		String rows = read(call("AC.server.functions", "[]"));
		for (String f : new String[] {"AC.data.map", "AC.edit.docx.pkg.load", "AC.stats.reg.ols", "AC.stats.R.eval", "AC.math.optim.maxf.line"}) {
			assertTrue(f, rows.contains("\"" + f + "\""));
		}
	}

	@Test
	public void oneCallOfEachArea() throws Exception {
		// With x = 1..5 and y = 1,3,2,5,4, the means are 3 and 3 and the slope is (4 + 0 + 0 + 2 +
		// 2) / 10 = 0.8, so the intercept is 3 − 2.4 = 0.6, listed first.
		assertEquals("[0.5999999999999979,0.7999999999999998]",
				call("AC.stats.reg._get", "[" + call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], {\"add-constant\": 1}]") + ", \"coefficient\", 0]"));
		assertEquals("2.5", call("AC.stats.sample.moment.mean", "[[1,2,3,4]]"));
		String calc = call("AC.stats.markov.calc", "[" + call("AC.stats.markov.tree", "[1, 1, [1,2], [[0.9,0.1],[0.2,0.8]]]")
				+ ", {\"objective\": 1, \"discount\": 0.9}, [\"value-function\"]]");
		assertEquals("[[1.9000000000000001,1.0],[\"\",1.0]]", call("AC.stats.markov.getCalc", "[" + calc + ", \"V\"]"));
		assertEquals("[5.0]", read(call("AC.stats.R.get", "[" + call("AC.stats.R.eval", "[\"m <- mean(c(1,5,9))\"]") + ", \"m\", null]")));
		// The quadratic f(x) = −x² + 4x peaks at x = 2 inside [0, 5].
		String f = call("AC.math.Fn.quad", "[[[-1]], [4], 0]");
		String x = read(call("AC.math.optim.maxf.get", "[" + call("AC.math.optim.maxf.line", "[" + f + ", [0], [5], {\"method-line\": \"binary-search\"}]") + ", \"solution\"]"));
		assertEquals(2, Double.parseDouble(x.replaceAll("[\\[\\]]", "")), 1e-3);
	}
}

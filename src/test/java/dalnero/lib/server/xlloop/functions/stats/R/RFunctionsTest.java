/*
 * Drives the R functions through the reflect handler shared with the JMathServer tests. eval runs
 * lines of R and answers an ROutput handle, get reads one key of that output, and AC.data._get
 * turns the list handle that get answers into JSON text for comparison. Every test calls eval
 * first and passes its quoted handle on to get.
 */
package dalnero.lib.server.xlloop.functions.stats.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

import dalnero.lib.server.xlloop.JMathServerTest;

/** AC.stats.R. under JMathServer's prefix, on the one embedded R of this JVM. */
public class RFunctionsTest {

	private static final String LM = "[\"x <- c(1,2,3,4,5)\", \"y = c(2.1,3.9,6.2,7.8,10.1)\", \"fit <- lm(y ~ x)\", \"s <- summary(fit)\"]";

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		// One handler serves the whole class, and R state persists across calls: the z set in one
		// eval is still there in a later one.
		rfh = JMathServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String eval(String args) {
		String out = call("AC.stats.R.eval", args).getAsString();
		// The answer itself is the assertion message, so an R error text shows up when the check
		// fails.
		assertTrue(out, out.startsWith("ROutput@"));
		// Quoting the handle lets it be spliced into later JSON arguments as a string.
		return "\"" + out + "\"";
	}

	/** The output under key, a list handle read back as JSON text. */
	private static String get(String out, String key) {
		JsonElement res = call("AC.stats.R.get", "[" + out + ", \"" + key + "\", null]");
		// A JSON null answer means the key gave no value; it comes back as the text null and is
		// not read through AC.data._get.
		return res.isJsonNull() ? "null" : call("AC.data._get", "[" + res + ", \"\", 0]").toString();
	}

	@Test
	public void evalOneLineAndLinesOfTextDropsBlankOnes() {
		// A single line is its own output key: the mean of 1, 2, 3 and 6 is 12 / 4 = 3.
		assertEquals("[3.0]", get(eval("[\"mean(c(1,2,3,6))\"]"), "mean(c(1,2,3,6))"));
		// The whitespace-only middle line is dropped, so only v and w become output keys.
		String out = eval("[\"v <- c(4,8)\\n  \\nw <- sum(v)\\n\", null]");
		assertEquals("[\"v\",\"w\"]", get(out, "output-keys"));
		assertEquals("[12.0]", get(out, "w"));
		assertEquals("[[\"v\",\"REAL*\",\"double[]\",\"ArrayList[2]\"],[\"w\",\"REAL*\",\"double[]\",\"ArrayList[1]\"]]", get(out, "output-types"));
	}

	@Test
	public void getReadsLinearModelByEachKey() {
		String out = eval("[" + LM + ", 1]");
		assertNumbers(get(out, "table-standard"), 0.05, 0.19807, 0.25243, 0.81702, 1.99, 0.05972, 33.32129, 5.94154E-5);
		assertNumbers(get(out, "residuals"), 0.06, -0.13, 0.18, -0.21, 0.1);
		assertEquals("[[\"statistic\",\"value\"],[\"df\",\"[2, 3, 2]\"],[\"r.squared\",\"0.9973053289009771\"],"
				+ "[\"adj.r.squared\",\"0.9964071052013028\"],[\"sigma\",\"0.18885620632287117\"],"
				+ "[\"fstatistic\",\"[1110.3084112149463, 1, 3]\"],[\"rank\",\"2\"]]", get(out, "statistics"));
		assertEquals("[1.0,2.0,3.0,4.0,5.0]", get(out, "fit $ model $ x"));
		assertTrue(get(out, "output-keys").contains("\"fit$qr$qr\",\"fit$qr$qraux\""));
		assertTrue(get(out, "output-types").contains("[\"   s$coefficients\",\"REAL*\",\"   double[][]\",\"   ArrayList[2, 4]\"]"));
	}

	@Test
	public void errorLineGivesNullAndLaterCallsWork() {
		String out = eval("[[\"stop('boom')\", \"z <- 2\"], 1]");
		assertEquals("null", get(out, "stop('boom')"));
		assertEquals("[2.0]", get(out, "z"));
		// No lm ran in this output, so table-standard answers an error text rather than null.
		assertTrue(call("AC.stats.R.get", "[" + out + ", \"table-standard\", null]").getAsString().startsWith("#"));
		assertEquals("[4.0]", get(eval("[\"z * 2\"]"), "z * 2"));
	}

	/** The numbers of a JSON text, in order. */
	private static void assertNumbers(String json, double... expected) {
		// Every bracket is stripped before splitting on commas, so nested rows flatten into one
		// list of numbers.
		String[] x = json.replaceAll("[\\[\\]]", "").split(",");
		assertEquals(json, expected.length, x.length);
		// The tolerance scales with each expected value, so an expected 0 must match exactly.
		for (int i = 0; i < x.length; i++) assertEquals(json, expected[i], Double.parseDouble(x[i]), 1e-4 * Math.abs(expected[i]));
	}
}

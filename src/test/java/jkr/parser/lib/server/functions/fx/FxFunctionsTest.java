/*
 * Builds function objects with AC.math.F1 (one variable), AC.math.Fn (several variables) and
 * AC.math.Fx (combinators), then evaluates them on points and compares the values read back.
 * Builders take a parent handle or null first; a parent's output feeds the built function, as when
 * sin runs over linear. The eval helper runs the matching eval call and reads its result handle
 * through AC.data._get. Bad arguments answer '#' messages.
 */
package jkr.parser.lib.server.functions.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

public class FxFunctionsTest {

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = XlloopServerTest.handler();
	}

	/** Through the handler, as a request does. */
	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String handle(String name, String args) {
		return call(name, args).getAsString();
	}

	/** F evaluated by AC.math.F1.eval or AC.math.Fn.eval, as JSON text ("null" when eval answers null). */
	private static String eval(String fn, String f, String args) {
		// The final eval argument is always passed as null.
		JsonElement values = call("AC.math." + fn + ".eval", "[\"" + f + "\", " + args + ", null]");
		// values is a JSON string, so its text, quotes included, goes straight into the next
		// array.
		return values.isJsonNull() ? "null" : call("AC.data._get", "[" + values + ", \"\", 0]").toString();
	}

	@Test
	public void f1BuildersEvaluateWithAndWithoutParent() {
		// linear with 1 and 2 gives 1 + 2x, so 0 → 1 and 1 → 3.
		String p = handle("AC.math.F1.linear", "[null, 1, 2]");
		assertEquals("[1.0,3.0]", eval("F1", p, "[0, 1]"));
		// With parent p, sin sees p(0.5) = 2, giving 2·sin(2.5).
		assertEquals("[" + 2 * Math.sin(2.5) + "]", eval("F1", handle("AC.math.F1.sin", "[\"" + p + "\", 2, 1, 0.5]"), "[0.5]"));
		// p(-2) = -3, and its power 0.5 is NaN; p(1.5) = 4 gives 3·2 = 6. powabs uses |-3| and
		// gives 3·√3.
		assertEquals("[NaN,6.0]", eval("F1", handle("AC.math.F1.pow", "[\"" + p + "\", 3, 0.5]"), "[-2, 1.5]"));
		assertEquals("[" + 3 * Math.sqrt(3) + ",6.0]", eval("F1", handle("AC.math.F1.powabs", "[\"" + p + "\", 3, 0.5]"), "[-2, 1.5]"));
		// Coefficients [1, 2, 3] with powers [0, 1, 2] give 1 + 2x + 3x², so 1 → 6 and 2 → 17.
		assertEquals("[6.0,17.0]", eval("F1", handle("AC.math.F1.polynom", "[null, [1, 2, 3], [0, 1, 2]]"), "[1, 2]"));
		assertTrue(call("AC.math.F1.linear", "[null, null, 2]").getAsString().startsWith("#"));
	}

	@Test
	public void f1MapInterpolatesOrStepsToTheNearestInterval() {
		String fx = "{\"1\": 10, \"2\": 20, \"4\": 40}";
		// Mode 0 interpolates between points and clamps outside them: 1.5 → 15, 3 → 30, 0 → 10, 5
		// → 40.
		assertEquals("[10.0,15.0,30.0,40.0]", eval("F1", handle("AC.math.F1.map", "[null, null, " + fx + ", 0]"), "[0, 1.5, 3, 5]"));
		// Mode -1 steps to the point on the left, so 1.5 → 10 and 3 → 20; mode 1 steps right, so 3
		// → 40.
		assertEquals("[10.0,10.0,20.0,20.0,40.0]", eval("F1", handle("AC.math.F1.map", "[null, null, " + fx + ", -1]"), "[0, 1.5, 2, 3, 5]"));
		assertEquals("[10.0,10.0,20.0,40.0,40.0]", eval("F1", handle("AC.math.F1.map", "[null, null, " + fx + ", 1]"), "[0, 1, 2, 3, 5]"));
		String p = handle("AC.math.F1.linear", "[null, 1, 2]");
		// A number as the first argument evaluates at once: p(0.5) = 2 maps to 20.
		assertEquals(20.0, call("AC.math.F1.map", "[0.5, \"" + p + "\", " + fx + ", 0]").getAsDouble(), 0);
	}

	@Test
	public void fnBuildersEvaluateWithoutParentAndWithOneOrAListOfParents() {
		String sin = handle("AC.math.F1.sin", "[null, 1, 1, 0]");
		// sum is x + y, with coefficients [1, 1] and constant 0.
		String sum = handle("AC.math.Fn.linear", "[null, [1, 1], 0, null]");
		// 1 + 2x + 3y gives 9 at (1, 2) and 19 at (3, 4).
		assertEquals("[9.0,19.0]", eval("Fn", handle("AC.math.Fn.linear", "[null, [2, 3], 1, null]"), "[[1, 2], [3, 4]]"));
		// Each row is a coefficient then one power per variable: at (2, 3), 2·2·3³ + 1·3 + 1 =
		// 112.
		assertEquals("[112.0,4.0]", eval("Fn", handle("AC.math.Fn.poly", "[null, [[2, 1, 3], [1, 0, 1]], 1, null]"), "[[2, 3], [1, 1]]"));
		assertEquals("[" + Math.exp(Math.sin(1)) + "]", eval("Fn", handle("AC.math.Fn.exp", "[\"" + sin + "\", [1], null]"), "[[1]]"));
		// sum is 9 and 16, and the values 6 and 8 are twice its square root.
		assertEquals("[6.0,8.0]", eval("Fn", handle("AC.math.Fn.sqrt", "[\"" + sum + "\", [1, 0], 2, null]"), "[[3, 6], [8, 8]]"));
		String pow = handle("AC.math.Fn.powabs", "[[\"" + sin + "\", \"" + sum + "\"], [1, 1], [2, 2], 1, null]");
		// At (1, 2) the expected value is sin(1)² + (1 + 2)².
		assertEquals("[" + (Math.pow(Math.sin(1), 2) + 9) + "]", eval("Fn", pow, "[[1, 2]]"));
		// A point with three coordinates is refused; non-array points make eval answer null.
		assertTrue(call("AC.math.Fn.eval", "[\"" + pow + "\", [[1, 2, 3]], null]").getAsString().startsWith("#The number of arguments"));
		assertEquals("null", eval("Fn", pow, "\"x\""));
	}

	@Test
	public void coordAndUnweightedNormsTakeTheirDimensionFromParams() {
		// coord 1 picks the second coordinate, with the dimension taken from xdim; null params
		// mean one dimension.
		assertEquals("[2.0,5.0]", eval("Fn", handle("AC.math.Fn.coord", "[null, 1, {\"xdim\": 3}]"), "[[1, 2, 3], [4, 5, 6]]"));
		assertEquals("[9.0]", eval("Fn", handle("AC.math.Fn.coord", "[null, 0, null]"), "[[9]]"));
		// (3, -1) → 2 and (1, 1) → 1 match the mean of absolute values; weights [1, 1] turn L2 of
		// (3, 4) into 5.
		assertEquals("[2.0,1.0]", eval("Fn", handle("AC.math.Fn.L1", "[null, null, {\"xdim\": 2}]"), "[[3, -1], [1, 1]]"));
		assertEquals("[3.0]", eval("Fn", handle("AC.math.Fn.L2", "[null, null, null]"), "[[-3]]"));
		assertEquals("[5.0]", eval("Fn", handle("AC.math.Fn.L2", "[null, [1, 1], null]"), "[[3, 4]]"));
	}

	@Test
	public void fxCombinatorsEvaluate() {
		String sum = handle("AC.math.Fn.linear", "[null, [1, 1], 0, null]");
		String x0 = handle("AC.math.Fn.coord", "[null, 0, {\"xdim\": 2}]");
		String xy = "[[1, 2], [3, 4]]";
		// 2·sum − x + 0.5 gives 6 − 1 + 0.5 = 5.5 at (1, 2) and 11.5 at (3, 4).
		assertEquals("[5.5,11.5]", eval("Fn", handle("AC.math.Fx.linsum", "[2, \"" + sum + "\", -1, \"" + x0 + "\", 0.5]"), xy));
		// 0.5·sum·x gives 1.5 and 10.5; divide gives 2·3/1 = 6 and 2·7/3.
		assertEquals("[1.5,10.5]", eval("Fn", handle("AC.math.Fx.times", "[0.5, \"" + sum + "\", \"" + x0 + "\"]"), xy));
		assertEquals("[6.0," + 14.0 / 3 + "]", eval("Fn", handle("AC.math.Fx.divide", "[2, \"" + sum + "\", \"" + x0 + "\"]"), xy));
		String twice = handle("AC.math.F1.linear", "[null, 0, 2]");
		String square = handle("AC.math.F1.pow", "[null, 1, 2]");
		// Values 1/4 and 1/16 equal 1/(2x)² at x = 1 and 2.
		assertEquals("[0.25,0.0625]", eval("F1", handle("AC.math.Fx.reverse", "[\"" + twice + "\", 1, \"" + square + "\"]"), "[1, 2]"));
		// Results are grouped by point: element 1 holds both functions at (3, 4), namely sum 7 and
		// x 3.
		String list = call("AC.math.F1.eval", "[\"" + handle("AC.math.Fx.list", "[null, [\"" + sum + "\", \"" + x0 + "\"]]") + "\", " + xy + ", null]").getAsString();
		assertEquals("[7.0,3.0]", call("AC.data._get", "[\"" + handle("AC.data.element", "[\"" + list + "\", 1]") + "\", \"\", 0]").toString());
		// square is applied to coordinate 1 of three: (1,2,3) → 4 and (4,5,6) → 25; two-coordinate
		// points are refused.
		String fn = handle("AC.math.Fx.fn", "[\"" + square + "\", 1, 3]");
		assertEquals("[4.0,25.0]", eval("Fn", fn, "[[1, 2, 3], [4, 5, 6]]"));
		assertTrue(call("AC.math.Fn.eval", "[\"" + fn + "\", " + xy + ", null]").getAsString().startsWith("#The number of arguments"));
	}
}

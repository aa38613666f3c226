/*
 * Tests for the AC.math.Fn, AC.math.set and AC.math.optim.maxf functions, using the handler of the
 * shared JMathServer. The helpers quote handles, expand list handles to JSON, evaluate a function
 * at points as an array, and run a solver and read its solution. Quadratics take the form x'Ax +
 * b'x + c, so expected points follow from setting gradients to zero. An error comes back as a
 * string starting with "#".
 */
package dalnero.lib.server.xlloop.functions.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

import dalnero.lib.server.xlloop.JMathServerTest;

/** AC.math.Fn. (dalnero), AC.math.set. and AC.math.optim.maxf. under JMathServer's prefixes. */
public class JMathFunctionsTest {

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		// Reuses the handler from JMathServerTest, so this class and that one call the same server
		// instance.
		rfh = JMathServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String handle(String name, String args) {
		return "\"" + call(name, args).getAsString() + "\"";
	}

	/** A list handle read back as JSON text. */
	private static String read(JsonElement list) {
		// A JSON null result is rendered as "null" instead of being passed to AC.data._get.
		return list.isJsonNull() ? "null" : call("AC.data._get", "[" + list + ", \"\", 0]").toString();
	}

	private static String eval(String f, String points) {
		return read(call("AC.math.Fn.eval", "[" + f + ", " + points + ", {\"as-array\": 1}]"));
	}

	/** The solution of a solver handle. */
	private static JsonArray solve(String name, String args) {
		JsonElement solver = call("AC.math.optim.maxf." + name, args);
		// The solution comes back as a list handle; it is read to JSON text and then passed once
		// more through AC.data._get to yield a JsonArray.
		return call("AC.data._get", "[" + read(call("AC.math.optim.maxf.get", "[" + solver + ", \"solution\"]")) + ", \"\", 0]").getAsJsonArray();
	}

	private static void assertPoint(JsonArray x, double eps, double... expected) {
		assertEquals(x.toString(), expected.length, x.size());
		for (int i = 0; i < expected.length; i++) assertEquals(x.toString(), expected[i], x.get(i).getAsDouble(), eps);
	}

	@Test
	public void quadAndLinearBuildFunctionsOfRn() {
		String q = handle("AC.math.Fn.quad", "[[[-1, 0], [0, -2]], [2, 4], 1]");
		// At (1,1), −1 − 2 + 2 + 4 + 1 = 4, and at (1,2), −1 − 8 + 2 + 8 + 1 = 2.
		assertEquals("[1.0,4.0,2.0]", eval(q, "[[0, 0], [1, 1], [1, 2]]"));
		String l = handle("AC.math.Fn.linear_n", "[[[1, 2], [3, 4], [0, 1]], [1, 0, -1]]");
		// Each point gives A·x + b; for (1,1), the rows give 1 + 2 + 1 = 4, 3 + 4 + 0 = 7 and 0 +
		// 1 − 1 = 0.
		assertEquals("[[4.0,7.0,0.0],[5.0,8.0,1.0]]", eval(l, "[[1, 1], [0, 2]]"));
		// Three coordinates sent to a function of R² answer an error string instead of throwing.
		assertTrue(call("AC.math.Fn.eval", "[" + l + ", [[1, 1, 1]], null]").getAsString().startsWith("#The number of arguments"));
	}

	@Test
	public void rnListsTheGridPointsInsideTheConstraints() {
		String set = handle("AC.math.set.Rn", "[{\"x-min\": [0, 0], \"b-max\": [1, 2], \"b-count\": [3, 2]}]");
		// Three counts over [0, 1] give steps 0, 0.5 and 1, and two counts over [0, 2] give 0 and
		// 2, with the first coordinate as the outer loop.
		assertEquals("[[0.0,0.0],[0.0,2.0],[0.5,0.0],[0.5,2.0],[1.0,0.0],[1.0,2.0]]", read(call("AC.math.set.get", "[" + set + ", \"list-Rn\"]")));
		String g = handle("AC.math.Fn.linear", "[null, [-1, -1], 1, null]");
		// g = 1 − x − y keeps the points where g ≥ 0, boundary included, so (0.5, 0.5) and (1, 0)
		// stay and (0.5, 1) goes.
		set = handle("AC.math.set.Rn", "[{\"x-min\": [0, 0], \"b-max\": [1, 1], \"b-count\": [3, 3], \"constraints\": [" + g + "]}]");
		assertEquals("[[0.0,0.0],[0.0,0.5],[0.0,1.0],[0.5,0.0],[0.5,0.5],[1.0,0.0]]", read(call("AC.math.set.get", "[" + set + ", \"list-Rn\"]")));
		// nested by the first coordinate; eval's table pads the shorter rows
		assertEquals("[[1.0,0.5,0.0],[0.5,0.0,\"\"],[0.0,\"\",\"\"]]", eval(g, set));
		set = handle("AC.math.set.Rn", "[{\"x-min\": [0, 0], \"b-max\": [0, 0], \"b-count\": [1, 1], \"basis-Rn\": [[1, 2], [5]]}]");
		// The basis lists replace the grid, giving the product of {1, 2} and {5}.
		assertEquals("[[1.0,5.0],[2.0,5.0]]", read(call("AC.math.set.get", "[" + set + ", \"list-Rn\"]")));
		// An x-min shorter than b-max answers an error.
		assertTrue(call("AC.math.set.Rn", "[{\"x-min\": [0], \"b-max\": [1, 1], \"b-count\": [2, 2]}]").getAsString().startsWith("#"));
		// a count of 1 gives the coordinate's x-min
		set = handle("AC.math.set.Rn", "[{\"x-min\": [0, 0], \"b-max\": [1, 2], \"b-count\": [1, 2]}]");
		assertEquals("[[0.0,0.0],[0.0,2.0]]", read(call("AC.math.set.get", "[" + set + ", \"list-Rn\"]")));
	}

	@Test
	public void lineMaximisesOrMinimisesWithEachMethod() {
		// This is f(x) = −(x − 2)², so its maximum on [0, 5] is at 2.
		String f = handle("AC.math.Fn.quad", "[[[-1]], [4], -4]");
		assertPoint(solve("line", "[" + f + ", [0], [5], {\"method-line\": \"binary-search\"}]"), 1e-3, 2);
		assertPoint(solve("line", "[" + f + ", [0], [5], {\"method-line\": \"grid-search\", \"grid-size\": 20}]"), 1e-3, 2);
		// one step from a, halved until f rises enough: 5, then 2.5
		assertPoint(solve("line", "[" + f + ", [0], [5], {}]"), 0, 2.5);
		// Minimising picks 5, where f = −9 is below f(0) = −4.
		assertPoint(solve("line", "[" + f + ", [0], [5], {\"method-line\": \"grid-search\", \"is-maximization\": 0}]"), 1e-3, 5);
		// log x is undefined left of 0; binary search keeps to where it is defined
		assertPoint(solve("line", "[" + handle("AC.math.Fn.log", "[null, [1], null]") + ", [-1], [3], {\"method-line\": \"binary-search\"}]"), 1e-3, 3);
		// An unknown line method answers an error string.
		assertTrue(call("AC.math.optim.maxf.line", "[" + f + ", [0], [5], {\"method-line\": \"golden\"}]").getAsString().startsWith("#"));
	}

	@Test
	public void unconstrainedSearchesTheCoordinatesInTurnInsideTheBox() {
		String f = handle("AC.math.Fn.quad", "[[[-1, 0.5], [0.5, -2]], [1, 2], 0]");
		String p = "{\"method-line\": \"binary-search\"";
		// Here f = −x² + xy − 2y² + x + 2y; solving −2x + y + 1 = 0 and x − 4y + 2 = 0 gives x =
		// 6/7 and y = 5/7.
		assertPoint(solve("unconstrained", "[" + f + ", [0, 0], [-5, -5], [5, 5], " + p + "}]"), 2e-3, 6 / 7.0, 5 / 7.0);
		// one sweep: x at y = 0, then y at the new x
		assertPoint(solve("unconstrained", "[" + f + ", [0, 0], [-5, -5], [5, 5], " + p + ", \"max-iter\": 1}]"), 1e-3, 0.5, 0.625);
		// With x capped at 0.25, x stays at that bound and y = (0.25 + 2) / 4 = 0.5625.
		assertPoint(solve("unconstrained", "[" + f + ", [0, 0], [-5, -5], [0.25, 5], " + p + "}]"), 1e-3, 0.25, 0.5625);
		assertTrue(call("AC.math.optim.maxf.unconstrained", "[" + f + ", [0, 0], [-5, -5], [5, 5], {\"method-unconstrained\": \"newton\"}]").getAsString().startsWith("#"));
	}

	@Test
	public void backtrackingSearchesFromThePointToTheOptimum() {
		// -2x^2 + 2xy - 3y^2 + x + 4y peaks where -4x + 2y + 1 = 0 and 2x - 6y + 4 = 0; with x <= 0.5, at y = 5/6
		String f = handle("AC.math.Fn.quad", "[[[-2, 1], [1, -3]], [1, 4], 0]");
		// Solving the two gradient equations gives y = 2x − 0.5, hence x = 0.7 and y = 0.9.
		assertPoint(solve("unconstrained", "[" + f + ", [0, 0], [-5, -5], [5, 5], {}]"), 2e-3, 0.7, 0.9);
		String g = handle("AC.math.Fn.linear", "[null, [1, 0], -0.5, {\"xdim\": 2}]");
		// With x held at 0.5, the equation 2(0.5) − 6y + 4 = 0 gives y = 5/6.
		assertPoint(solve("constrained", "[" + f + ", [" + g + "], [0, 0], [-5, -5], [5, 5], {}]"), 2e-3, 0.5, 5 / 6.0);
	}

	@Test
	public void constrainedKeepsInsideTheConstraints() {
		// Here f = −(x − 2)² − (y − 1)², whose free peak (2, 1) lies outside x + y < 1; the
		// nearest point on that line, (1, 0), gives f = −2.
		String f = handle("AC.math.Fn.quad", "[[[-1, 0], [0, -1]], [4, 2], -5]");
		String g = handle("AC.math.Fn.linear", "[null, [1, 1], -1, null]");
		JsonArray x = solve("constrained", "[" + f + ", [" + g + "], [0, 0], [-5, -5], [5, 5], {\"method-line\": \"grid-search\"}]");
		assertPoint(x, 0.05, 1, 0);
		assertTrue(x.toString(), x.get(0).getAsDouble() + x.get(1).getAsDouble() < 1);
		assertEquals(-2, call("AC.data._get", "[" + read(call("AC.math.Fn.eval", "[" + f + ", [" + x + "], null]")) + ", \"\", 0]").getAsDouble(), 2e-3);
		// An unknown constrained method answers an error string.
		assertTrue(call("AC.math.optim.maxf.constrained", "[" + f + ", [" + g + "], [0, 0], [-5, -5], [5, 5], {\"method-constrained\": \"penalty\"}]").getAsString().startsWith("#"));
	}
}

/*
 * Checks the Markov-chain and diffusion-tree functions against values worked by hand. A tree call
 * builds states and transitions and answers a handle. A calc call takes that handle with an
 * objective and an optional discount and answers a second handle, from which getCalc and getTree
 * read named tables. Handles pass between calls as strings quoted by h, tables are checked row by
 * row with blanks read as NaN, and refused input answers an error text beginning with #.
 */
package dalnero.lib.server.xlloop.functions.stats.markov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

import dalnero.lib.server.xlloop.JMathServerTest;

/** AC.stats.markov(.ctrl). and AC.stats.diffusion(.ctrl). under JMathServer's prefixes; values worked by hand. */
public class MarkovFunctionsTest {

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JMathServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	/**
	 * Quotes a handle answer so it can be spliced into the next call's JSON arguments.
	 */
	private static String h(String name, String args) {
		return "\"" + call(name, args).getAsString() + "\"";
	}

	/** Row i of a table answer, blanks as NaN. */
	private static void assertRow(JsonElement table, int i, double... expected) {
		JsonArray row = table.getAsJsonArray().get(i).getAsJsonArray();
		assertEquals(table.toString(), expected.length, row.size());
		for (int j = 0; j < expected.length; j++)
			assertEquals(table.toString(), expected[j], row.get(j).getAsString().isEmpty() ? Double.NaN : row.get(j).getAsDouble(), 1e-9);
	}

	private static void assertError(JsonElement out, String text) {
		assertTrue(out.toString(), out.getAsString().startsWith("#") && out.getAsString().contains(text));
	}

	@Test
	public void markovChainValuesAndStateDistribution() {
		// states 1, 2; Q = [[.9,.1],[.2,.8]]; v_t(x) = x + 0.9*E[v_t+1]; v_3(x) = x
		String tree = h("AC.stats.markov.tree", "[3, 1, [1,2], [[0.9,0.1],[0.2,0.8]]]");
		String x = h("AC.math.Fn.linear", "[null, [0,0,1], 0, null]");
		String calc = h("AC.stats.markov.calc", "[" + tree + ", {\"objective\":" + x + ",\"discount\":0.9}, [\"value-function\"]]");
		JsonElement V = call("AC.stats.markov.getCalc", "[" + calc + ", \"V\"]");
		// Worked back from the end: v_2(1) = 1 + 0.9*(0.9*1 + 0.1*2) = 1.99 and v_1(1) = 1 +
		// 0.9*(0.9*1.99 + 0.1*3.62) = 2.9377.
		assertRow(V, 0, 3.826351, 2.9377, 1.99, 1);
		assertRow(V, 1, Double.NaN, 4.9646, 3.62, 2);
		// Probability of state 2 by period, starting in state 1: 0.1, then 0.9*0.1 + 0.1*0.8 =
		// 0.17, then 0.83*0.1 + 0.17*0.8 = 0.219.
		assertRow(call("AC.stats.markov.getCalc", "[" + calc + ", \"stats-distribution\"]"), 1, Double.NaN, .1, .17, .219);
		assertRow(call("AC.stats.markov.getCalc", "[" + calc + ", \"discount\", {\"add-headers\":1}]"), 0, Double.NaN, 0, 1, 2, 3);
		assertRow(call("AC.stats.markov.getTree", "[" + tree + ", \"stats-tree-bounds\"]"), 1, 1, 1, 2);
		JsonArray value = call("AC.stats.markov.getCalc", "[" + calc + ", \"summary-table\"]").getAsJsonArray().get(0).getAsJsonArray();
		assertEquals("process-value", value.get(0).getAsString());
		assertEquals(3.826351, value.get(1).getAsDouble(), 1e-9);
		// without a discount the default factor is 1; a map of states works as the list
		calc = h("AC.stats.markov.calc", "[" + h("AC.stats.markov.tree", "[2, 1, {\"X-min\":1,\"X-max\":2,\"X-count\":2}, {\"1\":{\"1\":0.5,\"2\":0.5},\"2\":{\"2\":1}}]") + ", {\"objective\":" + x + "}, [\"value-function\"]]");
		// v_1(1) = 1 + 0.5*1 + 0.5*2 = 2.5 and v_1(2) = 2 + 2 = 4, so v_0 = 1 + 0.5*2.5 + 0.5*4 =
		// 4.25, with the missing discount acting as 1.
		assertRow(call("AC.stats.markov.getCalc", "[" + calc + ", \"V\"]"), 0, 4.25, 2.5, 1);
		// The first row, 0.9 + 0.2, sums to 1.1, and the error message carries that sum.
		assertError(call("AC.stats.markov.tree", "[3, 1, [1,2], [[0.9,0.2],[0.2,0.8]]]"), "sum to 1.1");
		assertError(call("AC.stats.markov.getTree", "[" + tree + ", \"xyz\"]"), "Unknown field");
	}

	/** Modes 0 and 1 (absorbing); action 1 moves to mode 1 at cost 0.5, mode 1 earns 2 a period. */
	private static JsonElement ctrlTree(String Qm0) {
		String zero = h("AC.math.Fn.linear", "[null, [0,0,0], 0, null]");
		// Nested as mode, then action, then next mode. Mode 0 under action 0 stays with
		// probability 1 and goes to mode 1 with Qm0; every other case goes to mode 1 with
		// probability 1.
		String Qm = "{\"0\":{\"0\":{\"0\":1,\"1\":" + Qm0 + "},\"1\":{\"0\":0,\"1\":1}},\"1\":{\"0\":{\"0\":0,\"1\":1},\"1\":{\"0\":0,\"1\":1}}}";
		return call("AC.stats.diffusion.ctrl.tree", "[2, 1, 1, 0, 0, [1,2], [0,1], {\"0\":0,\"1\":1}, [0,1], " + zero + ", " + zero + ", null, " + Qm + ", {}]");
	}

	private static String ctrlCalc(String params) {
		String tree = "\"" + ctrlTree("0").getAsString() + "\"";
		String f = h("AC.math.Fn.linear", "[null, [0,-0.5,0,2,0], 0, null]");
		// Both the value function and the state distribution are requested, so the later V and
		// stats-distribution reads find data.
		return h("AC.stats.markov.ctrl.calc", "[" + tree + ", {\"objective\":" + f + params + "}, [\"value-function\", \"state-distribution\"]]");
	}

	@Test
	public void controlledCalculatorChoosesTheAction() {
		String calc = ctrlCalc(",\"discount\":0.9");
		// rows: x=1 and x=2 in mode 0, the absorbing node; v0 = max(0.9*1.3, -0.5+0.9*3.8)
		JsonElement V = call("AC.stats.markov.ctrl.getCalc", "[" + calc + ", \"V\", null]");
		// Action 1 gives 2.92 against 1.17 for waiting; the V-ctrl row holds both and mode-action
		// records the 1.
		assertRow(V, 0, 2.92, 1.3, Double.NaN);
		assertRow(V, 2, Double.NaN, 3.8, 2);
		assertRow(call("AC.stats.markov.ctrl.getCalc", "[" + calc + ", \"V-ctrl\", null]"), 0, 1.17, 2.92, Double.NaN, 1.3, Double.NaN, -.5);
		assertRow(call("AC.stats.markov.ctrl.getCalc", "[" + calc + ", \"mode-action\", null]"), 0, 1, 1, 0);
		// the distribution follows the chosen actions
		assertRow(call("AC.stats.markov.ctrl.getCalc", "[" + calc + ", \"stats-distribution\", null]"), 2, Double.NaN, 1, 1);
		assertError(call("AC.stats.markov.ctrl.getCalc", "[" + calc + ", \"xyz\", null]"), "Unknown field");
	}

	@Test
	public void meanRevertingDiffusionTrees() {
		// dx = (1 - x/2) dt + dW on states 1, 2, 3
		String mu = h("AC.math.Fn.linear", "[null, [0,-0.5], 1, null]");
		String sigma = h("AC.math.Fn.linear", "[null, [0,0], 1, null]");
		// jumps of one state: from 2 (mean 2) .25/.5/.25; from 1 (mean 1.5) and 3 (mean 2.5) to 1/2/3 around the nearer-first state
		String tree = h("AC.stats.diffusion.tree", "[2, 1, 2, [1,2,3], " + mu + ", " + sigma + ", {\"1\":0.25,\"0\":0.5,\"-1\":0.25}]");
		// The calculator runs on the tree before its distribution is read.
		call("AC.stats.markov.calc", "[" + tree + "]");
		JsonElement P = call("AC.stats.diffusion.getTree", "[" + tree + ", \"stats-distribution\", null]");
		assertRow(P, 0, Double.NaN, .25, .375);
		assertRow(P, 2, Double.NaN, .25, .1875);
		// no jumps: normal weights 1 : e^-1/2 within 3 standard deviations
		tree = h("AC.stats.diffusion.tree", "[1, 1, 2, [1,2,3], " + mu + ", " + sigma + "]");
		double e = Math.exp(-.5);
		// With sigma 1 and states one apart, the weights are 1 at the mean and e^-1/2 one step
		// either side, so the move to the mean gets 1 / (1 + 2e^-1/2).
		assertRow(call("AC.stats.diffusion.getTree", "[" + tree + ", \"P\", null]"), 1, 0, 2, 2, 1 / (1 + 2 * e));
		assertRow(call("AC.stats.diffusion.getTree", "[" + tree + ", \"stats-drift\", null]"), 0, Double.NaN, 2, Double.NaN);
		// The jump weights 0.25 + 0.5 + 0.15 sum to 0.9, so the tree is refused.
		assertError(call("AC.stats.diffusion.tree", "[2, 1, 2, [1,2,3], " + mu + ", " + sigma + ", {\"1\":0.25,\"0\":0.5,\"-1\":0.15}]"), "sum to 0.9");
	}

	@Test
	public void controlledDiffusionTreeThroughItsCalculator() {
		String calc = ctrlCalc("");
		// the mode-0 node moves to the absorbing node (state 0) under action 1
		assertEquals("[[0,1.0,0.0,1.0],[1,1.0,0.0,1.0],[1,0.0,0.0,1.0]]", call("AC.stats.diffusion.ctrl.getTree", "[" + calc + ", \"P\"]").toString());
		JsonElement V = call("AC.stats.diffusion.ctrl.getTree", "[" + calc + ", \"V\", {\"add-headers\":1}]");
		assertRow(V, 1, 1, 3.5, 1.5, 0);
		assertRow(V, 3, Double.NaN, Double.NaN, 4, 2);
		// With Qm0 = 0.2, mode 0 under action 0 sums to 1.2 and the tree call itself answers the
		// error.
		assertError(ctrlTree("0.2"), "mode 0 sum to 1.2");
	}
}

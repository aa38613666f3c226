/*
 * Checks AC.finance.cds.defaults, which chains per-period transition matrices over time steps and
 * answers cumulative default probabilities. Each map key names the period from which its matrix
 * applies, and the next arguments are the step count and the step length dt. read resolves the
 * answered handle into rows, and assertRow compares a row's leading values to within 1e-12.
 */
package torralia.finance.lib.server.functions.FSTP.model.cds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.cds. under JFinanceServer's prefix. */
public class CDSFunctionsTest {

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement defaults(String args) {
		return XlloopServerTest.call(rfh, "AC.finance.cds.defaults", args);
	}

	private static JsonArray read(JsonElement process) {
		return XlloopServerTest.call(rfh, "AC.data._get", "[" + process + ", \"\", 0]").getAsJsonArray();
	}

	private static void assertRow(JsonArray rows, int t, double... expected) {
		JsonArray row = rows.get(t).getAsJsonArray();
		for (int i = 0; i < expected.length; i++) assertEquals(row.toString(), expected[i], row.get(i).getAsDouble(), 1e-12);
	}

	@Test
	public void defaultsCumulateEachPeriodsMatrixOverSteps() {
		// period 1: A, from period 2: B; by hand (A.B)[0][2] = 0.9*0.05 + 0.08*0.15 + 0.02 = 0.077
		JsonArray rows = read(defaults("[{\"1\": [[0.9, 0.08, 0.02], [0.1, 0.8, 0.1], [0, 0, 1]],"
				+ " \"2\": [[0.85, 0.1, 0.05], [0.05, 0.8, 0.15], [0, 0, 1]]}, 3, 1]"));
		assertEquals(3, rows.size());
		// A row starts with its time, then the chance of ending in the last state from each
		// starting state; the absorbing last state always gives 1.
		assertRow(rows, 0, 1, 0.02, 0.1, 1);
		assertRow(rows, 1, 2, 0.077, 0.225, 1);
		// dt 0.5: period 1 takes sqrt(P1), period 2 sqrt(P2)
		rows = read(defaults("[{\"1\": [[0.9, 0.1], [0, 1]], \"2\": [[0.5, 0.5], [0, 1]]}, 2, 0.5]"));
		assertRow(rows, 0, 0.5, 1 - Math.sqrt(0.9), 1);
		// Survival to t = 1 takes sqrt(0.9) and then sqrt(0.5) on the first state, so default is 1
		// - sqrt(0.9 × 0.5).
		assertRow(rows, 1, 1, 1 - Math.sqrt(0.45), 1);
	}

	@Test
	public void defaultsAnswerNullForAMatrixWithNoPowerDt() {
		// eigenvalue -0.6: no real square root
		assertTrue(defaults("[{\"1\": [[0.2, 0.8], [0.8, 0.2]]}, 2, 0.5]").isJsonNull());
		// With dt 1 no root is needed, so the same matrix gets an answer.
		assertTrue(defaults("[{\"1\": [[0.2, 0.8], [0.8, 0.2]]}, 2, 1]").isJsonPrimitive());
	}
}

package dalnero.lib.server.xlloop.functions.stats.regression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

import dalnero.lib.jmc.function.stats.regression.linear.FunctionQReg;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputLReg;
import dalnero.lib.server.xlloop.JMathServerTest;

/** AC.stats.reg., sur., var., varx. and vecm. under JMathServer's prefixes. */
public class RegressionFunctionsTest {

	/** y = c + A y[-1] (+ Bx x), c = (1, 2), A = ((0.5, 0.1), (0.2, 0.3)), Bx = (0.5, -1); rows newest first */
	static final String Y = "[[2.662213,3.588686],[2.61381,3.55308],[2.5295,3.4906],[2.383,3.38],[2.13,3.18],[1.7,2.8],[1.0,2.0],[0,0]]";
	static final String YX = "[[3.015766,3.34538],[3.61686,2.07336],[4.0594,0.8716],[4.082,0.184],[2.74,2.12],[2.0,2.4],[2.0,0.0],[0,0]]";
	static final String X = "[[0],[1],[2],[3],[1],[0],[2],[1]]";
	static final String AB = "[\"a\",\"b\"], [[1,1],[1,1]]";

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JMathServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	/** get(obj, key, {}) of a sur., var., varx. or vecm. handle, read back as an array */
	private static JsonArray get(String job, JsonElement obj, String key) {
		return call("AC.data._get", "[" + call("AC.stats." + job + ".get", "[" + obj + ", \"" + key + "\", {}]") + ", \"\", 0]").getAsJsonArray();
	}

	private static JsonArray reg(JsonElement out, String key) {
		return call("AC.stats.reg._get", "[" + out + ", \"" + key + "\", 0]").getAsJsonArray();
	}

	private static void assertRow(JsonArray x, double... expected) {
		for (int i = 0; i < expected.length; i++) assertEquals(x.toString(), expected[i], x.get(i).getAsDouble(), 1e-6);
	}

	/** statistics table: [keys, values] rows; row i + 1 is the i-th statistic */
	private static double stat(JsonElement out, int i) {
		return reg(out, "statistics").get(i + 1).getAsJsonArray().get(1).getAsDouble();
	}

	/** the QREG plug-in, its arguments set as the formula engine sets them: the parameters reach the regression */
	@Test
	public void quantileRegressionTakesItsParameters() throws Exception {
		// without a constant the median fit of y on x is the median of y / x weighted by x: 0.8
		FunctionQReg f = new FunctionQReg() {{ args = Arrays.asList(Arrays.asList(1.0, 3.0, 2.0, 5.0, 4.0),
				Arrays.asList(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0)), 0.5, Collections.singletonMap("include-const", 0)); }};
		assertEquals("[[0.8]]", ((OutputLReg) f.evaluate()).getOutputObject("coefficient").toString());
	}

	@Test
	public void olsMatchesAFitByHand() {
		// y = 0.6 + 0.8 x; residuals -0.4 0.8 -1 1.2 -0.6, SSE 3.6, SST 10, s2 = 1.2, Sxx = 10
		JsonElement out = call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], {\"add-constant\":1, \"is-hccme\":0, \"is-res-ar1\":0}]");
		assertRow(reg(out, "coefficient"), 0.6, 0.8);
		assertEquals(0.6, call("AC.stats.reg.get", "[" + out + ", \"constant\"]").getAsDouble(), 1e-9);
		assertRow(reg(out, "residuals"), -0.4, 0.8, -1, 1.2, -0.6);
		JsonArray table = reg(out, "table-standard");
		assertRow(table.get(2).getAsJsonArray(), 0.8, Math.sqrt(0.12), 0.8 / Math.sqrt(0.12));
		assertRow(table.get(1).getAsJsonArray(), 0.6, Math.sqrt(1.2 * 1.1));
		// res.abs.max is the largest |residual|, adj. R2 = 1 - (1 - 0.64) 4 / 3, df = 5 - 2
		assertEquals(1.2, stat(out, 0), 1e-9);
		assertEquals(0.64, stat(out, 5), 1e-9);
		assertEquals(0.52, stat(out, 6), 1e-9);
		assertEquals(3, stat(out, 9), 0);
		// without a constant: b = sum xy / sum x2 = 53/55 and df = 5 - 1
		out = call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], {\"add-constant\":0}]");
		assertRow(reg(out, "coefficient"), 53.0 / 55);
		assertEquals(4, stat(out, 9), 0);
		// White: var(b) = sum (x - 3)^2 e^2 / Sxx^2 = 4.16 / 100
		out = call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], {\"add-constant\":1, \"is-hccme\":1}]");
		assertRow(reg(out, "table-standard").get(2).getAsJsonArray(), 0.8, Math.sqrt(0.0416));
		// y = 2 + x + u, u[i] = u[i-1] / 2: Cochrane-Orcutt finds (2, 1) and u, where OLS does not
		out = call("AC.stats.reg.ols", "[[11,8,7,7,7.5,8.25], [[1,2,3,4,5,6]], {\"is-hccme\":0, \"is-res-ar1\":1}]");
		assertRow(reg(out, "coefficient"), 2, 1);
		assertRow(reg(out, "residuals"), 8, 4, 2, 1, 0.5, 0.25);
		// X with fewer rows than y
		out = call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4]], {\"is-res-ar1\":0}]");
		assertTrue(out.getAsString().startsWith("#"));
		// no params: the settings in effect (a constant, no White errors, no AR(1))
		assertRow(reg(call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], null]"), "coefficient"), 0.6, 0.8);
	}

	@Test
	public void logitSolvesTheLikelihoodEquations() {
		// logit takes the constant flag the last ols left
		call("AC.stats.reg.ols", "[[1,3,2,5,4], [[1,2,3,4,5]], {\"add-constant\":1, \"is-hccme\":0, \"is-res-ar1\":0}]");
		JsonElement out = call("AC.stats.reg.logit", "[[0,0,1,0,1,1,0,1], [[1,2,3,4,5,6,7,8]], {}]");
		JsonArray p = reg(out, "fitted.values");
		double s = 0, sx = 0;
		for (int i = 0; i < 8; i++) {
			double e = new double[] {0, 0, 1, 0, 1, 1, 0, 1}[i] - p.get(i).getAsDouble();
			s += e;
			sx += (i + 1) * e;
		}
		assertEquals(0, s, 1e-9);
		assertEquals(0, sx, 1e-9);
		assertTrue(reg(out, "coefficient").get(1).getAsDouble() > 0);
	}

	@Test
	public void surBuildsASystemOfTwoEquations() {
		// the second equation without a constant
		String eqs = "[[1,3,2,5,4],[2,1,4,3,6]], [\"u\",\"w\"], [[1,5],[2,4],[3,3],[4,2],[5,1]], [\"x1\",\"x2\"]";
		assertTrue(call("AC.stats.sur.build", "[[1,0], " + eqs + ", [[1,0],[1,1]], {}]").getAsString().startsWith("SUR@"));
		// one indicator row for two equations
		assertTrue(call("AC.stats.sur.build", "[[1,1], " + eqs + ", [[1,0]], {}]").isJsonNull());
	}

	@Test
	public void surReversesYWithXAndGetReadsItsKeys() {
		String eqs = "[[1,3,2,5,4],[2,1,4,3,6]], [\"u\",\"w\"], [[1,5],[2,4],[3,3],[4,2],[5,1]], [\"x1\",\"x2\"]";
		JsonElement sur = call("AC.stats.sur.build", "[[1,0], " + eqs + ", [[1,0],[1,1]], {\"data-order-reverse\":1}]");
		// u = 0.6 + 0.8 x1 and w = (31 x1 + x2) / 30, their residuals in reverse order; SIGMA = res res' / 5
		assertRow(get("sur", sur, "residuals").get(0).getAsJsonArray(), -0.6, 1.2, -1, 0.8, -0.4);
		assertRow(get("sur", sur, "SIGMA").get(0).getAsJsonArray(), 0.72, -0.8);
	}

	@Test
	public void varFindsTheCoefficientsSteadyStateAndEigenvalues() {
		JsonElement var = call("AC.stats.var.build", "[[1,1], " + Y + ", " + AB + ", 0, {}]");
		assertRow(get("var", var, "var-constant"), 1, 2);
		// By transposed: a column per equation
		assertRow(get("var", var, "var-By").get(0).getAsJsonArray(), 0.5, 0.2);
		assertRow(get("var", var, "var-By").get(1).getAsJsonArray(), 0.1, 0.3);
		// (I - A)^-1 c and 0.4 +- sqrt(0.03)
		assertRow(get("var", var, "steady-state"), 0.9 / 0.33, 1.2 / 0.33);
		assertRow(get("var", var, "eigen-values-abs"), 0.4 + Math.sqrt(0.03), 0.4 - Math.sqrt(0.03));
		// a 0 constant indicator leaves the constant out
		var = call("AC.stats.var.build", "[[1,0], " + Y + ", " + AB + ", 0, {}]");
		assertRow(get("var", var, "var-constant"), 1, 0);
		// b stays 2, so b[-1] is a's constant column: a = 0.5 a[-1] + 0.5 b[-1] and b = 2
		var = call("AC.stats.var.build", "[[1,1], [[1.984375,2],[1.96875,2],[1.9375,2],[1.875,2],[1.75,2],[1.5,2],[1,2],[0,2]], [\"a\",\"b\"], [[1,1],[1,0]], 0, {}]");
		assertRow(get("var", var, "var-constant"), 0, 2);
		assertRow(get("var", var, "var-By").get(1).getAsJsonArray(), 0.5, 0);
		assertRow(get("var", var, "steady-state"), 2, 2);
		// more names than series
		assertTrue(call("AC.stats.var.build", "[[1,1,1], " + Y + ", [\"a\",\"b\",\"c\"], [[1,1,1],[1,1,1],[1,1,1]], 0, {}]").isJsonNull());
	}

	@Test
	public void varxProjectsAndValidates() {
		JsonElement varx = call("AC.stats.varx.build", "[[1,1], " + YX + ", " + AB + ", " + X + ", [\"x\"], [[1],[1]], 0, [1.5], {}]");
		assertRow(get("varx", varx, "varx-Bx").get(0).getAsJsonArray(), 0.5, -1);
		// (I - A)^-1 (c + 1.5 Bx)
		assertRow(get("varx", varx, "steady-state"), 1.275 / 0.33, 0.6 / 0.33);
		// two history rows, then c + A y[0] + Bx x[0]
		JsonElement proj = call("AC.stats.varx.project", "[" + varx + ", 0, 3, 2, null, 0, 0, {}]");
		JsonArray y = get("varx", proj, "projected-Y");
		assertEquals(5, y.size());
		assertRow(y.get(2).getAsJsonArray(), 1 + 0.5 * 3.015766 + 0.1 * 3.34538, 2 + 0.2 * 3.015766 + 0.3 * 3.34538);
		// x moves from x[0] = 0 to the steady state 1.5 as 1.5 (1 - e^-s)
		JsonArray x = get("varx", proj, "projected-X");
		for (int s = 1; s <= 3; s++) assertRow(x.get(1 + s).getAsJsonArray(), 1.5 * (1 - Math.exp(-s)));
		// the steady state solves y* = c + x* Bx + y* By
		JsonArray ss = get("varx", call("AC.stats.varx.validate", "[" + varx + ", {}]"), "validation-steady-state");
		assertEquals(ss.get(1).getAsJsonArray().get(1).getAsDouble(), ss.get(5).getAsJsonArray().get(1).getAsDouble(), 1e-9);
		assertTrue(call("AC.stats.varx.project", "[null, 0, 3, 2, null, 0, 0, {}]").isJsonNull());
	}

	@Test
	public void vecmAddsTheErrorCorrectionTerm() {
		String ec = "[[3.015766],[3.61686],[4.0594],[4.082],[2.74],[2.0],[2.0],[0]], [\"ec\"], " + X + ", [\"x\"], [[1]], [1,1], " + YX + ", " + AB + ", " + X
				+ ", [\"x\"], [[1],[1]], 0, [1.5], ";
		JsonElement vecm = call("AC.stats.vecm.build", "[" + ec + "{\"a\":\"ec\"}, {}]");
		// the cointegration regression of ec on x, one period back
		assertRow(get("vecm", vecm, "cointegration-y").get(0).getAsJsonArray(), 3.61686, 4.0594);
		double s = 0;
		for (JsonElement e : get("vecm", vecm, "cointegration-res").get(0).getAsJsonArray()) s += e.getAsDouble();
		assertEquals(0, s, 1e-9);
		// the data follow the VARX exactly: the term gets no weight and the steady state stays
		assertRow(get("vecm", vecm, "steady-state"), 1.275 / 0.33, 0.6 / 0.33);
		// an equation mapped to no cointegration equation
		assertTrue(call("AC.stats.vecm.build", "[" + ec + "{\"a\":\"none\"}, {}]").isJsonNull());
	}
}

package torralia.finance.lib.server.functions.HW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.srm. (trees, bonds, options), .params. and .validate. under JFinanceServer's prefixes. */
public class SRMFunctionsTest {

	private static final String[] MODELS = {"Vasicek", "Cox-Ingersoll-Ross (CIR)", "Hull-White, extended Vasicek", "Hull-White, extended CIR"};
	private static final String STATES = "{\"maturity\": 2, \"dt\": 0.25, \"state-initial\": 0.05, \"tree-states\": "
			+ "{\"dx-down\": 3, \"dx-up\": 3, \"X-min\": 0.0001, \"X-max\": 0.2, \"X-count\": 30, \"iter-count\": 10}}";
	private static final String BOND = "{\"period-start\": 0, \"period-maturity\": 8, \"period-end\": 8, \"principal-amount\": 100, "
			+ "\"coupon-rate\": 0.05, \"coupon-frequency\": 2, \"dt\": 0.25, \"interest-deferral-period\": 0, \"is-interest-compounded\": true}";

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static double num(JsonElement rows, int row, int col) {
		return rows.getAsJsonArray().get(row).getAsJsonArray().get(col).getAsDouble();
	}

	/** A tree of the model (volatility 0.01, CIR 0.1; mean reversion 0.1; drift 0.005) and a 5% bond on it, par-adjusted. */
	private static JsonElement[] treeAndBond(String model, String option, String calcParams) {
		JsonElement drift = call("AC.data.map", "[[0], [0.005], 0]");
		String process = "{\"srm-name\": \"" + model + "\", \"volatility\": " + (model.contains("CIR") ? 0.1 : 0.01)
				+ ", \"mean-reversion\": 0.1, \"drift-function\": " + drift + "}";
		JsonElement tree = call("AC.finance.srm.tree", "[\"" + model + "\", " + STATES + ", " + process + ", {\"Q-adjustment\": 1}]");
		JsonElement calc = call("AC.finance.srm.calc", "[\"bond " + model + "\", " + tree + ", " + calcParams + ", " + BOND
				+ ", {\"option\": \"" + option + "\"}, [\"value-option\", \"bond-yields\"]]");
		return new JsonElement[] {tree, calc};
	}

	@Test
	public void parametersEstimatedForEachModel() {
		StringBuilder series = new StringBuilder();
		for (int i = 0; i < 300; i++) series.append(i == 0 ? "" : ", ").append(0.03 + 0.0004 * Math.sin(i * 1.7) + 0.00003 * i);
		String curve = "{\"0.25\": 0.03, \"1\": 0.032, \"2\": 0.035, \"5\": 0.04}";
		for (String model : MODELS) {
			JsonElement calc = call("AC.finance.srm.params.calc", "[\"" + model + "\", {\"tenor-term-structure\": 2}, [" + series + "], " + curve + "]");
			// daily differences' stdev x sqrt(250); CIR's is per sqrt of the rate
			assertEquals(model.contains("CIR") ? 0.0368 : 0.0067, call("AC.finance.srm.params.get", "[" + calc + ", \"volatility\"]").getAsDouble(), 1e-4);
			assertEquals(0.0, call("AC.finance.srm.params.get", "[" + calc + ", \"mean-reversion\"]").getAsDouble(), 0);
			JsonElement rows = call("AC.finance.srm.params.get", "[" + calc + ", \"functions-estimate\"]");
			assertEquals(0.035, num(rows, 2, 1), 1e-9);	// the fitted tenor 2 is met
			if (model.startsWith("Hull-White")) {
				assertEquals("N/A", call("AC.finance.srm.params.get", "[" + calc + ", \"drift\"]").getAsString());
				assertEquals(0.04, num(rows, 3, 1), 1e-9);	// the bootstrapped drift meets every tenor
			} else {
				assertEquals(0.00503, call("AC.finance.srm.params.get", "[" + calc + ", \"drift\"]").getAsDouble(), 1e-5);
				assertEquals(num(rows, 0, 2), num(rows, 3, 2), 0);	// one drift for every tenor
			}
		}
		JsonElement vasicek = call("AC.finance.srm.params.calc", "[\"Vasicek\", {\"tenor-term-structure\": 2}, [" + series + "], " + curve + "]");
		JsonElement over = call("AC.finance.srm.params.override", "[" + vasicek + ", [" + series + "], " + curve + ", {\"mean-reversion\": 0.1, \"drift\": 0.004}]");
		assertEquals(0.1, call("AC.finance.srm.params.get", "[" + over + ", \"mean-reversion\"]").getAsDouble(), 0);
		assertEquals(0.004, num(call("AC.finance.srm.params.get", "[" + over + ", \"drift-function\"]"), 3, 1), 0);
		assertEquals("#Unknown short-rate model: Hull-White", call("AC.finance.srm.params.calc", "[\"Hull-White\", {}, [" + series + "], " + curve + "]").getAsString());
	}

	@Test
	public void bondValuedOnATreeOfEachModel() {
		for (String model : MODELS) {
			JsonElement calc = treeAndBond(model, "call", "null")[1];
			JsonElement summary = call("AC.finance.srm.get", "[" + calc + ", \"summary-table\"]");
			// the coupon is adjusted to par: the bullet (straight) bond is worth 100, a call's flows are negated
			assertEquals(model, -100.0, num(summary, 4, 1), 0.01);
			assertTrue(model, num(summary, 3, 1) > -100 && num(summary, 3, 1) < -99);	// the issuer's call lowers it
			assertEquals(model, 0.05, call("AC.finance.srm.get", "[" + calc + ", \"coupon-par\"]").getAsDouble(), 0.002);
		}
		JsonElement calc = treeAndBond("Vasicek", "put", "null")[1];
		JsonElement ytm = call("AC.finance.srm.get", "[" + calc + ", \"bond-ytm-bullet\"]");
		for (JsonElement row : ytm.getAsJsonArray())	// the start node (state 0.05): a par bond yields its coupon
			if (row.getAsJsonArray().get(0).getAsJsonPrimitive().isNumber()) assertEquals(0.05, row.getAsJsonArray().get(0).getAsDouble(), 0.002);
		JsonElement sample = call("AC.finance.srm.samplecalc", "[" + calc + ", [{\"coupon-rate\": 0.04}, {\"coupon-rate\": 0.06, \"period-maturity\": 6}], "
				+ "{\"option\": \"put\"}, [\"value-option\"]]");
		JsonArray prices = call("AC.finance.srm.get", "[" + sample + ", \"sample-prices\", {}]").getAsJsonArray();
		assertEquals("[\"value-bullet-function\",\"value-function\"]", prices.get(0).toString());
		assertEquals(100.0, num(prices, 1, 1), 1e-9);	// below par the holder puts at once
		assertTrue(num(prices, 1, 0) < 100 && num(prices, 2, 0) > 100 && num(prices, 2, 1) > num(prices, 2, 0));
		// the same tree id with its params now null is built again
		JsonElement tree = treeAndBond("Vasicek", "call", "null")[0];
		JsonElement again = call("AC.finance.srm.tree", "[\"Vasicek\", " + STATES + ", {\"srm-name\": \"Vasicek\", \"volatility\": 0.01, \"mean-reversion\": 0.1, \"drift-function\": "
				+ call("AC.data.map", "[[0], [0.005], 0]") + "}, null]");
		assertTrue(again.toString(), !again.getAsString().startsWith("#") && !again.equals(tree));
		// a tree-states handle that did not resolve
		assertTrue(call("AC.finance.srm.tree", "[\"Vasicek\", {\"maturity\": 2, \"tree-states\": \"HashMap@0\"}, {}, {}]").isJsonNull());
	}

	@Test
	public void optionValuesKeepPutCallParity() {
		String bond = "{\"maturity\": 2, \"coupon-rate\": 0.05, \"volatility\": 0.01}";
		JsonElement c = call("AC.finance.srm.call", "[" + bond + ", [\"option-value\", \"annuity-adjustment-factor\"]]");
		double put = call("AC.finance.srm.put", "[" + bond + ", null]").getAsDouble();
		// a par bond: C - P = B - K = 0
		assertEquals(0.534, num(c, 0, 1), 0.001);
		assertEquals(num(c, 0, 1), put, 0.005);
		assertEquals((1 - Math.pow(1.025, -4)) / 0.05, num(c, 1, 1), 1e-9);
		// 6% paid on a 5% rate, not adjusted to par: the call is worth more than the put
		String premium = "{\"maturity\": 2, \"coupon-rate\": 0.06, \"state-initial\": 0.05, \"adjust-to-par\": 0, \"volatility\": 0.01, "
				+ "\"srm-name\": \"Cox-Ingersoll-Ross (CIR)\"}";
		assertTrue(call("AC.finance.srm.call", "[" + premium + ", null]").getAsDouble() > call("AC.finance.srm.put", "[" + premium + ", null]").getAsDouble() + 1);
		assertTrue(call("AC.finance.srm.put", "[{\"maturity\": 2, \"coupon-rate\": 0.05, \"volatility\": 0.01, \"redemption-premium-schedule\": \"LinkedHashMap@0\"}, null]").isJsonNull());
	}

	@Test
	public void validatorComparesTreeWithModel() {
		JsonElement params = call("AC.finance.srm.params.calc", "[\"Vasicek\", {\"volatility\": 0.01, \"mean-reversion\": 0.1, \"drift\": 0.005}, null, null]");
		for (String option : new String[] {"call", "put"}) {
			JsonElement calc = treeAndBond("Vasicek", option, params.toString())[1];
			JsonElement validator = call("AC.finance.srm.validate.validator", "[\"Vasicek\", " + params + ", " + calc + "]");
			JsonArray summary = call("AC.finance.srm.validate.get", "[" + validator + ", \"validation-summary\"]").getAsJsonArray();
			assertEquals("[\"Numeric model\",\"Theoretic model\"]", "[" + summary.get(1).getAsJsonArray().get(0) + "," + summary.get(2).getAsJsonArray().get(0) + "]");
			assertEquals(option, 100.0, num(summary, 1, 1), 0.01);	// the par bullet price, positive for either option
			assertEquals(num(summary, 2, 1), num(summary, 1, 1), 0.5);
			assertEquals(option, 100.0, num(summary, 2, 1), 0.01);	// the model prices the par bond at par too
			assertEquals(0.05, num(summary, 1, 2), 1e-6);	// terminal mean: drift / mean reversion = start rate
			assertEquals(0.01, num(summary, 2, 5), 1e-9);
			assertEquals(0.01, num(summary, 1, 5), 2e-4);	// the tree's rows are fitted to the volatility
		}
		JsonElement calc = treeAndBond("Vasicek", "call", params.toString())[1];
		// the same bond in a sample is discounted with the template's parameter calculator too
		JsonElement sample = call("AC.finance.srm.samplecalc", "[" + calc + ", [{}], {\"option\": \"call\"}, [\"value-option\"]]");
		assertEquals(-100.0, num(call("AC.finance.srm.get", "[" + sample + ", \"sample-prices\", {}]"), 1, 0), 1e-9);
		JsonElement validator = call("AC.finance.srm.validate.validator", "[\"Vasicek\", " + params + ", " + calc + "]");
		JsonArray stdev = call("AC.finance.srm.validate.get", "[" + validator + ", \"validate-stdev-path\"]").getAsJsonArray();
		assertEquals("[\"period\",0,1,2,3,4,5,6,7,8]", stdev.get(0).toString());
		assertEquals(0.01 * Math.sqrt((1 - Math.exp(-0.4)) / 0.2), num(stdev, 1, 9), 1e-12);
		assertEquals(num(stdev, 1, 9), num(stdev, 2, 9), 3e-4);
		assertEquals("#Unknown short-rate model: Hull-White", call("AC.finance.srm.validate.validator", "[\"Hull-White\", " + params + ", " + calc + "]").getAsString());
	}

	@Test
	public void hullWhiteWithAConstantDriftIsVasicek() {
		String process = "\"volatility\": 0.01, \"mean-reversion\": 0.1, ";
		JsonElement vasicek = call("AC.finance.srm.params.calc", "[\"Vasicek\", {" + process + "\"drift\": 0.005}, null, null]");
		JsonElement hw = call("AC.finance.srm.params.calc", "[\"Hull-White, extended Vasicek\", {" + process + "\"drift-function\": " + call("AC.data.map", "[[0.5], [0.005], 0]") + "}, null, null]");
		JsonElement tree = treeAndBond("Vasicek", "call", "null")[0];
		JsonElement[] calc = new JsonElement[2];
		JsonElement[] params = {vasicek, hw};
		for (int i = 0; i < 2; i++)	// one id: another parameter calculator builds a new calculator
			calc[i] = call("AC.finance.srm.calc", "[\"par\", " + tree + ", " + params[i] + ", " + BOND + ", {\"option\": \"call\"}, [\"value-option\"]]");
		assertTrue(calc[1].toString(), !calc[0].equals(calc[1]));
		// the drift stays 0.005 after its last key (0.5), so the discounts are Vasicek's
		assertEquals(call("AC.finance.srm.get", "[" + calc[0] + ", \"coupon-par\"]").getAsDouble(), call("AC.finance.srm.get", "[" + calc[1] + ", \"coupon-par\"]").getAsDouble(), 1e-12);
	}

	@Test
	public void treeParamsShowTheScalarInputs() {
		JsonArray rows = call("AC.finance.srm.get", "[" + treeAndBond("Vasicek", "call", "null")[1] + ", \"tree-params\"]").getAsJsonArray();
		// the tree's inputs (maturity 2, dt 0.25, Vasicek) stand in the first column beside the tree-states map's columns
		assertEquals("[\"maturity\",2.0,\"\",\"\",\"\",\"\",\"\",\"\"]", rows.get(2).toString());
		assertEquals("[\"dt\",0.25,\"\",\"\",\"\",\"\",\"\",\"\"]", rows.get(3).toString());
		assertEquals("[\"srm-name\",\"Vasicek\",\"\",\"\",\"\",\"\",\"\",\"\"]", rows.get(7).toString());
	}
}

/*
 * Checks implied FX forwards, swapping of yields, curves and samples into another currency,
 * cross-currency cash flows, and reading a swap calculator's curves, all through one function
 * handler. start builds, in order, USD and EUR par swap curves and their discount curves. From
 * these it builds an implied FX curve using a 0.9 spot series, then a swap calculator from that FX
 * curve and the EUR discounts. Each step takes handles made by the one before, and all of them are
 * static state shared by every test.
 */
package torralia.finance.lib.server.functions.FSTP.model.swap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/**
 * AC.finance.fx. and AC.finance.swap. under JFinanceServer's prefixes. USD (from) and EUR (to) par
 * swap rates 5, 5.5, 6 and 3, 3.5, 4 at 1-3 years on 45292 (2024-01-01); spot 0.9 EUR per USD.
 */
public class SwapFunctionsTest {

	private static ReflectFunctionHandler rfh;
	/**
	 * The USD (from) curve, the EUR (to) curve, their discount curves, the FX curve and the swap
	 * calculator.
	 */
	private static JsonElement usd, eur, dusd, deur, fx, calc;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
		usd = curve("[5, 5.5, 6]", "usd");
		eur = curve("[3, 3.5, 4]", "eur");
		// Bootstrapped at tenors up to 3 years.
		dusd = call("AC.finance.discount.curve", "[\"dusd\", " + usd + ", 3]");
		deur = call("AC.finance.discount.curve", "[\"deur\", " + eur + ", 3]");
		fx = call("AC.finance.fx.implied", "[" + usd + ", " + eur + ", " + dusd + ", " + call("AC.finance.irb.series", "[\"s\", [45292], [0.9]]") + "]");
		// The calculator pairs the FX curve with the EUR discounts.
		calc = call("AC.finance.fx.swap", "[" + fx + ", " + deur + "]");
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static JsonArray read(JsonElement handle) {
		return call("AC.data._get", "[" + handle + ", \"\", 0]").getAsJsonArray();
	}

	private static JsonArray curveData(JsonElement curve) {
		return read(call("AC.finance.irb.get", "[" + curve + ", \"curve-data\", {}]"));
	}

	private static JsonElement curve(String values, String currency) {
		// Each curve has a single date, 45292, annual coupons and tenors 1, 2 and 3.
		return call("AC.finance.irb.curve", "[\"" + currency + "\", \"curve-swap\", [45292], [1, 2, 3], [" + values + "], {\"CPN_FREQ\": 1, \"CRNCY\": \"" + currency + "\"}]");
	}

	private static double at(JsonArray a, int i, int j) {
		return a.get(i).getAsJsonArray().get(j).getAsDouble();
	}

	@Test
	public void impliedForwardsFollowCoveredInterestParity() {
		JsonArray f = curveData(fx);
		// Row 1, column 1 holds tenor 0, the spot.
		assertEquals(0.9, at(f, 1, 1), 0);
		// F(1) = S (1 + r_EUR) / (1 + r_USD)
		assertEquals(0.9 * 1.03 / 1.05, at(f, 1, 2), 1e-12);
		// F(2) = S D_USD(2) / D_EUR(2), par bootstrap D(2) = (1 - r/(1 + r1)) / (1 + r)
		assertEquals(0.9 * ((1 - 0.055 / 1.05) / 1.055) / ((1 - 0.035 / 1.03) / 1.035), at(f, 1, 3), 1e-12);
	}

	@Test
	public void runSwapsYieldsIntoCurrencyTo() {
		// one year: (1 + y) F(1) / S - 1 = 1.05 * 1.03 / 1.05 - 1
		JsonArray swap = read(call("AC.finance.swap.run", "[" + calc + ", {\"date\": 45300, \"tenor\": 1, \"yield\": 5}, null]"));
		// A date of 45300 takes the 45292 curves; the swapped yield sits in row 3, column 1.
		assertEquals(3.0, swap.get(3).getAsJsonArray().get(1).getAsDouble(), 1e-9);
		// USD par yields swap into EUR par yields
		JsonArray c = curveData(call("AC.finance.swap.run", "[" + calc + ", " + usd + ", {}]"));
		// The 2-year and 3-year USD par yields of 5.5 and 6 come back as EUR's 3.5 and 4.
		assertEquals(3.5, at(c, 1, 2), 1e-9);
		assertEquals(4.0, at(c, 1, 3), 1e-9);
		// each note at its own tenor; the date before the curves is left out
		JsonElement sample = call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"TENOR\"], [\"Ticker\", \"Tenor\"], [\"\", \"0.0\"], [[\"A\", 1], [\"B\", 2]], [0, 1], [1, 1]]");
		call("AC.finance.irb.sample.yields", "[" + sample + ", [], [[\"A\", null, \"B\", null], [45000, 5, 45000, 5], [45292, 5, 45292, 5.5]], [[\"A\", null], [45000, \"A\"]], {}]");
		// A swaps 5 at one year to 3 and B swaps 5.5 at two years to 3.5.
		JsonElement swapped = call("AC.finance.swap.run", "[" + calc + ", " + sample + ", {}]");
		JsonArray avg = read(call("AC.finance.irb.get", "[" + call("AC.finance.irb.stats", "[" + swapped + ", 2, \"average\"]") + ", \"curve-data\", {}]"));
		assertEquals(1, avg.size());
		// Only 45292 remains, and (3 + 3.5) / 2 = 3.25.
		assertEquals((3.0 + 3.5) / 2, at(avg, 0, 1), 1e-9);
		// a series needs its tenor
		assertTrue(call("AC.finance.swap.run", "[" + calc + ", " + call("AC.finance.irb.series", "[\"y\", [45292], [5]]") + ", {}]").isJsonNull());
	}

	@Test
	public void cashFlowsAreExchangedAtForwardsAndDiscounted() {
		JsonArray cf = read(call("AC.finance.swap.cf", "[45292, 1.5, 6, 100, " + fx + ", " + deur + "]"));
		// 100 USD paid at spot for 90 EUR; half a coupon at 0.5 years at F(0.5) between S and F(1)
		assertEquals("[45292.0,0.0,-100.0,0.9,-90.0,1.0,-90.0]", cf.get(1).toString());
		// The first flow is half the 6 coupon, at 0.5 years.
		assertEquals(3.0, at(cf, 2, 2), 1e-12);
		assertEquals((0.9 + 0.9 * 1.03 / 1.05) / 2 * 3, at(cf, 2, 4), 1e-12);
		// The last flow is 106, the notional plus a full coupon, times its forward and its
		// discount factor.
		assertEquals(106 * at(cf, 3, 3) * at(cf, 3, 5), at(cf, 3, 6), 1e-12);
		// The last row sums the present values, starting from the -90 paid at the outset.
		assertEquals(-90 + at(cf, 2, 6) + at(cf, 3, 6), at(cf, 4, 6), 1e-12);
		// A start date before the curves' only date gives null.
		assertTrue(call("AC.finance.swap.cf", "[45000, 2, 5.5, 100, " + fx + ", " + deur + "]").isJsonNull());
	}

	@Test
	public void getReadsTheCalculatorsCurves() {
		assertEquals("[[45292.0,0.9]]", read(call("AC.finance.swap.get", "[" + calc + ", \"fxswap-output\", {\"fxswap-param\": \"fx-spot\"}]")).toString());
		JsonArray d = read(call("AC.finance.swap.get", "[" + calc + ", \"fxswap-output\", {\"fxswap-param\": \"curve-discounts\", \"date-list\": [45300]}]"));
		// The 45292 curve serves 45300; 1 / 1.03 is EUR's one-year discount factor.
		assertEquals(1 / 1.03, at(d, 1, 2), 1e-12);
		// An fxswap-param the calculator does not know gives null.
		assertTrue(call("AC.finance.swap.get", "[" + calc + ", \"fxswap-output\", {\"fxswap-param\": \"fx-curve\"}]").isJsonNull());
	}
}

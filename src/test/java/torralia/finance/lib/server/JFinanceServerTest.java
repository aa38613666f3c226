/*
 * Builds one finance server the way its main does and drives a chain of finance functions through
 * it, each call taking handles that earlier calls answered. handler creates and initializes the
 * server on first use and keeps its reflect handler in a static field, so the fsa, cds and dca
 * test classes reuse that one server. read resolves a handle into rows through AC.data._get, and
 * at picks one number out of such rows.
 */
package torralia.finance.lib.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

public class JFinanceServerTest {

	private static ReflectFunctionHandler rfh;

	/** The handler of one JFinanceServer built as its main builds it, shared by the torralia tests. */
	public static ReflectFunctionHandler handler() throws Exception {
		// Only the first call builds and initializes a server; later calls hand back the same
		// handler.
		if (rfh == null) {
			JFinanceServer server = new JFinanceServer("JFinance Server");
			server.initialize();
			rfh = server.getReflectFunctionHandler();
		}
		return rfh;
	}

	private static JsonElement call(String name, String args) throws Exception {
		return XlloopServerTest.call(handler(), name, args);
	}

	private static JsonArray read(JsonElement list) throws Exception {
		return call("AC.data._get", "[" + list + ", \"\", 0]").getAsJsonArray();
	}

	private static double at(JsonElement rows, int i, int j) {
		return rows.getAsJsonArray().get(i).getAsJsonArray().get(j).getAsDouble();
	}

	@Test
	public void functionsListsTheFinanceFunctionsBesideAllOthers() throws Exception {
		// The list of every registered function is read as text, and each name below must appear
		// in quotes, so a name that only prefixes another does not pass.
		String rows = read(call("AC.server.functions", "[]")).toString();
		for (String f : new String[] {"AC.data.map", "AC.edit.docx.pkg.load", "AC.stats.reg.ols", "AC.finance.dca.screening", "AC.finance.srm.tree", "AC.finance.irb.yts.calc"}) {
			assertTrue(f, rows.contains("\"" + f + "\""));
		}
	}

	@Test
	public void oneCallOfEachFinanceArea() throws Exception {
		// Each curve is built from one date, three tenors and one row of swap rates; these usd and
		// eur handles feed the discount curves, the implied FX and the swap below.
		JsonElement usd = call("AC.finance.irb.curve", "[\"usd\", \"curve-swap\", [45292], [1, 2, 3], [[5, 5.5, 6]], {\"CPN_FREQ\": 1, \"CRNCY\": \"usd\"}]");
		JsonElement eur = call("AC.finance.irb.curve", "[\"eur\", \"curve-swap\", [45292], [1, 2, 3], [[3, 3.5, 4]], {\"CPN_FREQ\": 1, \"CRNCY\": \"eur\"}]");
		JsonElement dusd = call("AC.finance.discount.curve", "[\"dusd\", " + usd + ", 3]");
		// A 5% one-year rate discounts one unit to 1 / 1.05, which the curve data holds at row 1,
		// column 2.
		assertEquals(1 / 1.05, at(read(call("AC.finance.irb.get", "[" + dusd + ", \"curve-data\", {}]")), 1, 2), 1e-12);
		// BBB's EBIT / Interest 30 / 20 is below the bound 2
		JsonElement sample = call("AC.finance.dca.sample", "[[\"AAA\", \"BBB\"], [\"A\", \"B\"], [\"OPI\", \"PI\", \"INTX\", \"INTI\", \"DPAM\", \"CURIBLIA\", \"TOTLTDEBT\", \"EQTY\"], "
				+ "[[100, 80, 20, 0, 30, 50, 150, 400], [30, 10, 20, 0, 10, 20, 180, 300]], [2021, 2021, 2021, 2021, 2021, 2021, 2021, 2021], {\"accounts-na-to-zero\": [], \"periods-included\": [2021]}]");
		// The first three arguments screen EBIT / Interest with a lower bound of 2 and no upper
		// bound; the next three bound the same ratio below at 0.
		JsonElement screening = call("AC.finance.dca.screening", "[[\"EBIT / Interest\"], [[2, null]], [1], [\"EBIT / Interest\"], [[0, null]], [1], {}]");
		JsonElement dca = call("AC.finance.dca.calculator", "[" + sample + ", " + screening + ", [\"EBIT / Interest\"], [\"avg-simple\"], [\"Median\"], {\"EBIT / Interest\": 0}, {\"align-type\": \"no-alignment\"}]");
		// AAA's 100 / 20 = 5 passes the screen, so only AAA is left in the final sample.
		assertEquals(1, call("AC.finance.dca.size", "[" + dca + ", \"sample-final\"]").getAsInt());
		// A bond of face 100 at 5% over two periods: its rows hold coupons of 5, and the last one
		// pays 105, coupon plus principal.
		assertEquals("[[100.0,0.0,0.0,0.0,0.0,100.0,0.0,0.0],[100.0,0.0,5.0,5.0,5.0,105.0,100.0,0.0],[100.0,100.0,5.0,5.0,105.0,105.0,100.0,100.0]]",
				read(call("AC.finance.cf.get", "[" + call("AC.finance.cf.bond", "[0, 2, 2, 100, 0.05, 1, 1, 0, 1, null, null, 0]") + ", \"\", null]")).toString());
		// Nelson-Siegel yields of level 5, slope -2, curvature 1.5
		JsonElement ns = call("AC.finance.irb.yts.calc", "[\"ns\", [0.25, 0.5, 1, 2, 3, 5, 7, 10, 20, 30], [3.2062422565, 3.3894003915, 3.6967346701, 4.1321205588, 4.4063481465, "
				+ "4.6932895018, 4.8161606939, 4.8905668742, 4.9499341701, 4.966666218], {\"method\": \"grid\", \"screen-count\": 0, \"yield-short-term\": 0, \"yield-medium-term\": 0, \"yield-long-term\": 0}]");
		// The grid fit of the ten sampled yields must give back the level 5 to within 1e-8.
		assertEquals(5.0, call("AC.finance.irb.yts._get", "[" + ns + ", \"level-slope-curvature\", 0]").getAsJsonArray().get(0).getAsDouble(), 1e-8);
		// The implied FX takes both rate curves, the usd discount curve and a one-date spot series
		// of 0.9.
		JsonElement fx = call("AC.finance.fx.implied", "[" + usd + ", " + eur + ", " + dusd + ", " + call("AC.finance.irb.series", "[\"s\", [45292], [0.9]]") + "]");
		JsonElement swap = call("AC.finance.fx.swap", "[" + fx + ", " + call("AC.finance.discount.curve", "[\"deur\", " + eur + ", 3]") + "]");
		assertEquals(3.0, at(read(call("AC.finance.swap.run", "[" + swap + ", {\"date\": 45300, \"tenor\": 1, \"yield\": 5}, null]")), 3, 1), 1e-9);
		JsonElement tree = call("AC.finance.srm.tree", "[\"Vasicek\", {\"maturity\": 2, \"dt\": 0.25, \"state-initial\": 0.05, \"tree-states\": {\"dx-down\": 3, \"dx-up\": 3, \"X-min\": 0.0001, "
				+ "\"X-max\": 0.2, \"X-count\": 30, \"iter-count\": 10}}, {\"srm-name\": \"Vasicek\", \"volatility\": 0.01, \"mean-reversion\": 0.1, \"drift-function\": "
				+ call("AC.data.map", "[[0], [0.005], 0]") + "}, {\"Q-adjustment\": 1}]");
		JsonElement bond = call("AC.finance.srm.calc", "[\"bond\", " + tree + ", null, {\"period-start\": 0, \"period-maturity\": 8, \"period-end\": 8, \"principal-amount\": 100, \"coupon-rate\": 0.05, "
				+ "\"coupon-frequency\": 2, \"dt\": 0.25, \"interest-deferral-period\": 0, \"is-interest-compounded\": true}, {\"option\": \"call\"}, [\"value-option\"]]");
		// The call option value on the Vasicek tree is read from row 4, column 1 of the summary
		// table, to within 0.01.
		assertEquals(-100.0, at(call("AC.finance.srm.get", "[" + bond + ", \"summary-table\"]"), 4, 1), 0.01);
	}
}

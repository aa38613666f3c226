/*
 * Builds balance sheets and P&Ls for two companies from labelled rows, and checks matching,
 * projection, adjustment and metrics through the AC.finance.fs functions. Each statement takes two
 * calls: fs.match maps each row label to a standard account by its section's keywords, and
 * fs.statement takes that mapping with the rows and the period dates. A model built from a balance
 * sheet and a P&L is edited with fs.adjust, and later reads of the statement handles it was built
 * from show the edits. get resolves what fs.get answers into rows through AC.data._get.
 */
package torralia.finance.lib.server.functions.FSTP.fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.fs. under JFinanceServer's prefix: balance sheets and P&Ls of A (with debt) and B (no debt, no interest), 2019-2021. */
public class FSFunctionsTest {

	private static ReflectFunctionHandler rfh;
	/**
	 * Each section's total row maps keywords to the standard account a matching row takes; OR and
	 * AND join words, and an empty map marks a total with no accounts of its own.
	 */
	private static final String KEYS_BS = "{\"Total Current Assets\": {\"cash\": \"CASH\", \"receivable\": \"RECEIVABLES\", \"inventor\": \"INVENTORY\"}, "
			+ "\"Total Non-Current Assets\": {\"property OR equipment\": \"ASSETS_FIXED\", \"goodwill\": \"GOODWILL\"}, \"Total Assets\": {}, "
			+ "\"Total Current Liabilities\": {\"payable\": \"PAYABLES\", \"short-term AND debt\": \"DEBT_ST\"}, "
			+ "\"Total Non-Current Liabilities\": {\"long-term AND debt\": \"DEBT_LT\"}, \"Total Liabilities\": {}, "
			+ "\"Total Equity\": {\"capital\": \"EQTY_CONTRIB\", \"retained\": \"RETAINED_EARNINGS\"}}";
	private static final String KEYS_PL = "{\"P&L\": {\"revenue\": \"REVENUES\", \"cost of goods\": \"COGS\", \"selling\": \"SGA\", "
			+ "\"depreciation\": \"DEPRECIATION\", \"interest\": \"INT_EXP\", \"tax\": \"TAX_INCOME_CURRENT\"}}";
	/**
	 * Row names come first, then one value row per name for 2019, 2020 and 2021; the totals add
	 * up, for example 240 + 600 = 840 total assets in 2019.
	 */
	private static final String BS_A = "[\"Cash\", \"Short-term deposits\", \"Cash and equivalents\", \"Accounts receivable\", \"Inventory\", "
			+ "\"Total Current Assets\", \"Property, plant and equipment\", \"Goodwill\", \"Total Non-Current Assets\", \"Total Assets\", "
			+ "\"Accounts payable\", \"Short-term debt\", \"Total Current Liabilities\", \"Long-term debt\", \"Total Non-Current Liabilities\", "
			+ "\"Total Liabilities\", \"Share capital\", \"Retained earnings\", \"Total Equity\"], "
			+ "[[40, 50, 60], [20, 20, 30], [60, 70, 90], [100, 110, 120], [80, 90, 100], [240, 270, 310], [500, 520, 540], [100, 100, 100], "
			+ "[600, 620, 640], [840, 890, 950], [90, 100, 110], [50, 50, 50], [140, 150, 160], [300, 290, 280], [300, 290, 280], [440, 440, 440], "
			+ "[200, 200, 200], [200, 250, 310], [400, 450, 510]]";
	/**
	 * A's P&L uses the same layout, with interest of 20 in each year.
	 */
	private static final String PL_A = "[\"Revenues\", \"Cost of goods sold\", \"Selling, general and administrative\", \"Depreciation\", "
			+ "\"Interest expense\", \"Income tax\"], [[1000, 1100, 1200], [600, 650, 700], [200, 210, 220], [40, 45, 50], [20, 20, 20], [35, 44, 52]]";
	/**
	 * B's sheet has no debt rows at all.
	 */
	private static final String BS_B = "[\"Cash\", \"Receivables\", \"Total Current Assets\", \"Equipment\", \"Total Non-Current Assets\", \"Total Assets\", "
			+ "\"Accounts payable\", \"Total Current Liabilities\", \"Total Liabilities\", \"Share capital\", \"Retained earnings\", \"Total Equity\"], "
			+ "[[30, 35, 40], [70, 75, 80], [100, 110, 120], [200, 190, 180], [200, 190, 180], [300, 300, 300], [50, 45, 40], [50, 45, 40], "
			+ "[50, 45, 40], [150, 150, 150], [100, 105, 110], [250, 255, 260]]";
	/**
	 * B's P&L has no interest row, which the coverage check in the first test relies on.
	 */
	private static final String PL_B = "[\"Revenues\", \"Cost of goods sold\", \"Selling, general and administrative\", \"Depreciation\", \"Income tax\"], "
			+ "[[500, 520, 540], [300, 310, 320], [100, 100, 100], [10, 10, 10], [22, 25, 27]]";
	/**
	 * The list is left unclosed so that a caller can close it with ] or first append a projected
	 * date, as fs.adjust does with 2022.
	 */
	private static final String DATES = "[\"2019-12-31\", \"2020-12-31\", \"2021-12-31\"";

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	/** A statement from a sheet's rows, matched as a sheet chains it. */
	private static JsonElement statement(String agent, String name, String keys, String rows) {
		// fs.match answers one entry per row in row order, so it must come from the same rows that
		// fs.statement receives.
		JsonElement matches = call("AC.finance.fs.match", "[" + keys + ", " + rows + "]");
		// Arguments: agent, statement name, currency, a unit of 1000000 and the dates, then the
		// row names and values, then the matches.
		return call("AC.finance.fs.statement", "[\"" + agent + "\", \"" + name + "\", \"USD\", 1000000, " + DATES + "], " + rows + ", " + matches + "]");
	}

	private static String get(JsonElement object, String key, String levels) {
		// levels is null or a map from an item to how many levels of detail rows to show under it.
		return call("AC.data._get", "[" + call("AC.finance.fs.get", "[" + object + ", \"" + key + "\", " + levels + "]") + ", \"\", 0]").toString();
	}

	@Test
	public void twoCompaniesAreModelledAndMeasured() {
		JsonElement bsA = statement("A", "BS", KEYS_BS, BS_A), plA = statement("A", "PL", KEYS_PL, PL_A);
		JsonElement bsB = statement("B", "BS", KEYS_BS, BS_B), plB = statement("B", "PL", KEYS_PL, PL_B);
		// A to 2022: revenue grows 10%, 20 more inventory; fixed assets less depreciation, tax 25% of EBT, RE + NI, cash the plug
		JsonElement model = call("AC.finance.fs.model", "[" + bsA + ", " + plA + ", 0.25]");
		call("AC.finance.fs.adjust", "[" + model + ", [\"REVENUES\", \"INVENTORY\"], [\"growth\", \"stock\"], [[null, null, null, 0.1], [null, null, null, 20]], "
				+ "{\"REVENUES\": \"GR\", \"INVENTORY\": \"ADD\"}, " + DATES + ", \"2022-12-31\"]]");
		// The levels map opens one level under Debt to EBITDA, so its two inputs follow it as
		// indented rows.
		String ratiosA = get(call("AC.finance.fs.metrics", "[" + bsA + ", " + plA + ", 0.25]"), "ratios", "{\"DEBT/EBITDA\": 1}");
		// by hand, 2019: debt 50 + 300 = 350, EBITDA 1000 - 600 - 200 = 200, 350 / 200 = 1.75; 2022: 330 / (1320 - 920) = 0.825
		assertTrue(ratiosA, ratiosA.contains("[\"Debt to EBITDA\",0,\"x.x\",1.75,1.4166666666666667,1.1785714285714286,0.825],"
				+ "[\"     total debt\",1,1,350.0,340.0,330.0,330.0],[\"     earnings before interest, tax and D&A (EBITDA)\",1,1,200.0,240.0,280.0,400.0]"));
		// 1 billion is 1000 units of 1e6 in every period, projected ones included
		assertTrue(ratiosA, ratiosA.contains("[\"Revenue (in billions)\",0,\"x.x\",1.0,1.1,1.2,1.32]"));
		String bs = get(bsA, "statement", null);
		// The header joins agent, statement and currency with the unit written in zeros, and shows
		// dates as day/month/year, with the projected 2022 after the three given years.
		assertTrue(bs, bs.startsWith("[[\"A: BS (USD'000000)\",\"not balanced\",\"level\",\"31/12/2019\",\"31/12/2020\",\"31/12/2021\",\"31/12/2022\"],"
				+ "[\"cash and cash equivalents\",1.0,0,60.0,70.0,90.0,367.5]"));
		// Fixed assets lose 2022 depreciation of 50 (540 to 490); EBT is 1320 - 920 - 50 - 20 =
		// 330 and tax 82.5, so retained earnings are 310 + 247.5 = 557.5.
		assertTrue(bs, bs.contains("[\"fixed assets\",1.0,0,500.0,520.0,540.0,490.0]") && bs.contains("[\"retained earnings\",1.0,0,200.0,250.0,310.0,557.5]"));
		// Tax is shown as an expense, negative: 25% of 330 is 82.5.
		assertTrue(get(plA, "statement", null).contains("[\"current income tax\",1.0,0,-35.0,-44.0,-52.0,-82.5]"));
		// B has no interest: its coverage divides by nothing, and no debt gives 0
		String ratiosB = get(call("AC.finance.fs.metrics", "[" + bsB + ", " + plB + ", 0.25]"), "ratios", null);
		// With no interest row, coverage comes out as -Infinity in each year rather than an error.
		assertTrue(ratiosB, ratiosB.contains("[\"EBIT to Interest Expense\",0,\"x.x\",-Infinity,-Infinity,-Infinity]"));
		assertTrue(ratiosB, ratiosB.contains("[\"Debt to EBITDA\",0,\"x.x\",0.0,0.0,0.0]"));
	}

	@Test
	public void rowsNestUnderTheStandardAccountTheyMatch() {
		// cash and deposits sum to the row below them, which matches CASH; totals answer m
		String matches = call("AC.finance.fs.match", "[" + KEYS_BS + ", " + BS_A + "]").toString();
		// Each match is level, sign and account: -1 for parts that sum into the row below, 0 for
		// an account row, m for a total.
		assertTrue(matches, matches.startsWith("[[-1,1,\"\"],[-1,1,\"\"],[0,1,\"CASH\"],[0,1,\"RECEIVABLES\"],[0,1,\"INVENTORY\"],[\"m\",1,\"TOT_CURR_ASSETS\"]"));
		// two levels under CASH: the matched row, then its parts ("Cash" itself names a standard account)
		assertTrue(get(statement("A", "BS", KEYS_BS, BS_A), "statement", "{\"CASH\": 2}").contains("[\"cash and cash equivalents\",\"\",0,60.0,70.0,90.0],"
				+ "[\"     Cash and equivalents\",\"\",1,60.0,70.0,90.0],[\"          Cash\",\"\",2,40.0,50.0,60.0],[\"          Short-term deposits\",\"\",2,20.0,20.0,30.0]"));
		// the upper of two equal rows is a duplicate; expenses, and rows no key matches, take the sign -1
		String rows = "[\"Sales\", \"Revenues\", \"Cost of goods sold\", \"Other\"], [[100, 110], [100, 110], [60, 70], [5, 5]]";
		// Sales and Revenues carry equal values, so Sales is marked d and gets no sign or account.
		assertEquals("[[\"d\",\"\",\"\"],[0,1,\"REVENUES\"],[0,-1,\"COGS\"],[0,-1,\"UNDEF\"]]", call("AC.finance.fs.match", "[" + KEYS_PL + ", " + rows + "]").toString());
		// OR and AND split a key as words only: STORE and COST stay whole
		assertEquals("[[0,1,\"REVENUES\"],[0,-1,\"COGS\"]]", call("AC.finance.fs.match", "[{\"P&L\": {\"STORE\": \"REVENUES\", \"COST\": \"COGS\"}}, [\"Store sales\", \"Cost of sales\"], [[100, 110], [60, 70]]]").toString());
	}

	@Test
	public void investingAndOciReconcile() {
		String keys = "{\"Total Current Assets\": {\"cash\": \"CASH\"}, \"Total Non-Current Assets\": {\"investment\": \"INVESTMENTS\", \"revalued\": \"ASSETS_OTHER_OCI_LT\"}, \"Total Assets\": {}, "
				+ "\"Total Current Liabilities\": {\"payable\": \"PAYABLES\"}, \"Total Non-Current Liabilities\": {}, \"Total Liabilities\": {}, \"Total Equity\": {\"capital\": \"EQTY_CONTRIB\", \"comprehensive\": \"OCI\"}}";
		String rows = "[\"Cash\", \"Total Current Assets\", \"Investments\", \"Revalued assets\", \"Total Non-Current Assets\", \"Total Assets\", \"Accounts payable\", \"Total Current Liabilities\", "
				+ "\"Total Non-Current Liabilities\", \"Total Liabilities\", \"Share capital\", \"Other comprehensive income\", \"Total Equity\"], "
				+ "[[100, 80], [100, 80], [50, 70], [30, 40], [80, 110], [180, 190], [20, 20], [20, 20], [0, 0], [20, 20], [150, 150], [10, 20], [160, 170]]";
		JsonElement matches = call("AC.finance.fs.match", "[" + keys + ", " + rows + "]");
		// With two dates, the metrics show one change, from 2019 to 2020.
		JsonElement bs = call("AC.finance.fs.statement", "[\"X\", \"BS\", \"USD\", 1000000, [\"2019-12-31\", \"2020-12-31\"], " + rows + ", " + matches + "]");
		// 20 of cash goes into investments: CFI -20 and the cash flow test 0; OCI rises 10 with the revalued assets
		String m = get(call("AC.finance.fs.metrics", "[" + bs + ", null, 0.25]"), "metrics", null);
		assertTrue(m, m.contains("[\"cash flows from investing activities\",0,1,\"\",-20.0]") && m.contains("[\"cash flow statement balancing test\",0,1,\"\",0.0]"));
		// Revalued assets rise 30 to 40 while OCI rises 10 to 20, so the OCI test nets to 0.
		assertTrue(m, m.contains("[\"Increase (decrease) in other comprehensive income\",0,1,\"\",10.0]") && m.contains("[\"other comprehensive income test\",0,1,\"\",0.0]"));
	}

	@Test
	public void adjustmentsEditTheirPeriodsOnly() {
		JsonElement bs = statement("A", "BS", KEYS_BS, BS_A), pl = statement("A", "PL", KEYS_PL, PL_A);
		JsonElement model = call("AC.finance.fs.model", "[" + bs + ", " + pl + ", 0.25]");
		// 2020 cash replaced; revenue 2020 grows 50% on 2019; goodwill's type is none the model knows
		call("AC.finance.fs.adjust", "[" + model + ", [\"CASH\", \"REVENUES\", \"GOODWILL\"], [\"\", \"\", \"\"], [[null, 75], [null, 0.5, \"\"], [1, 1, 1]], "
				+ "{\"CASH\": \"replace\", \"REVENUES\": \"GR\", \"GOODWILL\": \"SCALE\"}, null]");
		String _bs = get(bs, "statement", null);
		// Goodwill keeps 100 in every year, because the unknown SCALE type changes none of its
		// values.
		assertTrue(_bs, _bs.contains("[\"cash and cash equivalents\",1.0,0,60.0,75.0,90.0]") && _bs.contains("[\"goodwill\",\"\",0,100.0,100.0,100.0]"));
		// 2020 becomes 1000 × 1.5 = 1500, while 2021 keeps its own 1200 instead of growing from
		// the new 2020.
		assertTrue(get(pl, "statement", null).contains("[\"revenues\",1.0,0,1000.0,1500.0,1200.0]"));
		// Ratios come from fs.metrics, not from a statement, so fs.get on the statement answers
		// JSON null.
		assertTrue(call("AC.finance.fs.get", "[" + bs + ", \"ratios\", null]").isJsonNull());
	}
}

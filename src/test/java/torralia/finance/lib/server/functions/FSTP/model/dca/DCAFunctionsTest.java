/*
 * Checks the AC.finance.dca chain: a sample built from company accounts, a screening of bounds per
 * ratio, and a calculator that averages each company's ratios and summarises them by statistic.
 * calculator chains all three the way a sheet would, so most tests only change the screening
 * bounds, and the rest call sample and calculator directly. Answers are handles read through
 * AC.data._get; dca.size counts a sample, and dca.get picks a table from the calculator.
 */
package torralia.finance.lib.server.functions.FSTP.model.dca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.dca. under JFinanceServer's prefix: four companies' accounts over 2019-2021, DDD's 2020 interest missing. */
public class DCAFunctionsTest {

	private static ReflectFunctionHandler rfh;
	/**
	 * Each company row holds 24 values, eight accounts by three years, lined up position by
	 * position with the code list and the year list; DDD's 2020 INTX is null.
	 */
	private static final String ACCOUNTS = "[\"AAA\", \"BBB\", \"CCC\", \"DDD\"], [\"A\", \"B\", \"C\", \"D\"], "
			+ "[\"OPI\", \"OPI\", \"OPI\", \"PI\", \"PI\", \"PI\", \"INTX\", \"INTX\", \"INTX\", \"INTI\", \"INTI\", \"INTI\", \"DPAM\", \"DPAM\", \"DPAM\", "
			+ "\"CURIBLIA\", \"CURIBLIA\", \"CURIBLIA\", \"TOTLTDEBT\", \"TOTLTDEBT\", \"TOTLTDEBT\", \"EQTY\", \"EQTY\", \"EQTY\"], ["
			+ "[100, 110, 120, 80, 90, 100, 20, 20, 20, 0, 0, 0, 30, 30, 30, 50, 50, 50, 150, 150, 150, 400, 420, 440], "
			+ "[60, 40, 50, 40, 20, 30, 20, 20, 20, 0, 0, 0, 10, 10, 10, 20, 20, 20, 180, 180, 180, 300, 300, 300], "
			+ "[200, 210, 220, 180, 190, 200, 20, 20, 20, 0, 0, 0, 40, 40, 40, 30, 30, 30, 70, 70, 70, 900, 950, 1000], "
			+ "[90, 95, 100, 70, 75, 80, 20, null, 20, 0, 0, 0, 20, 20, 20, 40, 40, 40, 160, 160, 160, 500, 500, 500]], "
			+ "[2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021, 2019, 2020, 2021]";
	private static final String RATIOS = "[\"EBIT / Interest\", \"Debt / EBITDA\"]";

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String read(JsonElement handle) {
		return call("AC.data._get", "[" + handle + ", \"\", 0]").toString();
	}

	/** Sample, screening (manual entry for BBB only) and calculator, as a sheet chains them. */
	private static JsonElement calculator(String avgBounds) {
		JsonElement sample = call("AC.finance.dca.sample", "[" + ACCOUNTS + ", {\"accounts-na-to-zero\": [], \"periods-included\": [2019, 2020, 2021]}]");
		// Four screens take their bounds from avgBounds with weights of 1; the next three
		// arguments bound EBIT / Interest below at 0.
		JsonElement screening = call("AC.finance.dca.screening", "[[\"EBIT / Interest\", \"Debt / EBITDA\", \"NAN\", \"MISSING\"], " + avgBounds
				+ ", [1, 1, 1, 1], [\"EBIT / Interest\"], [[0, null]], [1], {\"BBB\": 0}]");
		return call("AC.finance.dca.calculator", "[" + sample + ", " + screening + ", " + RATIOS + ", [\"avg-simple\"], [\"Minimum\", \"Median\", \"Maximum\"], "
				+ "{\"EBIT / Interest\": 0, \"Debt / EBITDA\": 0}, {\"align-type\": \"no-alignment\"}]");
	}

	@Test
	public void sampleIsScreenedAndSummarised() {
		// Bounds: EBIT / Interest at least 2, Debt / EBITDA at most 5, NAN and MISSING at most 1.
		JsonElement calc = calculator("[[2, null], [null, 5], [null, 1], [null, 1]]");
		assertEquals(4, call("AC.finance.dca.size", "[" + calc + ", \"sample-initial\"]").getAsInt());
		// Only DDD drops, as the elimination matrix in a later test shows.
		assertEquals(3, call("AC.finance.dca.size", "[" + calc + ", \"sample-final\"]").getAsInt());
		// EBIT/INTX of AAA, BBB, CCC: averages 5.5, 2.5, 10.5 (BBB stays: above the bound 2)
		String summary = read(call("AC.finance.dca.get", "[" + calc + ", \"rng-summary\", " + RATIOS + ", {}]"));
		assertTrue(summary, summary.startsWith("[[\"EBIT / Interest\",\"avg-simple\",\"2019\",\"2020\",\"2021\"]"));
		// Yearly values are 5, 3, 10 in 2019, 5.5, 2, 10.5 in 2020 and 6, 2.5, 11 in 2021, so the
		// medians are 5, 5.5, 6 and the minima 3, 2, 2.5.
		assertTrue(summary, summary.contains("[\"   Median\",5.5,5.0,5.5,6.0]"));
		assertTrue(summary, summary.contains("[\"   Minimum\",2.5,3.0,2.0,2.5]"));
	}

	@Test
	public void acquisitionWithoutAReferenceMetricAveragesEveryPeriod() {
		// no max-change-metric: EBIT/INTX averages AAA 5.5, BBB 2.5, CCC 10.5, DDD (4.5 + 5) / 2, and no year columns
		JsonElement sample = call("AC.finance.dca.sample", "[" + ACCOUNTS + ", {\"accounts-na-to-zero\": [], \"periods-included\": [2019, 2020, 2021]}]");
		JsonElement calc = call("AC.finance.dca.calculator", "[" + sample + ", null, " + RATIOS + ", [\"avg-simple\"], [\"Minimum\", \"Median\", \"Maximum\"], "
				+ "{\"EBIT / Interest\": 0, \"Debt / EBITDA\": 0}, {\"align-type\": \"no-alignment\", \"transaction-type\": \"transaction-acquisition\"}]");
		String summary = read(call("AC.finance.dca.get", "[" + calc + ", \"rng-summary\", " + RATIOS + ", {}]"));
		// DDD's average is 4.75, so the median of 2.5, 4.75, 5.5 and 10.5 is (4.75 + 5.5) / 2 =
		// 5.125.
		assertTrue(summary, summary.startsWith("[[\"EBIT / Interest\",\"avg-simple\"],[\"   Minimum\",2.5],[\"   Median\",5.125],[\"   Maximum\",10.5]"));
	}

	@Test
	public void missingAccountEliminatesItsCompany() {
		JsonElement calc = calculator("[[2, null], [null, 5], [null, 1], [null, 1]]");
		// columns TOTAL, MANUAL, the two ratios, NAN, MISSING: DDD out for one missing value
		assertEquals("[[\"AAA\",\"\",\"\",\"\",\"\",\"\",\"\"],[\"BBB\",\"\",\"\",\"\",\"\",\"\",\"\"],[\"CCC\",\"\",\"\",\"\",\"\",\"\",\"\"],[\"DDD\",\"x\",\"\",\"\",\"\",1.0,1.0]]",
				read(call("AC.finance.dca.get", "[" + calc + ", \"elimination-matrix\", " + RATIOS + ", {}]")));
		assertEquals("[[\"DDD\",\"\",\"EBIT/INTX\"]]", read(call("AC.finance.dca.get", "[" + calc + ", \"data-missing\", " + RATIOS + ", {}]")));
		// screens disabled (blank bounds): DDD stays
		assertEquals(4, call("AC.finance.dca.size", "[" + calculator("[[2, null], [null, 5], [null, null], [null, null]]") + ", \"sample-final\"]").getAsInt());
		// the validator refuses a list parameter given as text
		assertTrue(call("AC.finance.dca.sample", "[" + ACCOUNTS + ", {\"accounts-na-to-zero\": [], \"periods-included\": \"2019\"}]").isJsonNull());
	}

	@Test
	public void eliminatedSampleShowsPeriodsAndNames() {
		// DDD, out for its missing 2020 interest: EBIT/INTX 90 / 20 and 100 / 20
		assertEquals("[[\"EBIT/INTX\",\"Company Name\",\"2019\",\"2020\",\"2021\"],[\"DDD\",\"D\",4.5,\"\",5.0]]",
				read(call("AC.finance.dca.get", "[" + calculator("[[2, null], [null, 5], [null, 1], [null, 1]]") + ", \"metric-data\", [\"EBIT / Interest\"], {\"sample-type\": \"sample-eliminated\"}]")));
	}

	@Test
	public void ebitToRevenueDividesEbitAndCapitalHoldsAllDebt() {
		// AAA's EBIT 100 and 150 on revenue 1000: 0.1 and 0.15, mean 0.125 (net income 50 would give 0.05)
		// debt 50 + 150 on capital 200 + 400 is 1/3 (short-term debt alone in capital would give 200 / 450)
		JsonElement sample = call("AC.finance.dca.sample", "[[\"AAA\"], [\"A\"], [\"OPI\", \"OPI\", \"OPREV\", \"OPREV\", \"NI\", \"NI\", \"DPAM\", \"DPAM\", \"CURIBLIA\", \"CURIBLIA\", "
				+ "\"TOTLTDEBT\", \"TOTLTDEBT\", \"EQTY\", \"EQTY\"], [[100, 150, 1000, 1000, 50, 50, 30, 30, 50, 50, 150, 150, 400, 400]], [2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021, "
				+ "2020, 2021, 2020, 2021, 2020, 2021], {\"accounts-na-to-zero\": [], \"periods-included\": [2020, 2021]}]");
		JsonElement calc = call("AC.finance.dca.calculator", "[" + sample + ", null, [\"EBIT / Revenue\", \"Debt / Capital\"], [\"avg-simple\"], [\"Maximum\"], "
				+ "{\"EBIT / Revenue\": 0, \"Debt / Capital\": 0}, {\"align-type\": \"no-alignment\"}]");
		// The first number is the mean over the years, and each year's own value follows it.
		assertEquals("[[\"EBIT / Revenue\",\"avg-simple\",\"2020\",\"2021\"],[\"   Maximum\",0.125,0.1,0.15]]", read(call("AC.finance.dca.get", "[" + calc + ", \"rng-summary\", [\"EBIT / Revenue\"], {}]")));
		assertEquals("[[\"Debt / Capital\",\"avg-simple\",\"2020\",\"2021\"],[\"   Maximum\",0.3333333333333333,0.3333333333333333,0.3333333333333333]]",
				read(call("AC.finance.dca.get", "[" + calc + ", \"rng-summary\", [\"Debt / Capital\"], {}]")));
	}

	@Test
	public void nonPositiveRatioMakesItsAverageInfinite() {
		// EEE's 2020 EBIT / Interest -10 / 20 turns to +infinity, so its average is +infinity; AAA's is (5 + 6) / 2
		JsonElement sample = call("AC.finance.dca.sample", "[[\"AAA\", \"EEE\"], [\"A\", \"E\"], [\"OPI\", \"OPI\", \"PI\", \"PI\", \"INTX\", \"INTX\", \"INTI\", \"INTI\", "
				+ "\"DPAM\", \"DPAM\", \"CURIBLIA\", \"CURIBLIA\", \"TOTLTDEBT\", \"TOTLTDEBT\", \"EQTY\", \"EQTY\"], [[100, 120, 80, 100, 20, 20, 0, 0, 30, 30, 50, 50, 150, 150, 400, 400], "
				+ "[-10, 70, -30, 50, 20, 20, 0, 0, 10, 10, 20, 20, 180, 180, 300, 300]], [2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021, 2020, 2021], "
				+ "{\"accounts-na-to-zero\": [], \"periods-included\": [2020, 2021]}]");
		JsonElement calc = call("AC.finance.dca.calculator", "[" + sample + ", null, [\"EBIT / Interest\"], [\"avg-simple\"], [\"Maximum\"], {\"EBIT / Interest\": 1}, {\"align-type\": \"no-alignment\"}]");
		// Maximum takes the larger company value: EEE's +infinity in 2020 and in the average, and
		// in 2021 AAA's 6 over EEE's 70 / 20 = 3.5.
		assertEquals("[[\"EBIT / Interest\",\"avg-simple\",\"2020\",\"2021\"],[\"   Maximum\",\"+infinity\",\"+infinity\",6.0]]",
				read(call("AC.finance.dca.get", "[" + calc + ", \"rng-summary\", [\"EBIT / Interest\"], {}]")));
	}
}

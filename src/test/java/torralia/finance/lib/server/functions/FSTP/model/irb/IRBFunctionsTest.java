/*
 * Tests time series, yield curves, discount curves, sample yields and Nelson-Siegel term-structure
 * fits by sending a function name and JSON argument text to one handler. The handler is the only
 * shared state, and each test builds its own series, curves or samples. Handles are resolved
 * through AC.data._get, either directly or as curve-data tables, and results are read by position
 * with at. T, Y, Y_OUTLIER and Y2 give fixed tenors and yields, so a fit can be checked against
 * known parameters.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.irb., .irb.sample., .irb.yts. and AC.finance.discount. under JFinanceServer's prefixes; dates are spreadsheet serials (45292 = 2024-01-01). */
public class IRBFunctionsTest {

	private static ReflectFunctionHandler rfh;
	/** Nelson-Siegel yields of level 5, slope -2, curvature 1.5, decay 0.5 at tenors T. */
	private static final String T = "[0.25, 0.5, 1, 2, 3, 5, 7, 10, 20, 30]";
	private static final String Y = "[3.2062422565, 3.3894003915, 3.6967346701, 4.1321205588, 4.4063481465, 4.6932895018, 4.8161606939, 4.8905668742, 4.9499341701, 4.966666218]";
	/**
	 * Only the 2-year yield, index 3 of T, is raised by 0.8.
	 */
	private static final String Y_OUTLIER = Y.replace("4.1321205588", "4.9321205588");
	/** level 4, slope -1, curvature -1 */
	private static final String Y2 = "[3.0024473439, 3.0092070476, 3.0326532986, 3.1036383235, 3.187303707, 3.3477529975, 3.4760244597, 3.6094331258, 3.8000544799, 3.8666670134]";

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	/**
	 * Resolves a handle to its JSON rows.
	 */
	private static JsonArray read(JsonElement handle) {
		return call("AC.data._get", "[" + handle + ", \"\", 0]").getAsJsonArray();
	}

	/**
	 * Reads any irb object's curve-data table as JSON text; params can pick dates or a frequency.
	 */
	private static String table(JsonElement obj, String params) {
		return read(call("AC.finance.irb.get", "[" + obj + ", \"curve-data\", " + params + "]")).toString();
	}

	/**
	 * One index reads a flat array; two read a row, then a column within it.
	 */
	private static double at(JsonArray a, int... ij) {
		return ij.length == 1 ? a.get(ij[0]).getAsDouble() : a.get(ij[0]).getAsJsonArray().get(ij[1]).getAsDouble();
	}

	private static JsonElement curve(String values, String params) {
		// Two dates, 45292 and 45323 (a month later), and tenors 1, 2 and 3; values must hold one
		// row per date.
		return call("AC.finance.irb.curve", "[\"y\", \"curve-yield\", [45292, 45323], [1, 2, 3], " + values + ", " + params + "]");
	}

	@Test
	public void seriesAreSummedAveragedAndRead() {
		JsonElement s1 = call("AC.finance.irb.series", "[\"s1\", [45292, 45293, 45323, 45324], [1, 2, 3, 5]]");
		// the unreadable date is left out
		JsonElement s2 = call("AC.finance.irb.series", "[\"s2\", [45292, 45293, 45323, \"x\"], [10, 20, 30, 40]]");
		// Size with 1 counts dates: three are left once "x" is dropped.
		assertEquals(3, call("AC.finance.irb.size", "[" + s2 + ", 1]").getAsInt());
		JsonElement sum = call("AC.finance.irb.linsum", "[2, " + s1 + ", -1, " + s2 + "]");
		// Only the dates common to both series are kept: 2 * 1 - 10 = -8, 2 * 2 - 20 = -16, 2 * 3
		// - 30 = -24; s1's 45324 drops out.
		assertEquals("[[45292.0,-8.0],[45293.0,-16.0],[45323.0,-24.0]]", table(sum, "{}"));
		// monthly averages, dated by the month's last day
		JsonElement avg = call("AC.finance.irb.periodavg", "[" + s1 + ", \"monthly\", null]");
		// January: (1 + 2) / 2 = 1.5 on 45322; February: (3 + 5) / 2 = 4 on 45351, the leap-year
		// February 29.
		assertEquals("[[45322.0,1.5],[45351.0,4.0]]", table(avg, "{}"));
		assertEquals("[[45322.0,2.0],[45351.0,5.0]]", table(s1, "{\"data-frequency\": \"monthly\", \"stats-key\": \"max\"}"));
		// A date list and a value list of different lengths give null.
		assertTrue(call("AC.finance.irb.series", "[\"s\", [45292, 45293], [1]]").isJsonNull());
		assertTrue(call("AC.finance.irb.periodavg", "[" + s1 + ", \"hourly\", \"average\"]").isJsonNull());
		// An operand that is not a series handle gives null.
		assertTrue(call("AC.finance.irb.linsum", "[1, " + s1 + ", 1, \"abc\"]").isJsonNull());
	}

	@Test
	public void curveIsBuiltAndReadByDate() {
		// The second date's 3-year value "n/a" is not a number, and the currency text has spaces
		// around it.
		JsonElement curve = curve("[[5, 6, 6.5], [5.2, 6.1, \"n/a\"]]", "{\"CPN_FREQ\": 1, \"CRNCY\": \" usd \"}");
		// A curve comes back as a handle text starting with its type name.
		assertTrue(curve.toString(), curve.getAsString().startsWith("CurveYields@"));
		// Size 1 counts dates (2); size 2 counts tenors (3).
		assertEquals(2, call("AC.finance.irb.size", "[" + curve + ", 1]").getAsInt());
		assertEquals(3, call("AC.finance.irb.size", "[" + curve + ", 2]").getAsInt());
		assertEquals("[[\"date\",1.0,2.0,3.0],[45292.0,5.0,6.0,6.5],[45323.0,5.2,6.1,NaN]]", table(curve, "{}"));
		// each listed date takes the last curve date not after it; none before the first
		assertEquals("[[\"date\",1.0,2.0,3.0],[45300.0,5.0,6.0,6.5],[45000.0,null,null,null]]", table(curve, "{\"date-list\": [45300, 45000]}"));
		// The annual row is dated 45657, the year's last day. It averages both dates, (5 + 5.2) /
		// 2 = 5.1 and (6 + 6.1) / 2 = 6.05, and the NaN is left out of the 3-year mean, which
		// leaves 6.5.
		assertEquals("[[\"date\",1.0,2.0,3.0],[45657.0,5.1,6.05,6.5]]", table(curve, "{\"data-frequency\": \"annual\"}"));
		assertTrue(call("AC.finance.irb.get", "[" + curve + ", \"curve-values\", {}]").isJsonNull());
		// A CPN_FREQ given as text instead of a number gives null.
		assertTrue(curve("[[5, 6, 6.5], [5, 6, 6.5]]", "{\"CPN_FREQ\": \"annual\"}").isJsonNull());
	}

	@Test
	public void discountsProbabilitiesAndHazardRates() {
		JsonElement y = curve("[[5, 6, 7], [5, 6, 7]]", "{\"CPN_FREQ\": 1}");
		JsonElement rf = curve("[[3, 3.5, 4], [3, 3.5, 4]]", "{\"CPN_FREQ\": 1}");
		// par yields 5% and 6%: D1 = 1/1.05, D2 = (1 - 0.06 D1)/1.06
		JsonArray d = read(call("AC.finance.irb.get", "[" + call("AC.finance.discount.curve", "[\"d\", " + y + ", 2]") + ", \"curve-data\", {}]"));
		assertEquals(1 / 1.05, at(d, 1, 2), 1e-12);
		// (1 - 0.06 / 1.05) / 1.06 is about 0.8895.
		assertEquals((1 - 0.06 / 1.05) / 1.06, at(d, 1, 3), 1e-12);
		JsonElement out = call("AC.finance.discount.calc", "[" + y + ", " + rf + "]");
		JsonArray zc = read(call("AC.finance.irb.get", "[" + call("AC.data.element", "[" + out + ", \"yields-zero-cpn\"]") + ", \"curve-data\", {}]"));
		// At one year a par yield and a zero-coupon yield agree, so 5.
		assertEquals(5.0, at(zc, 1, 2), 1e-9);
		JsonArray q = read(call("AC.finance.irb.get", "[" + call("AC.data.element", "[" + out + ", \"implied-default-prob\"]") + ", \"curve-data\", {}]"));
		// 1 - 1.03 / 1.05 is about 0.01905.
		assertEquals(1 - 1.03 / 1.05, at(q, 1, 2), 1e-12);
		JsonArray h = read(call("AC.finance.irb.get", "[" + call("AC.data.element", "[" + out + ", \"implied-hazard-rate\"]") + ", \"curve-data\", {}]"));
		// The hazard rate is the default probability's rise from period 1 to period 2, taken as a
		// share of what survived period 1.
		assertEquals((at(q, 1, 3) - at(q, 1, 2)) / (1 - at(q, 1, 2)), at(h, 1, 3), 1e-12);
		// no coupon frequency: no tenor grid
		JsonElement noFreq = curve("[[5, 6, 7], [5, 6, 7]]", "{}");
		assertTrue(call("AC.finance.discount.curve", "[\"d\", " + noFreq + ", 2]").isJsonNull());
		assertTrue(call("AC.finance.discount.calc", "[" + y + ", " + noFreq + "]").isJsonNull());
	}

	@Test
	public void sampleYieldsAreRatedSpreadAndSummarised() {
		JsonElement sample = call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"TENOR\", \"RTG\"], [\"Ticker\", \"Tenor\", \"Rating\"], [\"\", \"0.0\", \"\"], "
				+ "[[\"AAA 5 28\", 5, \"A\"], [\"BBB 4 27\", 4, \"BBB\"], [null, 3, \"B\"]], [0, 1, 0], [1, 1, 1]]");
		// The row with a null ticker is dropped, which leaves two notes.
		assertEquals(2, call("AC.finance.irb.size", "[" + sample + ", 2]").getAsInt());
		// column pairs: ticker over dates, then yields; BBB's #N/A and AAA's date after date-end are left out
		call("AC.finance.irb.sample.yields", "[" + sample + ", [], [[\"AAA 5 28\", null, \"BBB 4 27\", null], [45292, 5.0, 45292, 6.0], "
				+ "[45293, 5.2, 45293, \"#N/A\"], [45323, 5.4, 45324, 6.4], [45352, 5.1, null, null]], [[\"AAA 5 28\", null], [45000, \"A+\"]], {\"date-end\": 45330}]");
		// Four dates are kept: 45292, 45293, 45323 and 45324; 45352 lies after date-end 45330.
		assertEquals(4, call("AC.finance.irb.size", "[" + sample + ", 1]").getAsInt());
		JsonElement stats = call("AC.finance.irb.stats", "[" + sample + ", 2, \"average\"]");
		// Only 45292 has a yield from both notes: (5 + 6) / 2 = 5.5.
		assertEquals("[[45292.0,5.5]]", table(stats, "{}"));
		JsonElement monthly = call("AC.finance.irb.periodavg", "[" + sample + ", \"monthly\", null]");
		// January: AAA (5 + 5.2) / 2 = 5.1 and BBB 6 (its #N/A dropped), so 5.55; February: (5.4 +
		// 6.4) / 2 = 5.9.
		assertEquals("[[45322.0,5.55],[45351.0,5.9]]", table(call("AC.finance.irb.stats", "[" + monthly + ", 2, \"average\"]"), "{}"));
		JsonElement rf = call("AC.finance.irb.series", "[\"rf\", [45292, 45293, 45323, 45324], [3, 3, 3.5, 3.5]]");
		JsonElement spreads = call("AC.finance.irb.linsum", "[1, " + sample + ", -1, " + rf + "]");
		// Here any note on a date counts: 45292 max(2, 3) = 3, 45293 5.2 - 3 = 2.2, 45323 5.4 -
		// 3.5 = 1.9, 45324 6.4 - 3.5 = 2.9. The regex trims float noise such as 2.2000000000000002
		// to 2.2.
		assertEquals("[[45292.0,3.0],[45293.0,2.2],[45323.0,1.9],[45324.0,2.9]]",
				table(call("AC.finance.irb.stats", "[" + spreads + ", 1, \"max\"]"), "{}").replaceAll("(\\.\\d)0000000000\\d+", "$1"));
		assertTrue(call("AC.finance.irb.stats", "[" + sample + ", 1, \"mode\"]").isJsonNull());
		// A flag list shorter than the column list gives null.
		assertTrue(call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"TENOR\"], [\"\", \"\"], [\"\", \"\"], [[\"X\", 1]], [0], [1, 1]]").isJsonNull());
	}

	private static JsonArray get(JsonElement calc, String key) {
		return call("AC.finance.irb.yts._get", "[" + calc + ", \"" + key + "\", 0]").getAsJsonArray();
	}

	private static String params(String method, int count, String st, String lt) {
		// The medium-term yield is always 0; the short- and long-term values are passed as given.
		return "{\"method\": \"" + method + "\", \"screen-count\": " + count + ", \"yield-short-term\": " + st + ", \"yield-medium-term\": 0, \"yield-long-term\": " + lt + "}";
	}

	@Test
	public void nelsonSiegelGivesBackLevelSlopeCurvature() {
		// With screen-count 0 nothing is eliminated, and exact yields give back the exact
		// parameters.
		JsonArray lsc = get(call("AC.finance.irb.yts.calc", "[\"ns\", " + T + ", " + Y + ", " + params("grid", 0, "0", "0") + "]"), "level-slope-curvature");
		assertEquals(5.0, at(lsc, 0), 1e-8);
		assertEquals(-2.0, at(lsc, 1), 1e-8);
		assertEquals(1.5, at(lsc, 2), 1e-8);
		// the outlier at 2 years goes first; the curve fitted without it is the true one
		JsonElement screened = call("AC.finance.irb.yts.calc", "[\"ns\", " + T + ", " + Y_OUTLIER + ", " + params("grid", 1, "0", "0") + "]");
		JsonArray elimination = get(screened, "TS-elimination-data");
		assertEquals(3, at(elimination, 1, 0), 0);
		assertEquals(3.0, at(elimination, 2, 0), 1e-8);
		assertEquals(5.0, at(elimination, 3, 0), 1e-8);
		// Index 3 (2 years) is missing from the mapping, so nine points remain.
		assertEquals("[0,1,2,4,5,6,7,8,9]", get(screened, "TS-index-mapping").toString());
		// The nine remaining points lie exactly on the curve, so R2 is 1.
		assertEquals(1.0, call("AC.finance.irb.yts.get", "[" + screened + ", \"TS-R2\"]").getAsDouble(), 1e-12);
		// short term (b0 + b1) 3 and long term (b0) 5.5 are held
		JsonArray coeffs = get(call("AC.finance.irb.yts.calc", "[\"ns\", " + T + ", " + Y + ", " + params("grid", 0, "3", "5.5") + "]"), "TS-coeffs");
		// In TS-coeffs the level sits at index 1 and the slope at index 2.
		assertEquals(5.5, at(coeffs, 1), 1e-9);
		assertEquals(3.0, at(coeffs, 1) + at(coeffs, 2), 1e-9);
		// Without screen-count and the yield bounds there is no result.
		assertTrue(call("AC.finance.irb.yts.calc", "[\"ns\", " + T + ", " + Y + ", {\"method\": \"grid\"}]").isJsonNull());
		// An unknown method gives null.
		assertTrue(call("AC.finance.irb.yts.calc", "[\"ns\", " + T + ", " + Y + ", " + params("spline", 0, "0", "0") + "]").isJsonNull());
	}

	@Test
	public void dynamicNelsonSiegelFitsEachDate() {
		// Three dates share T; the middle date uses Y2.
		JsonElement calc = call("AC.finance.irb.yts.dynamic", "[\"nsn\", [" + T + ", " + T + ", " + T + "], [" + Y + ", " + Y2 + ", " + Y + "], {\"method\": \"grid\"}]");
		JsonArray lsc = get(calc, "level-slope-curvature");
		// lsc has rows for level, slope and curvature and one column per date, so column 1 is Y2's
		// date.
		assertEquals(4.0, at(lsc, 0, 1), 1e-8);
		assertEquals(-1.0, at(lsc, 1, 1), 1e-8);
		assertEquals(-1.0, at(lsc, 2, 1), 1e-8);
		// 0.5 matches the decay used to generate Y and Y2.
		assertEquals(0.5, at(get(calc, "TS-coeffs"), 2, 0), 1e-12);
		// Row 1, column 0 of the fitted yields is Y2's first value.
		assertEquals(3.0024473439, at(get(calc, "TS-yields-fitted"), 1, 0), 1e-8);
		// Ten rows, one per tenor in T.
		assertEquals(10, get(calc, "TS-cov (H)").size());
		// The dynamic fit does no screening, so there is no elimination data.
		assertTrue(call("AC.finance.irb.yts.get", "[" + calc + ", \"TS-elimination-data\"]").isJsonNull());
		// one date gives no covariance
		assertTrue(call("AC.finance.irb.yts.dynamic", "[\"nsn\", [" + T + "], [" + Y + "], {\"method\": \"grid\"}]").isJsonNull());
	}
}

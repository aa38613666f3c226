/*
 * Exercises the sample functions. build turns key rows, level names and a value grid into a
 * multi-level sample handle, and get, size and keys read it back. swap, sort, permute, listvalues
 * and moments each answer a new handle derived from an earlier one. The forecast sample types add
 * issue, maturity and publish dates and can move values to maturity, while the moment and calc
 * functions work on plain lists. Handles are quoted and spliced into the next call's JSON, and
 * read turns a list handle into JSON text, so most checks compare strings.
 */
package dalnero.lib.server.xlloop.functions.stats.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;

import dalnero.lib.server.xlloop.JMathServerTest;

/** AC.stats.sample. and its moment., forecast. and calc. functions under JMathServer's prefixes. */
public class SampleFunctionsTest {

	private static ReflectFunctionHandler rfh;

	/** two variables x, y; groups A, B; observations 1, 2 */
	private static final String GRID = "[[\"A\",1],[\"A\",2],[\"B\",1],[\"B\",2]], [[\"x\",\"y\"]], [[1,2],[3,4],[5,6],[7,\"n/a\"]]";
	/** forecasts of two banks at two issue dates (31 Mar and 30 Jun 2020) for GDP and CPI */
	private static final String FORECASTS = "[[43921,\"bankA\"],[43921,\"bankB\"],[44012,\"bankA\"],[44012,\"bankB\"]], [[\"GDP\",\"CPI\"]], "
			+ "[[1.5,2.0],[1.7,2.2],[1.1,1.9],[1.3,2.5]], null, 0, ";

	@BeforeClass
	public static void start() throws Exception {
		rfh = JMathServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String handle(String name, String args) {
		// Quotes a handle so it can be passed as a JSON string argument to the next call.
		return "\"" + call(name, args).getAsString() + "\"";
	}

	/** A list handle read back as JSON text. */
	private static String read(JsonElement list) {
		return list.isJsonNull() ? "null" : call("AC.data._get", "[" + list + ", \"\", 0]").toString();
	}

	private static String table(String sample, String params) {
		return read(call("AC.stats.sample.get", "[" + sample + ", " + params + "]"));
	}

	@Test
	public void sampleIsBuiltReadAndTransformed() {
		String s = handle("AC.stats.sample.build", "[" + GRID + ", [\"var\",\"group\",\"obs\"], 1, {\"key-types\": {\"r1\": \"int\"}}]");
		// Each pair is a level index and its count: two variables, two groups and two
		// observations.
		assertEquals("[[0,2],[1,2],[2,2]]", call("AC.stats.sample.size", "[" + s + ", -1]").toString());
		assertEquals("[\"A\",\"B\"]", read(call("AC.stats.sample.keys", "[" + s + ", 1]")));
		// Without params only the values come back, one row per variable, and the n/a cell for y
		// in group B, observation 2, reads as a blank string.
		assertEquals("[[1.0,3.0,5.0,7.0],[2.0,4.0,6.0,\"\"]]", table(s, "{}"));
		// values-only 0 adds headers and key columns, and level 2 puts the first two levels, var
		// and group, down the rows with obs across.
		assertEquals("[[\"\",\"\",\"1\",\"2\"],[\"x\",\"A\",1.0,3.0],[\"x\",\"B\",5.0,7.0],[\"y\",\"A\",2.0,4.0],[\"y\",\"B\",6.0,\"\"]]",
				table(s, "{\"values-only\": 0, \"level\": 2}"));
		// rows and columns by key ids, a level sorted descending, one group picked out
		assertEquals("[[\"\",\"y\",\"y\",\"x\",\"x\"],[\"\",\"1\",\"2\",\"1\",\"2\"],[\"B\",6.0,\"\",5.0,7.0]]",
				table(s, "{\"values-only\": 0, \"key-ids-row\": [\"group\"], \"key-ids-col\": [\"var\",\"obs\"], \"sort-order\": {\"var\": -1}, \"key-id\": \"group\", \"key-value\": \"B\"}"));
		// After the swap, obs is the top level, so rows run by obs, then group, and the variables
		// become the columns.
		String swapped = handle("AC.stats.sample.swap", "[" + s + ", \"var\", \"obs\"]");
		assertEquals("[[\"\",\"\",\"x\",\"y\"],[\"1\",\"A\",1.0,2.0],[\"1\",\"B\",5.0,6.0],[\"2\",\"A\",3.0,4.0],[\"2\",\"B\",7.0,\"\"]]",
				table(swapped, "{\"values-only\": 0, \"level\": 2}"));
		// levels without key ids (and no params) are named "1", "2"; sort orders the listed levels
		String unsorted = handle("AC.stats.sample.build", "[[[\"b\"],[\"a\"]], [[\"v\"]], [[1],[2]], null, 1, null]");
		// Values keep the order the rows were entered, b before a.
		assertEquals("[[1.0,2.0]]", table(unsorted, "{}"));
		// Sorting level 2 orders its keys a, b, so the value of a comes first.
		assertEquals("[[2.0,1.0]]", table(handle("AC.stats.sample.sort", "[" + unsorted + ", [\"2\"]]"), "{}"));
		// The key column keeps b and a as entered, since permuting reorders the levels and not the
		// keys.
		assertEquals("[[\"\",\"v\"],[\"b\",1.0],[\"a\",2.0]]", table(handle("AC.stats.sample.permute", "[" + unsorted + ", [\"2\",\"1\"]]"), "{\"values-only\": 0}"));
		// Listing obs collapses it into one list per var and group for moments to reduce: x in A
		// is mean(1, 3) = 2, and y in B is 6 because its other cell is blank.
		String lists = handle("AC.stats.sample.listvalues", "[" + s + ", [\"obs\"]]");
		assertEquals("[[\"\",\"A\",\"B\"],[\"x\",2.0,6.0],[\"y\",3.0,6.0]]",
				table(handle("AC.stats.sample.moments", "[" + lists + ", \"mean\", 0]"), "{\"values-only\": 0}"));
		// percentile 0 is the minimum, as in PERCENTILE.INC
		assertEquals("[[\"\",\"A\",\"B\"],[\"x\",1.0,5.0],[\"y\",2.0,6.0]]",
				table(handle("AC.stats.sample.moments", "[" + lists + ", \"percentile\", 0]"), "{\"values-only\": 0}"));
		// the list form on a sample of numbers
		assertEquals("[[\"\",\"\",\"mean [0.0]\",\"percentile [0.25]\"],[\"x\",\"A\",2.0,1.5],[\"x\",\"B\",6.0,5.5],[\"y\",\"A\",3.0,2.5],[\"y\",\"B\",6.0,6.0]]",
				table(handle("AC.stats.sample.moments", "[" + lists + ", [\"mean\",\"percentile\"], [0,0.25]]"), "{\"values-only\": 0, \"level\": 2}"));
		// listing the top level (var) puts group on top: key-id group picks out B
		String byGroup = handle("AC.stats.sample.moments", "[" + handle("AC.stats.sample.listvalues", "[" + s + ", [\"var\"]]") + ", \"mean\", 0]");
		// Listing var gives, per group and obs, the mean over x and y: B at obs 1 is mean(5, 6) =
		// 5.5 and at obs 2 is 7, since y is blank there.
		assertEquals("[[\"\",\"1\",\"2\"],[\"B\",5.5,7.0]]", table(byGroup, "{\"values-only\": 0, \"key-id\": \"group\", \"key-value\": \"B\"}"));
		// a text tenor-id-mapping and a text key-ids-row are refused
		assertTrue(call("AC.stats.sample.build", "[" + GRID + ", null, 1, {\"tenor-id-mapping\": \"x\"}]").isJsonNull());
		// key-ids-row must be a list, so a bare string makes get answer null.
		assertTrue(call("AC.stats.sample.get", "[" + s + ", {\"key-ids-row\": \"var\"}]").isJsonNull());
	}

	@Test
	public void forecastsAreBuiltAndMovedToMaturity() {
		// Type A keys are issue day and forecaster; variable-to-maturity gives each variable's
		// horizon in quarters.
		String a = handle("AC.stats.sample.build", "[" + FORECASTS + "{\"sample-type\": \"sample-forecast-A\", \"variable-to-maturity\": {\"GDP\": 2, \"CPI\": 4}}]");
		// maturity dates: issue date plus 2 or 4 quarters
		assertEquals("[[\"\",\"\",\"bankA\",\"bankB\"],[\"GDP\",43921.0,44104.0,44104.0],[\"GDP\",44012.0,44195.0,44195.0],[\"CPI\",43921.0,44286.0,44286.0],[\"CPI\",44012.0,44377.0,44377.0]]",
				table(a, "{\"values-only\": 0, \"level\": 2, \"field-key\": \"maturity-date\"}"));
		// Values are re-keyed by maturity day instead of issue day, and maturities that a variable
		// never reaches stay blank, as the GDP rows at the CPI days show.
		String m = handle("AC.stats.sample.forecast.atmaturity", "[" + a + ", {}]");
		assertEquals("[[\"\",\"\",\"bankA\",\"bankB\"],[\"GDP\",44104.0,1.5,1.7],[\"GDP\",44195.0,1.1,1.3],[\"GDP\",44286.0,\"\",\"\"],[\"GDP\",44377.0,\"\",\"\"],"
				+ "[\"CPI\",44104.0,\"\",\"\"],[\"CPI\",44195.0,\"\",\"\"],[\"CPI\",44286.0,2.0,2.2],[\"CPI\",44377.0,1.9,2.5]]",
				table(m, "{\"values-only\": 0, \"level\": 2}"));
		String lists = handle("AC.stats.sample.listvalues", "[" + a + ", [\"forecaster-id\"]]");
		// For GDP at the first issue day the mean is (1.5 + 1.7) / 2 = 1.6 and the max 1.7;
		// replace removes the floating-point tail of (1.1 + 1.3) / 2 so the text compare holds.
		assertEquals("[[\"\",\"\",\"mean [0.0]\",\"max [0.0]\"],[\"GDP\",43921.0,1.6,1.7],[\"GDP\",44012.0,1.2,1.3],[\"CPI\",43921.0,2.1,2.2],[\"CPI\",44012.0,2.2,2.5]]",
				table(handle("AC.stats.sample.moments", "[" + lists + ", [\"mean\",\"max\"], [0,0]]"), "{\"values-only\": 0, \"level\": 2}").replace("1.2000000000000002", "1.2"));
		// type B: publish dates (18 Feb, 19 Mar, 7 Jun 2020) snap to quarter ends, tenors (quarters to the maturity) name the rows
		String tenors = handle("AC.data.map", "[[3,6,7],[\"9M\",\"18M\",\"21M\"],0]");
		// In type B each value sits after its publish-day column, and the variable name heads the
		// pair.
		String b = handle("AC.stats.sample.build", "[[[\"bankA\"],[\"bankB\"]], [[\"GDP20\",null,\"GDP21\",null]], [[43880,1.2,43880,1.8],[43910,1.4,43990,1.6]], null, 0, "
				+ "{\"sample-type\": \"sample-forecast-B\", \"variable-to-maturity\": {\"GDP20\": 44195, \"GDP21\": 44560}, \"tenor-id-mapping\": " + tenors + "}]");
		// Values land at each variable's maturity under the tenor label for the quarters left to
		// it; bankB's later GDP21 value falls under 18M, not 21M.
		assertEquals("[[\"\",\"\",\"bankA\",\"bankB\"],[\"9M\",44195.0,1.2,1.4],[\"9M\",44560.0,\"\",\"\"],[\"21M\",44195.0,\"\",\"\"],[\"21M\",44560.0,1.8,\"\"],"
				+ "[\"18M\",44195.0,\"\",\"\"],[\"18M\",44560.0,\"\",1.6]]",
				table(handle("AC.stats.sample.forecast.atmaturity", "[" + b + ", {}]"), "{\"values-only\": 0, \"level\": 2}"));
		// The publish-date field keeps the raw publish days, while the second key column holds the
		// quarter ends they snap to.
		assertEquals("[[\"\",\"\",\"bankA\",\"bankB\"],[\"9M\",43921.0,43880.0,43910.0],[\"9M\",44012.0,\"\",\"\"],[\"21M\",43921.0,43880.0,\"\"],[\"21M\",44012.0,\"\",\"\"],"
				+ "[\"18M\",43921.0,\"\",\"\"],[\"18M\",44012.0,\"\",43990.0]]",
				table(b, "{\"values-only\": 0, \"level\": 2, \"field-key\": \"publish-date\"}"));
		// maturities must be a map; a sample with no issue-date level cannot be moved
		assertTrue(call("AC.stats.sample.build", "[" + FORECASTS + "{\"sample-type\": \"sample-forecast-A\", \"variable-to-maturity\": 2}]").isJsonNull());
		String plain = handle("AC.stats.sample.build", "[" + GRID + ", null, 1, {}]");
		// A plain sample has no issue-date level, so atmaturity answers null.
		assertTrue(call("AC.stats.sample.forecast.atmaturity", "[" + plain + ", {}]").isJsonNull());
	}

	@Test
	public void momentsOfLists() {
		assertEquals(4.0, call("AC.stats.sample.moment.mean", "[[1,2,3,4,10]]").getAsDouble(), 1e-12);
		// The mean of 1, 2, 3, 4, 10 is 20 / 5 = 4, and the sample variance is (9 + 4 + 1 + 0 +
		// 36) / 4 = 12.5.
		assertEquals(Math.sqrt(12.5), call("AC.stats.sample.moment.stdev", "[[1,2,3,4,10]]").getAsDouble(), 1e-12);
		assertEquals(2.0, call("AC.stats.sample.moment.mode", "[[1,2,2,3,4]]").getAsDouble(), 0);
		// a blank cell gives null
		assertTrue(call("AC.stats.sample.moment.mean", "[[1,null,3]]").isJsonNull());
	}

	@Test
	public void pcaAndHistogram() {
		String pca = handle("AC.stats.sample.calc.pca", "[[[1,2],[2,4],[3,6],[4,8]]]");
		// Omega is the sample covariance: 1..4 has variance 5/3, and the second column is twice
		// the first, giving 10/3 and 20/3.
		assertEquals("[[1.6666666666666667,3.333333333333333],[3.333333333333333,6.666666666666667]]", read(call("AC.stats.sample.calc.get", "[" + pca + ", \"Omega\"]")));
		// The columns are perfectly correlated, so the first eigenvalue is the whole variance, 5/3
		// + 20/3 = 25/3; the split takes the first number after the opening brackets.
		assertEquals(8.333333333333, Double.parseDouble(read(call("AC.stats.sample.calc.get", "[" + pca + ", \"eig-values\"]")).split("[\\[,]")[1]), 1e-9);
		String v = read(call("AC.stats.sample.calc.get", "[" + pca + ", \"eig-vectors\"]"));
		// The eigenvector is (1, 2) / sqrt 5 with the sign it comes back with.
		assertTrue(v, v.startsWith("[[-0.4472135954999") && v.contains(",-0.894427190999"));
		// An unknown key answers null.
		assertTrue(call("AC.stats.sample.calc.get", "[" + pca + ", \"eigenvalues\"]").isJsonNull());
		// Nine values in five unit bins centred on 1 to 5; the second column is count / 9, for
		// example 3 / 9 = 0.333 at 3.
		String h = handle("AC.stats.sample.calc.hist", "[[1,2,2,3,3,3,4,4,5], {\"bin-count\": 5, \"x-min\": 0.5, \"x-max\": 5.5}]");
		assertEquals("[[1.0,0.111,0.089],[2.0,0.222,0.231],[3.0,0.333,0.316],[4.0,0.222,0.231],[5.0,0.111,0.089]]",
				read(call("AC.stats.sample.calc.get", "[" + h + ", \"\"]")).replaceAll("(\\.\\d{3})\\d+", "$1"));
		// bounds default to mean -/+ 3 stdev; a bin count that is not a number keeps 10 bins
		h = handle("AC.stats.sample.calc.hist", "[[10,12,8,11,9], {\"bin-count\": 2}]");
		// Mean 10 and sample stdev sqrt(2.5) give bounds 10 -/+ 4.743, so the two bins centre at
		// 7.628 and 12.371 and hold 2 and 3 of the 5 values.
		assertEquals("[[7.628,0.4,0.498],[12.371,0.600,0.498]]", read(call("AC.stats.sample.calc.get", "[" + h + ", \"bins\"]")).replaceAll("(\\.\\d{3})\\d+", "$1"));
		h = handle("AC.stats.sample.calc.hist", "[[10,12,8,11,9], {\"bin-count\": \"two\"}]");
		// The row count is the bin count, and a bin count that is not a number gives 10 rows.
		assertEquals(10, call("AC.data._get", "[" + call("AC.stats.sample.calc.get", "[" + h + ", \"\"]") + ", \"\", 0]").getAsJsonArray().size());
	}
}

/*
 * Exercises the note screening and benchmarking functions by sending a function name and JSON
 * argument text to one function handler, and gets back JSON values or object handles. start builds
 * a sample of three notes with their yields, two rating yield curves, an FX swap calculator and a
 * risk-free series once; it keeps them as static state, and every test passes them on as
 * arguments. So start must run before any test. Results that come back as handles are resolved
 * through AC.data._get and compared as JSON text.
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

/**
 * AC.finance.irb.cns. and .irb.myca. under JFinanceServer's prefixes. Notes E1 (EUR, BBB, 1 year,
 * 3%), U1 (USD, A, 5 years, 5.5%) and CT (USD, A, 5 years) on 45292-45293; USD yield curves A (4, 5, 6)
 * and BBB (5, 6.5, 8; 2 coupons a year) at 1, 5, 10 years; EUR to USD spot 1.1, 1-year forward
 * 1.1 * 1.05 / 1.03, so EUR 3% swaps into USD 5% (covered interest parity).
 */
public class CNSFunctionsTest {

	/**
	 * Set once in start; every call in the class goes through it.
	 */
	private static ReflectFunctionHandler rfh;
	/**
	 * Handles and arrays shared by all tests: sample is the note sample, curves holds the A and
	 * BBB yield curves, calcs holds one swap calculator, and rf is a flat risk-free series.
	 */
	private static JsonElement sample, curves, calcs, rf;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
		// Only the tenor column is flagged 1 in the first flag list, and it is read back as a
		// number (5.0 in the screened fields).
		sample = call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"CRNCY\", \"RTG\", \"TENOR\"], [\"Ticker\", \"Currency\", \"Rating\", \"Tenor\"], [\"\", \"\", \"\", \"\"], "
				+ "[[\"E1\", \"EUR\", \"BBB\", 1], [\"U1\", \"USD\", \"A\", 5], [\"CT\", \"USD\", \"A\", 5]], [0, 0, 0, 1], [1, 0, 1, 1]]");
		// The result is not kept: later calls read the yields through the same sample handle. CT
		// gets no yield columns, so it has yields on neither date.
		call("AC.finance.irb.sample.yields", "[" + sample + ", [], [[\"E1\", null, \"U1\", null], [45292, 3, 45292, 5.5], [45293, 3, 45293, 5.5]], null, {}]");
		curves = new JsonArray();
		// The A curve has annual coupons and the BBB curve has two a year; the myca test's 5 /
		// 1.01 depends on this difference.
		curves.getAsJsonArray().add(curve("A", "curve-yield", "[1, 5, 10]", "[4, 5, 6]", "\"CPN_FREQ\": 1"));
		curves.getAsJsonArray().add(curve("BBB", "curve-yield", "[1, 5, 10]", "[5, 6.5, 8]", "\"CPN_FREQ\": 2"));
		// The one-year forward is worked out in Java and joined in as decimal text: 1.1 * 1.05 /
		// 1.03 is about 1.1214.
		JsonElement fx = curve("fx", "curve-fx", "[0, 1, 10]", "[1.1, " + 1.1 * 1.05 / 1.03 + ", 1.3]", "\"CRNCY_FROM\": \"EUR\", \"CRNCY_TO\": \"USD\"");
		JsonElement discounts = curve("d", "curve-discounts", "[1, 5, 10]", "[0.95, 0.8, 0.6]", "\"CPN_FREQ\": 1");
		calcs = new JsonArray();
		// calcs holds a single calculator, from EUR; a note in any other currency finds none, as
		// the GBP case shows.
		calcs.getAsJsonArray().add(call("AC.finance.fx.swap", "[" + fx + ", " + discounts + "]"));
		rf = call("AC.finance.irb.series", "[\"rf\", [45292, 45293], [4, 4]]");
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	/**
	 * Every curve gets the same two dates with the same values on each, and CRNCY USD is written
	 * before params. So params must be bare key-value text with no braces.
	 */
	private static JsonElement curve(String id, String type, String tenors, String values, String params) {
		return call("AC.finance.irb.curve", "[\"" + id + "\", \"" + type + "\", [45292, 45293], " + tenors + ", [" + values + ", " + values + "], {\"CRNCY\": \"USD\", " + params + "}]");
	}

	/**
	 * A primitive result containing "@" is taken as a handle and resolved to its table; any other
	 * result is returned as its own JSON text.
	 */
	private static String get(String prefix, Object obj, String key, String params) {
		JsonElement out = call("AC.finance.irb." + prefix + ".get", "[" + obj + ", \"" + key + "\", " + params + "]");
		return out.isJsonPrimitive() && out.getAsString().contains("@") ? call("AC.data._get", "[" + out + ", \"\", 0]").toString() : out.toString();
	}

	private static JsonElement note(String id) {
		// Reads a one-note sample for the given ticker out of the full sample.
		return call("AC.finance.irb.cns.get", "[" + sample + ", \"sample-note\", {\"note-id\": \"" + id + "\"}]");
	}

	@Test
	public void screeningThenRefinementEliminateNotes() {
		// The second flag list [0, 1, 0] marks RTG as the only refinement screen, as the
		// refinement column of sample-refinement shows.
		JsonElement screening = call("AC.finance.irb.cns.screening", "[" + sample + ", [\"CRNCY\", \"RTG\", \"TENOR\"], [1, 0, 1], [0, 1, 0]]");
		// no refinement has run yet: the header alone
		assertEquals("[[\"screen\",\"eliminated\",\"remaining\"]]", get("cns", screening, "screening-output", "{\"is-refinement\": 1}"));
		// The last argument 0 runs the screening stage. In the output, Currency eliminates E1 and
		// Tenor then eliminates none, so both U1 and CT remain.
		JsonElement screened = call("AC.finance.irb.cns.screen", "[" + screening + ", " + sample + ", [\"TENOR\", \"EUR\"], [[2, 8], [0]], 0]");
		// The screened fields hold no Currency column, only Ticker, Rating and Tenor.
		assertEquals("[[\"Ticker\",\"Rating\",\"Tenor\"],[\"U1\",\"A\",5.0],[\"CT\",\"A\",5.0]]", get("cns", screened, "sample-fields", "{}"));
		assertEquals("[[\"screen\",\"eliminated\",\"remaining\"],[\"sample\",0,3],[\"Currency\",1,2],[\"Tenor\",0,2]]", get("cns", screening, "screening-output", "{}"));
		// The tenor range [2, 8] passed to the screen is stored as TENOR's min and max.
		assertEquals("[[\"id\",\"name\",\"refinement\",\"min\",\"max\"],[\"CRNCY\",\"Currency\",0,null,null],[\"RTG\",\"Rating\",1,null,null],[\"TENOR\",\"Tenor\",0,2.0,8.0]]",
				get("cns", screening, "sample-refinement", "{}"));
		// Stage 1 runs refinement on the screened sample; rating A with value 0 eliminates both
		// remaining notes, which leaves size 0.
		JsonElement refined = call("AC.finance.irb.cns.screen", "[" + screening + ", " + screened + ", [\"A\"], [[0]], 1]");
		assertEquals(0, call("AC.finance.irb.cns.get", "[" + refined + ", \"sample-size\", {}]").getAsInt());
		assertEquals("[[\"stage\",\"note\",\"screen\",\"value\"],[\"screening\",\"E1\",\"Currency\",\"EUR\"],[\"refinement\",\"U1\",\"Rating\",\"A\"],[\"refinement\",\"CT\",\"Rating\",\"A\"]]",
				get("cns", screening, "screening-eliminations", "{}"));
		// Empty screen lists with a null stage give JSON null, not an empty result.
		assertTrue(call("AC.finance.irb.cns.screen", "[" + screening + ", " + sample + ", [], [], null]").isJsonNull());
	}

	@Test
	public void benchmarkAdjustsYieldsToTheCoveredTransaction() {
		JsonElement cns = call("AC.finance.irb.cns.benchmark", "[" + sample + ", " + note("CT") + ", " + curves + ", " + calcs + ", " + rf + "]");
		// E1: EUR 3 swaps into USD 5, rating A - BBB at 1 year -1, tenor A at 5 - at 1 years +1; U1 is already the CT's
		JsonArray out = call("AC.data._get", "[" + call("AC.finance.irb.cns.get", "[" + cns + ", \"cns-output-standard\", {\"valuation-date\": 45300}]") + ", \"\", 0]").getAsJsonArray();
		// The regex keeps one decimal digit and drops a run of eight or more after it, so
		// 2.0000000001 reads 2.0. The last column sums the row: 3 + 2 - 1 + 1 + 0 = 5.
		assertEquals("[\"E1\",3.0,2.0,-1.0,1.0,0.0,5.0]", out.get(1).toString().replaceAll("(\\.\\d)\\d{8,}", "$1"));
		assertEquals("[\"U1\",5.5,0.0,0.0,0.0,0.0,5.5]", out.get(2).toString());
		// 5.25 equals (5 + 5.5) / 2, the mean of E1's and U1's adjusted yields.
		assertEquals(5.25, out.get(4).getAsJsonArray().get(6).getAsDouble(), 1e-12);
		// each call answers a calculator of its own
		assertTrue(!cns.equals(call("AC.finance.irb.cns.benchmark", "[" + sample + ", " + note("CT") + ", " + curves + ", " + calcs + ", " + rf + "]")));
		// E1's rating-adjusted yield is 3 + 2 - 1 = 4 on both dates; CT has no yields, so its
		// column is null.
		assertEquals("[[\"date\",\"E1\",\"U1\",\"CT\"],[45292.0,4.0,5.5,null],[45293.0,4.0,5.5,null]]",
				get("cns", call("AC.finance.irb.cns.get", "[" + cns + ", \"cns-sample-rating-adjusted\", {}]"), "TICKER", "{\"join-by-date\": 1}").replaceAll("(\\.\\d)\\d{8,}", "$1"));
		// no yield curve for the rating B
		JsonElement ctB = call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"RTG\", \"TENOR\"], [\"\", \"\", \"\"], [\"\", \"\", \"\"], [[\"CT\", \"B\", 5]], [0, 0, 1], [1, 1, 1]]");
		// A benchmark whose note has no matching rating curve gives null.
		assertTrue(call("AC.finance.irb.cns.benchmark", "[" + sample + ", " + call("AC.finance.irb.cns.get", "[" + ctB + ", \"sample-note\", {\"note-id\": \"CT\"}]") + ", " + curves + ", " + calcs + ", " + rf + "]").isJsonNull());
		// Without a valuation-date the standard output is null.
		assertTrue(call("AC.finance.irb.cns.get", "[" + cns + ", \"cns-output-standard\", {}]").isJsonNull());
	}

	@Test
	public void rangesAreMinAndMaxYieldsByDate() {
		// Daily ranges give 3 (E1) and 5.5 (U1) as the min and max on each date; CT adds nothing.
		assertEquals("[[45292.0,3.0,5.5],[45293.0,3.0,5.5]]", call("AC.data._get", "[" + call("AC.finance.irb.cns.range", "[" + sample + ", 2, \"daily\", null]") + ", \"\", 0]").toString());
		// The two January dates fall into one monthly row, dated 45322, the month's last day
		// (45292 + 30).
		assertEquals("[[45322.0,3.0,5.5]]", call("AC.data._get", "[" + call("AC.finance.irb.cns.range", "[" + sample + ", 2, \"monthly\", \"max\"]") + ", \"\", 0]").toString());
		// An unknown frequency gives null.
		assertTrue(call("AC.finance.irb.cns.range", "[" + sample + ", 2, \"hourly\", null]").isJsonNull());
	}

	@Test
	public void mycaSwapsIntoTheCurrencyOfTheRatingCurve() {
		// Unlike cns.benchmark, no covered-transaction note is passed.
		JsonElement myca = call("AC.finance.irb.myca.benchmark", "[" + sample + ", " + curves + ", " + calcs + ", " + rf + "]");
		// E1: USD 5 with annual coupons is 5 / 1.01 with two a year at 4% reinvestment ((1.02^2 - 1) / 0.04 = 1.01)
		String full = get("myca", myca, "myca-output-full", "{}");
		JsonArray rows = com.google.gson.JsonParser.parseString(full).getAsJsonArray();
		// Each note takes three columns after the date.
		assertEquals("[\"date\",\"E1\",\"E1\",\"E1\",\"U1\",\"U1\",\"U1\",\"CT\",\"CT\",\"CT\"]", rows.get(0).toString());
		assertEquals(3.0, rows.get(1).getAsJsonArray().get(1).getAsDouble(), 0);
		assertEquals(5 / 1.01, rows.get(1).getAsJsonArray().get(2).getAsDouble(), 1e-9);
		// The third column of a note is the second minus the first: 5 / 1.01 - 5, about -0.0495.
		assertEquals(5 / 1.01 - 5, rows.get(1).getAsJsonArray().get(3).getAsDouble(), 1e-9);
		// Column 6 is U1's third column: 5.5 less the A curve's 5 at 5 years.
		assertEquals(0.5, rows.get(1).getAsJsonArray().get(6).getAsDouble(), 1e-12);
		assertTrue(!myca.equals(call("AC.finance.irb.myca.benchmark", "[" + sample + ", " + curves + ", " + calcs + ", " + rf + "]")));
		// no swap calculator from GBP
		JsonElement gbp = call("AC.finance.irb.sample.fields", "[[\"TICKER\", \"CRNCY\", \"RTG\", \"TENOR\"], [\"\", \"\", \"\", \"\"], [\"\", \"\", \"\", \"\"], [[\"G1\", \"GBP\", \"A\", 1]], [0, 0, 0, 1], [1, 1, 1, 1]]");
		// G1 gets yields, so the null below comes from the missing GBP calculator alone.
		call("AC.finance.irb.sample.yields", "[" + gbp + ", [], [[\"G1\", null], [45292, 4]], null, {}]");
		assertTrue(call("AC.finance.irb.myca.benchmark", "[" + gbp + ", " + curves + ", " + calcs + ", " + rf + "]").isJsonNull());
	}
}

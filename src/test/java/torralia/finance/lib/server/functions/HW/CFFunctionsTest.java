package torralia.finance.lib.server.functions.HW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;

import jbridge.excel.org.boris.xlloop.reflect.ReflectFunctionHandler;
import jkr.parser.lib.server.XlloopServerTest;
import torralia.finance.lib.server.JFinanceServerTest;

/** AC.finance.cf. under JFinanceServer's prefix; rows: outstanding, principal paid, accrued, interest paid, total, redemption value, base coupon, base principal. */
public class CFFunctionsTest {

	private static ReflectFunctionHandler rfh;

	@BeforeClass
	public static void start() throws Exception {
		rfh = JFinanceServerTest.handler();
	}

	private static JsonElement call(String name, String args) {
		return XlloopServerTest.call(rfh, name, args);
	}

	private static String rows(JsonElement cf) {
		return call("AC.data._get", "[" + call("AC.finance.cf.get", "[" + cf + ", \"\", null]") + ", \"\", 0]").toString();
	}

	@Test
	public void bondPaysCouponsAmortisationAndPremium() {
		// 1000 at 5% a year, 25% amortised in period 2, maturity 4, table to 5, premium 2% falling to 0 at maturity
		JsonElement cf = call("AC.finance.cf.bond", "[0, 4, 5, 1000, 0.05, 1, 1, 0, 1, {\"2\": 0.25}, null, 0.02]");
		assertEquals("[[1000.0,0.0,0.0,0.0,0.0,1020.0,0.0,0.0],"
				+ "[1000.0,0.0,50.0,50.0,50.0,1065.0,1000.0,0.0],"	// coupon 1000 x 5% x 1
				+ "[750.0,250.0,50.0,50.0,300.0,1060.0,1000.0,250.0],"
				+ "[750.0,0.0,37.5,37.5,37.5,791.2499999999999,750.0,0.0],"	// 750 x 5%; 750 x 1.005 + 37.5
				+ "[750.0,750.0,37.5,37.5,787.5,787.5,750.0,750.0],"
				+ "[0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0]]", rows(cf));	// after maturity, base flows too
		// semi-annual coupons on quarterly periods, deferred to period 4 and compounded
		cf = call("AC.finance.cf.bond", "[0, 4, 4, 100, 0.08, 2, 0.25, 4, 1, null, {\"0\": 0, \"4\": 0}, 0]");
		assertEquals("[[100.0,0.0,0.0,0.0,0.0,100.0,0.0,0.0],[100.0,0.0,2.0,0.0,0.0,102.0,0.0,0.0],"
				+ "[104.0,0.0,0.0,0.0,0.0,104.0,0.0,0.0],[104.0,0.0,2.08,0.0,0.0,106.08,0.0,0.0],"	// 4 accrued is compounded in period 2
				+ "[100.0,100.0,4.16,8.16,108.16,108.16,102.0,100.0]]", rows(cf));	// the 4 compounded is paid out with the coupon
		// a zero coupon: the base coupon is what a unit rate would pay, 100 x 1 a period
		assertEquals("[[100.0,0.0,0.0,0.0,0.0,100.0,0.0,0.0],[100.0,0.0,0.0,0.0,0.0,100.0,100.0,0.0],[100.0,100.0,0.0,0.0,100.0,100.0,100.0,100.0]]",
				rows(call("AC.finance.cf.bond", "[0, 2, 2, 100, 0, 1, 1, 0, 1, null, null, 0]")));
		assertTrue(call("AC.finance.cf.get", "[\"not a cash flow\", \"\", null]").isJsonNull());
	}

	@Test
	public void bondsTakeOneRowEach() {
		String keys = "[\"period-start\", \"period-maturity\", \"period-end\", \"principal-amount\", \"coupon-rate\", \"coupon-frequency\", \"dt\", \"is-interest-compounded\", \"amortization-schedule\"]";
		JsonElement cfs = call("AC.finance.cf.bonds", "[" + keys + ", [[0, 2, 2, 100, 0.06, 1, 1, true, null], [0, 2, 3, 200, 0.04, 2, 0.5, true, {\"1\": 0.5}]]]");
		assertEquals(2, call("AC.data.size", "[" + cfs + ", 1]").getAsInt());
		JsonElement second = call("AC.data.element", "[" + cfs + ", 1]");
		// 200 x 4% x 0.5 accrues 4, half the principal (a row's map has text keys) is repaid in period 1,
		// then 100 x 4% x 0.5 accrues 2 and 6 is paid in period 2; period 3 after maturity is empty
		assertEquals("[[200.0,0.0,0.0,0.0,0.0,200.0,0.0,0.0],[100.0,100.0,4.0,0.0,100.0,204.0,0.0,100.0],"
				+ "[100.0,100.0,6.0,6.0,106.0,106.0,150.0,100.0],[0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0]]", rows(second));
		// a row shorter than the keys
		assertTrue(call("AC.finance.cf.bonds", "[" + keys + ", [[0, 2, 2]]]").isJsonNull());
	}

	@Test
	public void interestAfterTheDeferralIsPaidInFull() {
		// 800 at 5% a year, coupons deferred to period 2 and compounded: 40 capitalised in period 1,
		// then 840 x 5% = 42 paid with the 40 back; periods 3 and 4 pay 800 x 5% = 40 each
		assertEquals("[[800.0,0.0,0.0,0.0,0.0,800.0,0.0,0.0],[840.0,0.0,0.0,0.0,0.0,840.0,0.0,0.0],"
				+ "[800.0,0.0,42.0,82.0,82.0,882.0,1640.0,0.0],[800.0,0.0,40.0,40.0,40.0,840.0,800.0,0.0],"
				+ "[800.0,800.0,40.0,40.0,840.0,840.0,800.0,800.0]]", rows(call("AC.finance.cf.bond", "[0, 4, 4, 800, 0.05, 1, 1, 2, 1, null, null, 0]")));
	}
}

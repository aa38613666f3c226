package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.CashType;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments.DayCount;

/**
 * ICashFlow pricing for {@code IBond} instruments.
 * <p>
 * See section 5.2, ch.5, [HW 2003]. 
 * 
 */
public interface IBondCalculator extends ICashFlowCalculator {

	/**
	 * Clean and dirty prices are kept under separate keys; a reader must pick the one matching
	 * whether accrued interest is included.
	 */
	public final static String KEY_PRICECLEAN = "price-clean";
	public final static String KEY_PRICEDIRTY = "price-dirty";
	
	/**
	 * Start and end are the period bounds that price and yield sum over as period_start to
	 * period_end.
	 */
	public final static String KEY_PERIOD_START = "period-start";
	public final static String KEY_PERIOD_END = "period-end";
	public final static String KEY_PERIOD_MATURITY = "period-maturity";
	/**
	 * Equals ICashFlow.KEY_DAY_COUNT, and KEY_DT below equals ICalculatorDerivativeR1.KEY_dt, so
	 * the same map entries are shared.
	 */
	public final static String KEY_DAY_COUNT = "day-count";
	public final static String KEY_DT = "dt";	
	public final static String KEY_PRINCIPAL_AMT = "principal-amount";
	public final static String KEY_TENOR_REMAINING = "tenor-remaining";
	
	/**
	 * Coupon rate and frequency here match the couponRate and frequency arguments of price and
	 * yield.
	 */
	public final static String KEY_CPN_RATE = "coupon-rate";
	public final static String KEY_CPN_FREQUENCY = "coupon-frequency";
	public final static String KEY_MW_DURATION = "make-whole-duration";
	public final static String KEY_INT_DEFERRAL_PERIOD = "interest-deferral-period";
	public final static String KEY_IS_INT_COMPOUND = "is-interest-compounded";
	public final static String KEY_REDEEM_PREMIUM = "redemption-premium-post-make-whole";
	
	/**
	 * These schedule keys sit beside the single KEY_REDEEM_PREMIUM value and are distinct strings
	 * from it.
	 */
	public final static String KEY_REDEEM_PREMIUM_SCHEDULE = "redemption-premium-schedule";
	public final static String KEY_AMORTIZATION_SCHEDULE = "amortization-schedule";
		
	public final static String KEY_BOND_CASH_FLOWS = "bond-cash-flows";

	/**
	 * Parameters are looked up by the KEY_ constants above; a misspelled key string is not caught
	 * by the compiler.
	 */
	public void setBondParameters(Map<String,Object> bondParamenetrs);
	
	public void setBondParameter(String param, Object value);
	
	public void setBondDefaultParameters();

	/**
	 * The outer key is the period index; the inner map splits that period's amount by CashType.
	 */
	public Map<Integer, Map<CashType,Double>> getBondCashFlows();

	/**
	 * Build default cash flows for {@code IBond} state of this {@code ICashFlowModel}.
	 * <p>
	 * Builds bond cash-flows based on value of {@code Map<String,Object> bondParameters}.
	 * 
	 * @return map of {@code Map<Integer, Map<CashType,Double>>}
	 */
	public Map<Integer, Map<CashType,Double>> cashFlows();

	/**
	 * Build cash flow for the list of {@code ICashFlow} instruments {@code ICashFlowModel} state.
	 * <p>
	 * @param keys list of {@code List<String>}
	 * @param values list of {@code List<List<Object>>}
	 * @return list of {@code Map<Integer, Map<CashType,Double>>}
	 */
	public List<Map<Integer, Map<CashType,Double>>> cashFlows( List<String> keys, List<List<Object>> values);

	/**
	 * Price for the bond with cash flows based on {@code periods+1} vector of {@code dt} (day-count fractions).
	 * <p>
	 * Price formula:
	 * $$P_i \triangleq \sum CF_j \cdot discount_j,$$
	 * where $j \in \{period_start, \ldots, period_{end}\}$, and day-count fraction $time_j = j \cdot dt$. 
	 * <p>
	 * @param dayStart {@code Date} starting date (j = 0)
 	 * @param dayEnd {@code Date} ending date, inclusive (j = periods, inclusive)
	 * @param couponRate {@code double} coupon rate
	 * @param priceBullet or face amount {@code double} bullet price 
	 * @param priceCall {@code double} buyback price
	 * @param frequency {@code int} frequency of coupon payments
	 * @param dayCount {@code DayCount} day count; dt = dayCount / (days in period),
	 * days in year, or days between coupon payments
	 * @param isCompound {@code boolean false} for simple discounting, or {@code true} for compounded discounting
	 * 
	 * @return price price of the bond
	 */ 
	public double price(
			final Date dayStart,
			final Date dayEnd,
			final Double couponRate,
			final Double priceBullet, 
			final Double priceCall,
			final int frequency,
			final DayCount dayCount,
			final boolean isCompound);
	
	/**
	 * Yield to maturity for the bond with cash flows based on {@code periods+1} vector of {@code dt} (day-count fractions).
	 * <p>
	 * Yield formula:
	 * $$P_i \triangleq \sum CF_j \cdot discount_j,$$
	 * where $j \in \{period_start, \ldots, period_{end}\}$, and day-count fraction $time_j = j \cdot dt$. 
	 * <p>
	 * Solve for interest rate $i$ such that $P_0 = P_i$, by bisection:
	 * $i \in [i_L, i_H]$ such that $|P_0 - P_i| \approx 0.0$, starting from $i_0 = 0.5 \cdot (i_L + i_H)$.
	 * <p>
	 * @param dayStart {@code Date} starting date (j = 0)
 	 * @param dayEnd {@code Date} ending date, inclusive (j = periods, inclusive)
	 * @param couponRate {@code double} coupon rate
	 * @param priceBullet or face amount {@code double} bullet price 
	 * @param priceCall {@code double} buyback price
	 * @param frequency {@code int} frequency of coupon payments
	 * @param dayCount {@code DayCount} day count; dt = dayCount / (days in period),
	 * days in year, or days between coupon payments
	 * @param isCompound {@code boolean false} for simple discounting, or {@code true} for compounded discounting
	 * @param yieldLower {@code double} lower interest rate bound for bisection
	 * @param yieldUppder {@code double} upper interest rate bound for bisection
	 * @param yieldEps {@code double} precision parameter for bisection
	 * 
	 * @return yield yield to maturity of the bond
	 */ 
	public double yield(
			final Date dayStart,
			final Date dayEnd,
			final Double couponRate,
			final Double priceBullet, 
			final Double priceCall,
			final int frequency,
			final DayCount dayCount,
			final boolean isCompound,
			final Double yieldLower,
			final Double yieldUppder,
			final Double yieldEps);

	/**
	 * This is the map indexed by the KEY_ constants, the same one that setBondParameters and
	 * setBondParameter fill.
	 */
	public Map<String,Object> getBondParameters();
	
}

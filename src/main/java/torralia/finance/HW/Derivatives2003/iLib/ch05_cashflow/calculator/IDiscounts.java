package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;

/**
 * Interface to {@code IDiscounts} calculator of cash flow discount rates and discount factors from state.
 * 
 */
public interface IDiscounts extends ICashFlow {

	/**
	 * One flat rate, as against setDiscountRates, which takes a rate per Integer period.
	 */
	public void setDiscountRate(final Double discountRate);

	public void setDiscountRates(final Map<Integer, Double> interestRates);
	
	public Map<Integer, Double> getDiscountRates();


	/**
	 * Factors come back keyed by Integer period, the same key type as getDiscountRates.
	 */
	public Map<Integer, Double> getDiscountFactors();
}

package torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.valuation;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IDiscounts;
import torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.cashflow.CashFlow;

/**
 * Discount rates and discount factors by time <i>t</i> (in days)<br>
 */

public class Discounts extends CashFlow implements IDiscounts {

	/** Annually compounded discount rates by time <i>t</i> */
	private Map<Integer, Double> discountRates;

	/** Discount factors (Dt) by time - function of discountRates */
	private Map<Integer, Double> discountFactors;

	/**
	 * Constructor
	 * 
	 * @param discountRates map of discount rates 
	 */
	public Discounts(Map<Integer, Double> discountRates) {
		// The caller's map is kept, not copied, and setDiscountRate later writes into it; the
		// factors are computed at once.
		this.discountRates = discountRates; this.discountFactors = new LinkedHashMap<Integer, Double>(); setDiscountFactors();
	}
		
	/** {@inheritDoc} */
	@Override
	public Map<Integer, Double> getDiscountRates() {
		return discountRates;
	}

	/** {@inheritDoc} */
	@Override
	public Map<Integer, Double> getDiscountFactors() {
		return discountFactors;
	}

	/** {@inheritDoc} */
	@Override
	public void setDiscountRate(Double y) {
		for ( Integer date : discountRates.keySet() ) discountRates.put(date, y);
		setDiscountFactors();
	}
	/** {@inheritDoc} */
	@Override
	public void setDiscountRates(Map<Integer, Double> D) {
		// The map itself replaces the rates; the factors are rebuilt from it.
		this.discountRates = D; setDiscountFactors();
	}

	/**
	 * Set discount factors from the discount rates, with time <i>t</i> in days over a 365-day year:
	 * 
	 * <p><code>D(t) = 1/(1+y(t))^(t/365)</code></p>
	 */
	private void setDiscountFactors() {
		
		// Cleared so dates dropped from the rates leave no stale factors.
		discountFactors.clear();
		
		for ( Integer t : discountRates.keySet() ) {
			double _t = (t+0.0)/365.0; // time in years
			double y = discountRates.get(t);
			// Example: y=0.05 and t=730 give 1/1.05^2, about 0.907.
			double Dt = 1.0/Math.pow(1.0+y, _t);
			
			discountFactors.put(t, Dt);
		}

	}

}

/*
 * Adds the two currency codes of a basis curve to Curve; they are set through setters, and the
 * class has no getters for them.
 */
package torralia.finance.FSTP.lib.model.swap.data;

import torralia.finance.FSTP.lib.data.Curve;

/**
 * Swap basis curve between two currencies.
 */
public class CurveSwapBasis extends Curve {
	protected String currencyFrom;
	protected String currencyTo;

	public void setCurrencyFrom(String currencyFrom) {
		this.currencyFrom = currencyFrom;
	}

	public void setCurrencyTo(String currencyTo) {
		this.currencyTo = currencyTo;
	}
}

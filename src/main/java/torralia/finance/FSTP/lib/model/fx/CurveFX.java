/*
 * A curve that also stores its currency pair. The pair is kept apart from the curve's own
 * currency, which the implied FX calculator sets to the to-currency.
 */
package torralia.finance.FSTP.lib.model.fx;

import torralia.finance.FSTP.lib.data.Curve;

/**
 * Curve of exchange rates from one currency to another.
 */
public class CurveFX extends Curve {
	protected String currencyFrom;
	protected String currencyTo;

	public void setCurrencyFrom(String currencyFrom) {
		this.currencyFrom = currencyFrom;
	}

	public void setCurrencyTo(String currencyTo) {
		this.currencyTo = currencyTo;
	}

	public String getCurrencyFrom() {
		return currencyFrom;
	}

	public String getCurrencyTo() {
		return currencyTo;
	}
}

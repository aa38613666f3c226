/*
 * Lists named financial ratios, each with a display label as its id and a numerator and a
 * denominator metric from MetricNameGF. A static map keyed by label is filled from getRatioNames,
 * so getRatioName takes the label, not the constant name, and falls back to UNDEF otherwise.
 */
package torralia.finance.FSTP.iLib.model.dca.account;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public enum RatioNameGF {
	
	/**
	 * The first argument is the label used as the lookup key; the next two are the numerator and
	 * denominator metrics.
	 */
	EBIT_INTX("EBIT / Interest", MetricNameGF.EBIT, MetricNameGF.INTX),
	EBITDA_INTX("EBITDA / Interest", MetricNameGF.EBITDA, MetricNameGF.INTX),
	DEBT_EBITDA("Debt / EBITDA", MetricNameGF.TOTDEBT, MetricNameGF.EBITDA),
	DEBT_EQTY("Debt / Equity", MetricNameGF.TOTDEBT, MetricNameGF.EQTY),
	EBITDA_DEBT("EBITDA / Debt", MetricNameGF.EBITDA, MetricNameGF.TOTDEBT),
	EQTY_DEBT("Equity / Debt", MetricNameGF.EQTY, MetricNameGF.TOTDEBT),
	NI_EQTY("Net Income / Equity", MetricNameGF.NI, MetricNameGF.EQTY),
	NI_OPREV("EBIT / Revenue", MetricNameGF.EBIT, MetricNameGF.OPREV),
	GP_OPREV("Gross Profit / Revenue", MetricNameGF.GP, MetricNameGF.OPREV),
	DEBT_TOTAST("Debt / Assets", MetricNameGF.TOTDEBT, MetricNameGF.TOTAST),
	DEBT_CAPITAL("Debt / Capital", MetricNameGF.TOTDEBT, MetricNameGF.CAPITAL),
	INTX_DEBT("Interest / Debt", MetricNameGF.INTX, MetricNameGF.TOTDEBT),
	
	/**
	 * UNDEF has no metrics, so getNumerator and getDenominator return null for it.
	 */
	UNDEF("UNDEF", null, null);
	
	final String id;
	final MetricNameGF numerator, denominator;
	
	/**
	 * Keyed by label, so getRatioName("Debt / Equity") returns DEBT_EQTY while
	 * getRatioName("DEBT_EQTY") returns UNDEF.
	 */
	static private Map<String, RatioNameGF> ratiosById = new LinkedHashMap<>();
	
	static {
		// UNDEF is left out of getRatioNames, so it is never a map value; this runs after all
		// constants exist.
		for (RatioNameGF ratio : RatioNameGF.getRatioNames()) {
			ratiosById.put(ratio.id, ratio);
		}
	}
	
	RatioNameGF(String id, MetricNameGF numerator, MetricNameGF denominator) {
		this.id = id;
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public String getId() {
		return id;
	}
	
	public MetricNameGF getNumerator() {
		return numerator;
	}
	
	public MetricNameGF getDenominator() {
		return denominator;
	}
	
	/**
	 * An unknown or null label yields UNDEF.
	 */
	public static RatioNameGF getRatioName(String id) {
		 if (ratiosById.containsKey(id)) {
			 return ratiosById.get(id);
		 }
		 else {
			 return RatioNameGF.UNDEF;
		 }
	 }
	
	/**
	 * Builds a new fixed-size list of the ratios, without UNDEF.
	 */
	public static List<RatioNameGF> getRatioNames() {
		return Arrays.asList(
				EBIT_INTX, EBITDA_INTX, DEBT_EBITDA, 
				DEBT_EQTY, EBITDA_DEBT, EQTY_DEBT, 
				NI_EQTY, NI_OPREV, GP_OPREV, DEBT_TOTAST, 
				DEBT_CAPITAL, INTX_DEBT);
	}
}

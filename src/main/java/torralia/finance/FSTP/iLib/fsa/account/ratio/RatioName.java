/*
 * Defines named financial ratios, each pairing a readable description and an id with a numerator
 * and a denominator taken from the MetricName catalogue. The constants compute nothing; callers
 * read the pair through the getters to learn which metric values to divide. As in MetricName, a
 * static block indexes the constants from getRatioNames by lower-cased id and description.
 * getRatioName resolves text by id first, then by description, and falls back to UNDEF.
 */
package torralia.finance.FSTP.iLib.fsa.account.ratio;

import static torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;

public enum RatioName {
	DEBT_EBITDA ("Debt to EBITDA", "DEBT/EBITDA", TOTAL_DEBT, EBITDA),
	EBITDA_DEBT ("EBITDA to Debt", "EBITDA/DEBT", EBITDA, TOTAL_DEBT),
	DEBT_EQTY ("Debt to Equity", "DEBT/EQTY", TOTAL_DEBT, TOTAL_EQTY),
	EQTY_DEBT ("Equity to Debt", "EQTY/DEBT", TOTAL_EQTY, TOTAL_DEBT),
	EBIT_INTX ("EBIT to Interest Expense", "EBIT/INTX", EBIT, TOTAL_INTX),
	EBITA_INTX ("EBITA to Interest Expense", "EBITA/INTX", EBITA, TOTAL_INTX),
	EBITDA_INTX("EBITDA to Interest Expense", "EBITDA/INTX", EBITDA, TOTAL_INTX),
	DEBT_TOT_CAPITAL ("Debt to Total Book Capitalization", "DEBT/TOT_CAPITAL", TOTAL_DEBT, TOTAL_BOOK_CAPITAL),
	DEBT_ASSETS ("Debt to Total Assets", "DEBT/ASSETS", TOTAL_DEBT, TOTAL_ASSETS),
	INTX_DEBT ("Interest Expense to Debt", "INTX/DEBT", TOTAL_INTX, TOTAL_DEBT),
	ASSETS_EQTY ("Equity Multiplier", "ASSETS/EQTY", TOTAL_ASSETS, TOTAL_EQTY),
	RCF_DEBT ("RCF to Debt", "RCF/DEBT", RCF, TOTAL_DEBT),
	FFO_INTX ("FFO+Interest to Interest", "(FFO+INT_EXP)/INTX", FFO_PLUS_INTX, TOTAL_INTX),
	FFO_NET_DEBT ("FFO to Net Debt", "FFO/NET_DEBT", FFO, NET_DEBT),
	CFO_NET_DEBT ("CFO to Net Debt", "CFO/NET_DEBT", CFO, NET_DEBT),

	GM ("Gross Margin", "GM", GROSS_PROFIT, TOTAL_REV),
	OM ("Operating Margin", "OM", EBIT, TOTAL_REV),
	EBT_REV ("Pre-tax Margin", "EBT/REV", EBT, TOTAL_REV),
	NI_REV ("Net-income Margin", "NI/REV", NI, TOTAL_REV),
	
	ROA_OP ("Operating Return on Assets", "ROA_OP", EBIT, TOTAL_ASSETS),
	ROA ("Return on Assets", "ROA", NI, TOTAL_ASSETS),
	ROC ("Return on Capital", "ROC", NI, TOTAL_BOOK_CAPITAL),
	ROE ("Return on Equity", "ROE", NI, TOTAL_EQTY),
	RCE ("Return on Common Equity", "RCE", NI, COMMON_EQTY),

	P_NI ("Price to Earnings", "P/NI", P, NI),
	P_CFO ("Price to Cash Flow", "P/CFO", P, CFO),
	P_REV ("Price to Sales", "P/REV", P, TOTAL_REV),
	P_BOOK_EQTY ("Price to Book Value", "P/BOOK_EQTY", P, TOTAL_EQTY),
	
	EPS ("Basic Earnings per Share", "EPS", NI, SHARES),
	/**
	 * The numerator or the denominator is null for EPS_DILUTE, RETENTION, GR and UNDEF, so code
	 * reading the pair must handle null.
	 */
	EPS_DILUTE ("Diluted Earnings per Share", "EPS_DILUTE", null, SHARES),
	CFO_SHARES ("Cash Flow per Share", "CFO/SHARES", CFO, SHARES),
	EBITDA_SHARES ("EBITDA per Share", "EBITDA/SHARES", EBITDA, SHARES),
	DIV_SHARES ("Dividends per Share", "DIV/SHARES", TOTAL_DIV, SHARES),
	DIV_PAYOUT ("Dividend Payout Rate", "DIV_PAYOUT", TOTAL_DIV, NI),
	RETENTION ("Dividend Retention Rate", "DIV_RETENTION", null, NI),
	GR ("Sustainable Growth Rate", "GR", null, null), //ROA*RETENTION/(1-ROA*RETENTION)
	
	CURRENT_RATIO ("Current Ratio", "CURR_ASSETS/CURR_LIAB", TOTAL_CURRENT_ASSETS, TOTAL_CURRENT_LIAB),
	QUICK_RATIO ("Quick Ratio", "(CASH+AR)/CURR_LIAB", TOTAL_CASH_AR, TOTAL_CURRENT_LIAB),
	CASH_RATIO ("Cash Ratio", "CASH/CURR_LIAB", TOTAL_CASH, TOTAL_CURRENT_LIAB),

	EFF_INT_RATE ("Effective Interest Rate", "EFF_INT_RATE", TOTAL_INTX, TOTAL_DEBT),

	/**
	 * These three ratios divide a metric by CONST_BLN rather than by a second statement figure.
	 */
	REV_BLN ("Revenue (in billions)", "REV_BLN", TOTAL_REV, CONST_BLN),
	EBITA_BLN ("EBITA (in billions)", "EBITA_BLN", EBITA, CONST_BLN),
	ASSETS_BLN ("Total Assets (in billions)", "ASSETS_BLN", TOTAL_ASSETS, CONST_BLN),
	
	UNDEF ("undefined", "UNDEF", null, null);
	
	final String name;
	final String id;
	/**
	 * These hold the metrics forming the ratio as numerator over denominator, and either one may
	 * be null.
	 */
	final MetricName numerator, denominator;

	RatioName(String name, String id, MetricName numerator, MetricName denominator) {
		this.name = name;
		this.id = id;
		this.numerator = numerator;
		this.denominator = denominator;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getId() {
		return this.id;
	}
	
	public MetricName getNumerator() {
		return this.numerator;
	}
	
	public MetricName getDenominator() {
		return this.denominator;
	}

	
	/**
	 * This is a fixed-size list, and only the constants in it are indexed for lookup. UNDEF is
	 * absent, yet getRatioName still returns it as the fallback.
	 */
	public static List<RatioName> getRatioNames() {
		return Arrays.asList(DEBT_EBITDA, EBITDA_DEBT, DEBT_EQTY, EQTY_DEBT,
				EBIT_INTX, EBITA_INTX, EBITDA_INTX, DEBT_TOT_CAPITAL, DEBT_ASSETS, INTX_DEBT, 
				ASSETS_EQTY, RCF_DEBT, GM, OM, EBT_REV, NI_REV, 
				ROA_OP, ROA, ROC, ROE, RCE, P_NI, P_CFO, P_REV, P_BOOK_EQTY, 
				EPS, EPS_DILUTE, CFO_SHARES, EBITDA_SHARES, DIV_SHARES,  DIV_PAYOUT, 
				RETENTION, GR, CURRENT_RATIO, QUICK_RATIO, CASH_RATIO, EFF_INT_RATE, CFO_NET_DEBT,
				REV_BLN, EBITA_BLN, ASSETS_BLN, FFO_INTX, FFO_NET_DEBT); 
				//quick ratio - AR should be collectible  
	}
	
	/**
	 * Static initializers run in order, so these maps must be created before the static block
	 * below fills them. If two constants share an id or a description, the one later in
	 * getRatioNames overwrites the earlier one.
	 */
	private static Map<String, RatioName> ratiosById = new LinkedHashMap<String, RatioName>();
	private static Map<String, RatioName> ratiosByName = new LinkedHashMap<String, RatioName>();
	
	static {
		for (RatioName ratio : RatioName.getRatioNames()) {
			ratiosById.put(ratio.getId().toLowerCase(), ratio);
			ratiosByName.put(ratio.getName().toLowerCase(), ratio);
		}
	}
	
	/**
	 * The input is trimmed and lower-cased, so "(FFO+INT_EXP)/INTX" becomes "(ffo+int_exp)/intx"
	 * and returns FFO_INTX. "Debt to EBITDA" misses the id map but matches a description and
	 * returns DEBT_EBITDA. An unknown string returns UNDEF, and null throws NullPointerException
	 * at trim.
	 */
	public static RatioName getRatioName(String id) {
		id = id.trim().toLowerCase();
		if (ratiosById.containsKey(id)) {
			return ratiosById.get(id);
		} else if (ratiosByName.containsKey(id)) {
			return ratiosByName.get(id);
		} else {
			return UNDEF;
		}
	}
	
	/**
	 * Returns a new list with one entry per input, in order. Duplicates are kept and UNDEF stands
	 * in for each string that does not resolve.
	 */
	public static List<RatioName> getRatioNames(List<String> ids) {
		List<RatioName> names = new ArrayList<RatioName>();
		for (String id : ids) {
			RatioName name = RatioName.getRatioName(id);
			names.add(name);
		}
		
		return names;
	}
}

/*
 * Declares a matcher that takes an earnings-per-share value and nested match keys, then matches
 * rows of a two-dimensional data table against an array of account keys and returns a
 * two-dimensional table. The constants are balance sheet subtotal labels.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.matching;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;

/**
 * Matching quantities on balance sheet relative to earnings per share.
 */
public interface ICalculatorMatching {

	/**
	 * Labels for asset and liability subtotals, current, non-current and total.
	 */
	public static final String TOT_CURRENT_ASSETS = "Total Current Assets";
	public static final String TOT_NONCURRENT_ASSETS = "Total Non-Current Assets";
	public static final String TOT_ASSETS = "Total Assets";
	public static final String TOT_CURRENT_LIAB = "Total Current Liabilities";
	public static final String TOT_NONCURRENT_LIAB = "Total Non-Current Liabilities";
	public static final String TOT_LIAB = "Total Liabilities";
	
	/**
	 * Labels for equity, capital and other non-current liability lines.
	 */
	public static final String TOT_EQUITY = "Total Equity";
	public static final String STOCKHOLDER_EQUITY = "Stockholders' Equity";
	public static final String TOTAL_CAPITAL = "Total Partnership Capital";
	public static final String OTHER_NONCURRENT_LIAB = "Deferred Credits and Other Non-Current Liabilities";

	public void setEps(Double eps);
	
	/**
	 * Match keys nest by string key, then account name, then a list of string lists, the same
	 * shape that getMatches returns.
	 */
	public void setMatchKeys(Map<String, Map<AccountName, List<List<String>>>> matchKeys);

	/**
	 * Match the accounts and add back values into the account.
	 */
	public Object[][] match(Object[] accountKeys, Object[][] data);
	
	public Map<String, Map<AccountName, List<List<String>>>> getMatches();

}

/*
 * Declares conversions of a statement's account tree, of keyed accounts over dates and periods,
 * and of ratios, each into a list of table rows.
 */
package torralia.finance.FSTP.iLib.fsa.converter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.ratio.IRatio;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;

/**
 * Flattens statements, accounts and ratios into table rows.
 */
public interface IConverterAccount {

	public List<List<Object>> accountsToArray(IFinancialStatement fs, Map<String, Integer> levelsAccounts);

	/**
	 * Generic over A so that a map of metrics or ratios, both IAccount subtypes, can be passed
	 * without a cast.
	 */
	public <A extends IAccount> List<List<Object>> accountsToArray(List<Date> dates, List<String> periods,
			Map<String, A> accounts, Map<String, Integer> levelsMetric, Map<String, Integer> levelsAccount);

	public List<List<Object>> ratiosToArray(List<Date> dates, List<String> periods, Map<String, IRatio> ratios,
			Map<String, Integer> levelsRatios, Map<String, Integer> levelsMetric, Map<String, Integer> levelsAccount);
}

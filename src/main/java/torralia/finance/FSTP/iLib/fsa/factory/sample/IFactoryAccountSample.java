/*
 * Builds account samples keyed by string from parallel arrays of ids, types, periods and dates, a
 * data table and a parameter map.
 */
package torralia.finance.FSTP.iLib.fsa.factory.sample;

import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface IFactoryAccountSample {

	/**
	 * Parameter map keys for turning unavailable values to zero and for the periods included.
	 */
	public static final String KEY_ACCOUNTS_NA_ZERO = "accounts-na-to-zero";
	public static final String KEY_PERIODS_INCL = "periods-included";

	public Map<String, IAccountSample> buildAccounts(Object[] accountIds, Object[] types, Object[] periods, Object[][] data, Object[] dates, Map<String, Object> parameters);

}

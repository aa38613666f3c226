/*
 * Turns a map of account samples into rows of values over the given periods.
 */
package torralia.finance.FSTP.iLib.fsa.converter;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface IConverterAccountSample {

	public List<List<Object>> accountsToArray(Map<String, IAccountSample> accounts, List<String> periods);

}

package torralia.finance.FSTP.iLib.model.dca.validator;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

/**
 * General methods used for metric screening (non-screening ones are in the corresponding classes)
 * 
 */
public interface IValidatorDCA {

	/* Screen the sample for missing data, NAN values etc
	*/
	Map<String, Map<Integer, String>> getMissingAccounts(Map<String, IAccountSample> accounts,
			List<String> metrics);

	/* Screen the sample for zero values
	* @param accounts metrics for all firms and years
	*/
	Map<String, Map<Integer, String>> getZeroAccounts(Map<String, IAccountSample> accounts);

	/**
	 * Like getZeroAccounts, this takes no metric list. All three methods return maps keyed by
	 * String, then Integer, to a String.
	 */
	Map<String, Map<Integer, String>> getEBITAccounts(Map<String, IAccountSample> accounts);
}

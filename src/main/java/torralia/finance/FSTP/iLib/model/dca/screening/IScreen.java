package torralia.finance.FSTP.iLib.model.dca.screening;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

/**
 * Methods for screening (both YoY and Average)
 * 
 */
public interface IScreen {

	/** Eliminate accounts from the sample based on boundary values
	* @param metrics
	* @param accountSamples
	* @param min
	* @param max
	* @return 
	*/
	Map<String, Double> screen(List<String> metrics, Map<String, IAccountSample> accountSamples,
			Double min, Double max);

	/** 
	* @param account 
	* @param metric 
	* @param min 
	* @param max 
	* @return screening value
	*/
	Double screen(IAccount account, String metric, Double min, Double max);
}

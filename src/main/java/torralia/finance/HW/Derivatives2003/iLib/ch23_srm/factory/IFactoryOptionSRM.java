package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Prices call and put options. Each takes an input map and a list of output names and returns a
 * map of results.
 */
public interface IFactoryOptionSRM<N extends IStateShortRate> {

	// Output
	public static final String KEY_OPTION_VALUE = "option-value";
	/**
	 * Result keys that call and put may be asked for through their output list.
	 */
	public static final String KEY_ANNUITY_ADJ_FACTOR = "annuity-adjustment-factor";
	public static final String KEY_OPTION_PREMIUM = "option-premium";

	/**
	 * Pricing Call Option
	 * 
	 * @param input
	 * @param output
	 * 
	 * @return
	 */
	public Map<String, Object> call(Map<String, Object> input, List<String> output);

	/**
	 * Pricing Put Option
	 * 
	 * @param input
	 * @param output
	 * 
	 * @return
	 */
	public Map<String, Object> put(Map<String, Object> input, List<String> output);
	
	

}

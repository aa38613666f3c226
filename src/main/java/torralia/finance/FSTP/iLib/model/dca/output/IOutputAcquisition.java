/*
 * Adds to IOutputDCA only a String key constant for the period prior to acquisition.
 */
package torralia.finance.FSTP.iLib.model.dca.output;

/**
 * Acquisition-specific methods and parameters
 * 
 */
public interface IOutputAcquisition extends IOutputDCA{

	public static final String KEY_PERIOD_PRIOR_ACQUISITION = "period-prior-acquisition";
	
	
}

package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Result of a parameter calculation, exposed through getters only; N is the short-rate state type.
 */
public interface IOutputCalculatorParameterSRM<N extends IStateShortRate> {

	/**
	 * Return a Map with the parameters
	 */
	public Map<String, Object> getParameters();
	
	/** 
	 * Return a List of the estimated functions
	 */
	public List<List<Double>> getFunctionsEstimate();
		
}

package dalnero.iLib.stats.regression.var.validate;

import java.util.List;
import java.util.Map;

public interface IValidatorVARX extends IValidatorSUR {

	public final static String KEY_VALIDATION_STEADY_STATE = "validation-steady-state";

	void validateSteadyState();
	
	/**
	 * Each steady-state entry maps a string key to a list of doubles, not to a single value.
	 */
	Map<String,List<Double>> getValidateSteadyStateOutput();
	
	/**
	 * Return a List<List<Object>> based on the steady-state 
	 * as obtained from the model. 
	 * 
	 * @return
	 */
	List<List<Object>> steadyStateToList();
}

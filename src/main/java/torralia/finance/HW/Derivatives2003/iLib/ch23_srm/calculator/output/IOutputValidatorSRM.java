package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Result of a validation run: a summary table of rows plus the named objects behind it.
 */
public interface IOutputValidatorSRM<N extends IStateShortRate> {

	/**
	 * Return the validation summary as a table of rows
	 */
	public List<List<Object>> getValidationSummary();
	
	/**
	 * Return the validation objects by key
	 */
	public Map<String, Object> getValidationObjects();
	
}

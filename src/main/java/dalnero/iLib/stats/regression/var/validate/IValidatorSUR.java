package dalnero.iLib.stats.regression.var.validate;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.var.ISUR;

public interface IValidatorSUR {

	public final static String KEY_VALIDATION_RES = "validation-residuals";

	void setModel(ISUR model);
	
	/**
	 * Results come back through getValidateResidualOutput as two string-keyed map levels, and
	 * through residualsToList as rows that start with the indicator name.
	 */
	void validateResiduals();
	
	/**
	 * Get results taking the form [iEq][statName][value]
	 * 
	 * 
	 * value 1st idx mapped with residue names
	 */
	Map<String,Map<String,Double>> getValidateResidualOutput();
	
	
	/**
	 * Return a List<List<Object>> based headers are names of indicators (i.e. ACF, incl. sign.) and residue 
	 * names are equation names. The matrix is as follows:
	 * <dl>
	 * <dt>Row 0</dt>
	 * <dd>residue names, starting with empty cell for indicator names of rows</dd>
	 * 
	 * <dt>rows</dt>
	 * <dd>indicator name followed by values</dd>
	 * </dl>
	 * 
	 * @return
	 */
	List<List<Object>> residualsToList();
}

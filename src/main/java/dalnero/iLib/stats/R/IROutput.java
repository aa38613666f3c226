package dalnero.iLib.stats.R;

import java.util.List;
import java.util.Map;

import org.rosuda.JRI.REXP;

/**
 * Interface for R model output
 */
public interface IROutput {
	/* LITERALS - algorithm step */
	
	/** key = table-standard */
	static final String KEY_TABLE_STANDARD = "table-standard";
	/** key = statistics */
	static final String KEY_STATS = "statistics";
	/** key = residuals */
	static final String KEY_RESIDUALS = "residuals";
	/** key = coefficients */
	static final String KEY_COEFFICIENTS = "coefficients";
	/** key = output-types */
	static final String KEY_OUTPUT_TYPES = "output-types";
	/** key = output-keys */
	static final String KEY_OUTPUT_KEYS = "output-keys";
	
	/** key for degrees of freedom */
	static final String STATS_DF = "df";
	
	/** key for coefficient of multiple determination */
	static final String STATS_R_SQUARED = "r.squared";
	
	/** key for adjusted coefficient of multiple determination */
	static final String STATS_ADJ_R_SQUARED = "adj.r.squared";
	
	/** key for standard error */
	static final String STATS_SIGMA = "sigma";
	
	/** key for F-statistic */
	static final String STATS_FSTATISTIC = "fstatistic";
	
	/** key for matrix rank */
	static final String STATS_RANK = "rank";
	
	/**
	 * Splits nested output keys, matching R's own '$' list-access operator. Per convertREXP, a key
	 * without it goes whole into the outer map. Otherwise the text after the last '$' is the tail,
	 * and the text before it names the enclosing sub-map. For example, "fit$coefficients" gives
	 * head "fit" and tail "coefficients". Being a char, it must stay a single character.
	 */
	static final char NAME_SEPARATOR = '$';
	
	/**
	 * Get R evaluated output by extract fields by accessing each (nested) map valued by searchKey
	 * @param searchKey unique key to search for (can be nested)
	 * @param ret mapping of fields
	 * @return sub-mapping fields
	 */
	public Object getOutput(String searchKey, Map<String,Object> ret);
	
	/** @return evaluated code mapping */
	public Map<String,REXP> getEvalCode();
	
	/** @return get mapping of outputs of stats object */
	Map<String,Object> getOutput();
	
	/**
	 * Get value to solution mapping from input model
	 * @param searchKey sub-key for mapping
	 */
	public Object getOutput(String searchKey);
	
	/**
	 * Get fields mapping by extracting nested fields key
	 * @param searchKey unique key to search for (can be nested)
	 * @param keys key names of sub nested fields
	 * @return sub-mapping fields
	 */
	Map<String,Object> getOutput(String searchKey, List<String> keys);
	
	/**
	 * Search map for key and display all corresponding values (and sub-keys)
	 * @param searchKey name of key (and sub-keys) search for in full data
	 * @return output corresponding to name of matching keys
	 */
	List<Object> srchOutput(String searchKey);
	
	/** @return list of output class types */
	List<List<String>> getTypes();
	 
	 /** @return list of output keys */
	List<String> getKeys();
	 
	/** @return list of sub-map output keys */
	List<String> getKeys(String key);
}

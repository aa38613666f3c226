package dalnero.iLib.stats.R;

import java.util.Map;

import org.rosuda.JRI.REXP;

/**
 * Interface for converting R output (REXP) to Java or iLib-preferred format
 */
public interface IRConverter {
	
	/**
	 * Declared on the interface, so every implementation and caller shares this default
	 * column-name key. Any map keyed by it must use this exact string, and changing it alters the
	 * keys that readers of converted output expect.
	 */
	static final String KEY_COLNAME_DFLT = "_x";
	
	/**
	 * Convert REXP to java Object
	 * @param obj input REXP object retrieved from R
	 * @return output Object in java format
	 */
	Object convertREXP(REXP obj);
	
	/**
	 * Convert mapping of outputs to java format objects
	 * @param R raw output from R (strings of names of REXP's)
	 * @return outputs in java-style formatted objects into head / tail map hierarchy
	 * <ul> 
	 * <li> if key has no character NAME_SEPARATOR, then head = outer-most map, tail = entire key
	 * <li> if key has NAME_SEPARATOR, then tail = string after last 
	 * separator and head = another map from substring of un-tail up to last separator or strings representing integer for array position
	 * </ul>
	 */
	Map<String,Object> convertREXP(Map<String,REXP> R);
	
	/**
	 * Convert unknown object into a standard map object in which the map can have keys and each key
	 * can have a sub-map. If the object is already a map, leave it as a map, or if not, put it into
	 * a map with a single key
	 * @param raw input unknown object
	 * @return output map hierarchy
	 */
	<X> Object convertValue(Object raw);
	
	/**
	 * Convert code output to java Object
	 * @param R raw output from R
	 * @return outputs in java-style formatted objects into head / tail map hierarchy
	 * <ul>
	 * <li> if key has no character NAME_SEPARATOR, then head = outer-most map, tail = entire key
	 * <li> if key has NAME_SEPARATOR, then tail = string after last 
	 * separator and head = another map from substring of un-tail up to last separator or strings representing integer for array position
	 * </ul>
	 */
	Map<String,Object> convertEvalCode(Map<String,REXP> R);
}

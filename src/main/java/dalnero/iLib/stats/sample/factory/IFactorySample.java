package dalnero.iLib.stats.sample.factory;

import java.util.Map;

import dalnero.iLib.stats.sample.ISample;

/**
 * sample reads keys, values and ids as matrices and types as a flat array. Per its JavaDoc,
 * setting sort also reorders the input sub-samples. clean returns nothing, so its effect is only
 * visible on the sample passed in.
 */
public interface IFactorySample {

	/**
	 * Fixed key texts; a misspelled key is not caught by the compiler.
	 */
	public static final String KEY_RANKING = "key-ranking";
	public static final String KEY_TYPES = "key-types";

	/**
	 * Type labels for the types argument of sample, one entry per key depth per its JavaDoc.
	 */
	public static final String TYPE_DATE = "date";
	public static final String TYPE_INT = "int";
	public static final String TYPE_DOUBLE = "double";
	public static final String TYPE_STRING = "string";

	/**
	 * Acquire a new sample, based on keys ('key' argument) and values ('val'
	 * argument).
	 * 
	 * TODO: methodologies still to be defined: if there are unequal entries for
	 * key categories, then exception thrown, else there is a generation of
	 * sub-samples in the sample object.
	 * 
	 * As to the ID, if there are: a) 'n' entries of IDs (list<String>), then the
	 * map setting 'uniqueIdentifier' is followed, IF it was input, OTHERWISE:
	 * b) 1 entry, then this ID is applied to all keys in the sample c) 2 entries,
	 * then each entry in applied to each set of entries in the key argument
	 * 
	 * TODO: allow for mixed data types, for instance a map of String/Double; the
	 * dominating type is the one of the first entry of the key matrix
	 * 
	 * TODO: the ranking is made conform to the ranking of the key-ranking, in
	 * <b>CLEAN</b>; for the moment the ranking only allows for numbered integers.
	 * If 'sort' = true, then the sample is simply sorted according to the ranking;
	 * this ALSO affects the input sub-samples.
	 * 
	 * TODO: sorted functionality allowing for dates and Strings inside sample.
	 * TODO: clean <- add new records from maps above, or re-sort keys (from
	 * beginning two entries of sample)
	 * 
	 * @param ids
	 *          :identifier (input), most is N-dimensional
	 * @param types
	 *          : types to the respective depth
	 * @param sort
	 *          : see key-ranking and JavaDoc
	 */
	<K, V> ISample<K, V> sample(Object[][] keys, Object[][] values, Object[][] ids, Object[] types, boolean sort, Map<String, Object> options);

	/**
	 * Clean up a sample. Is cleaning:<br/>
	 * <ul>
	 * <li>'key' that are redundant, i.e. that do not have any associated sub-samples at the deepest level</li>
	 * <li>'key-depth' in multi-keyed sample that is longer than any sub-sample's depth
	 * <li>any sub-sample that is redundant</li>
	 * <li>...</li>
	 * </ul> 
	 * 
	 * @param sample
	 * @param clearSample
	 */
	<K, V> void clean(ISample<K, V> sample, boolean clearSample);
}

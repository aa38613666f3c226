package dalnero.iLib.stats.sample.converter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;

/**
 * toList has three overloads. The one taking int depth cuts every row to depth entries so that all
 * rows have equal length, which the other ISample overload does not guarantee. getKeyPaths returns
 * one path per sample entry. Example: a two-level path of "a" and "b", flattened with
 * keySeparator, reads "a::b".
 */
public interface IConverterSample {

	// separator of flattened key paths, and blank key value
	public static final String keySeparator = "::";
	public static final String keyBlank = "";
	
	<K, V> Map<String, Map<String, V>> toMap(ISample<K, V> sample, List<String> order, List<String> values, Map<String, Object> options);
	<K, V> List<List<Object>> toList(Map<String, Map<String, V>> sample, String key, boolean exportKeys, boolean showKeyName, List<String> valuesOrder);
	<K, V> List<List<Object>> toList(ISample<K, V> sample, String keyName, List<String> order, List<String> values, boolean aligned, boolean showKeyName, List<String> valuesOrder, Map<String, Object> options);
	
	/** 
	 * Convert sample keys to list, using only 'depth' number of entries
	 * in every row. This is created as {@link #toList(ISample, String, List, List, boolean, boolean, List, Map)}
	 * might result in unequal length-rows, which is for instance not desirable when populating a table with formulas.
	 * 
	 * Structure of the list<br/>
	 * <ul>
	 * <li>First tier: records (keys); length = number keyPaths</li>
	 * <li>Second tier: entries from key; length = depth (input method)</li>
	 * </ul>
	 * 
	 * TODO: does not accomodate show key name etc.
	 * 
	 * @param depth
	 * @return
	 */
	<K, V> List<List<Object>> toList(ISample<K, V> sample, String keyName, int depth, boolean exportKeys, boolean showKeyName, List<String> valuesOrder, Map<String, Object> options);
	
	/** 
	 * Return a List of the keyPaths in the sample; the length of the List equals the 
	 * number of entries in the sample. Each entry in the list is a nested paths
	 * of keys (to be ordered by the key ranking set in the {@link ISample}).
	 */
	<K, V> List<List<Object>> getKeyPaths(ISample<K, V> sample);
	
	<K, V> List<List<Object>> getKeyPaths(ISample<K, V> sample, int depth);
	
	/**
	 * Output a tree structure as to how sub-samples are split, with:
	 * <br/>
	 * <dl>
	 * <dt>key</dt> -> <dd>map with id as String to key as K</dd>
	 * <dt>value</dt><dd>sub-sample value (V)</dd>
	 * </dl>
	 * 
	 * @param sample
	 * @return
	 */
	<K,V> Map<Map<String,K>, V> getTreeStructure(ISample<K,V> sample);
	
	/** convert various date formats, as well as string to date, etc.
	 * The list is a linked list to retain the order.
	 * 
	 * @param values
	 * @return
	 */
	public List<Object> convertTypes(Collection<Object> values);
}

package dalnero.iLib.stats.sample.transform;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;

/**
 * The four append overloads differ in what is merged: a map of key maps to values, another sample,
 * a list of samples, or a single key map and value. Per their JavaDoc, the map form creates
 * missing records while the single-sample form does not, so the other sample's keys must already
 * exist in the first. subsample keeps the depth, whereas listvalues collapses matches into lists.
 */
public interface ITransformSample {

	<K, V> ISample<K, V> copy(ISample<K, V> sample);

	<K, V> void clear(ISample<K, V> sample);

	/**
	 * Sort a sample according to arguments:
	 * <dl>
	 * <dt>keys</dt>
	 * <dd>first level keys to be ordered</dd>
	 * <dt>comparator?</dt>
	 * <dd>way to compare</dd>
	 * </dl>
	 * 
	 * @param sample
	 * @param list
	 */
	<K, V> ISample<K, V> sortKeys(ISample<K, V> sample, List<String> list);

	/**
	 * Generate a sub-sample from the sample using linked keys. Multiple records
	 * may match for one key-value argument.
	 * 
	 * As opposed to {@link #listvalues(ISample, List)}, the depth is
	 * maintained; therefore the map is Map<Map<String,K>,V> instead of
	 * Map<Map<String,K>,List<V>>.
	 * 
	 * @param sample
	 * @param keyId
	 * @param match
	 * @return
	 */
	<K, V> ISample<K, V> subsample(ISample<K, V> sample, String keyId, Object match); 

	/**
	 * List values in the sample with same key values in respective keys. Returns
	 * a sample<br/>
	 * Map<Map<String,K>,List<V>>.
	 * 
	 * As opposed to {@link #subsample(ISample, String, Object)}, the depth is not
	 * maintained; therefore the map changes to Map<Map<String,K>,List<V>>.
	 * 
	 * @param sample
	 * @param keyIds
	 * @return
	 */
	<K, V> ISample<K, List<V>> listvalues(ISample<K, V> sample, List<String> keyIds); 

	/**
	 * New records will be created automatically! (if non existing in sample).
	 * This is different from {@link #listvalues(ISample, List)}.
	 * 
	 * Taking the intersection of the list of both keys and values in two
	 * samples.
	 * 
	 * @param sample
	 * @param others
	 */
	<K, V> void append(ISample<K, V> sample, Map<Map<String, K>, V> others);

	/**
	 * Merge one sample with any other.<br/>
	 * 
	 * <b>NOTE</b>: does not create new records (according to its cleaning),
	 * meaning that the other key related to it also has to exist in first
	 * sample.<br/>
	 * 
	 * @param sample
	 * @param other
	 */
	<K, V> void append(ISample<K, V> sample, ISample<K, V> other);

	/**
	 * Merge two samples based on key entries. Example: append time-series.
	 * 
	 * @param sample
	 * @param others
	 */
	<K, V> void append(ISample<K, V> sample, List<ISample<K, V>> others);

	<K, V> void append(ISample<K, V> sample, Map<String, K> keys, V value);
}

/*
 * Holds values keyed by K in insertion order, together with an id and a key label. Values may
 * themselves be samples, which forms a tree where level 0 holds this sample's keys and each deeper
 * level holds the keys of the nested samples. Depth, key, size and numeric-value queries recurse
 * through those levels. getKeyIds reads only the first value to build the list of key labels, so
 * it assumes values on one level are alike.
 */
package dalnero.lib.stats.sample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.ISampleValue;

/**
 * Stats sample.
 *
 * @param <K> key of the sample.
 * @param <V> value of the sample.
 */

public class Sample<K, V> 
implements ISample<K, V>{

    /** Identifier of the sample. */
	protected String id;
	
	/** Values of the sample, mapped on keys values {key, value}. */
	protected Map<K, V> valueMap;
	
	/** Key identifier of the sample, e.g. "time" for a sample of values at different times. */
	protected String keyId;
	
	/**
	 * Constructor.
	 */
	public Sample() {
		// The LinkedHashMap keeps keys in add order; adding an existing key replaces its value but
		// keeps its position.
		valueMap = new LinkedHashMap<>();
	}
	
	/**
	 * Constructor.
	 * @param keys the list of key values.
	 * @param values the list of values.
	 */
	public Sample(List<K> keys, List<V> values) {
		this();
		
		// Keys and values are paired by position. If there are fewer values than keys, next()
		// throws NoSuchElementException; extra values are ignored.
		Iterator<V> _values = values.iterator();
		for(K key : keys) {
			this.add(key, _values.next());
		}
	}
	
	@Override
	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
	
	@Override
	public ISample<K, V> newInstance(){
		// Only id and keyId are copied; the new sample has no values.
		ISample<K, V> sample = new Sample<>();
		sample.setId(id);
		sample.setKeyId(keyId);
		return sample;
	}

	@SuppressWarnings("unchecked")
    @Override
	public List<String> getKeyIds() {
		List<String> ids = new ArrayList<>();
		ids.add(keyId);
		
		List<V> values = new ArrayList<>(valueMap.values());
		if(values.size()>0) {
            // Only the first value decides whether nested key labels are appended.
            Object value = values.get(0);
            if(value instanceof ISample) {
                List<String> _ids = ((ISample<K, V>) value).getKeyIds();
                for(String _id : _ids) {
                    ids.add(_id);
                }
                return ids;
            }
		}
		
		return ids;
	}
	
	@Override
	public void add(K key, V obs) {
		valueMap.put(key, obs);
	}
	
	@Override
	public void remove(K key) {
		valueMap.remove(key);
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getKeyId() {
		return keyId;
	}
	
	@Override
	public Map<Integer, Set<Object>> getKeys(){
	    Map<Integer, Set<Object>> keys = new LinkedHashMap<>();
	    
		int n = getDepth();
		for(int lvl=0; lvl<n;lvl++) {
			Set<Object> _keys = getKeys(lvl);
			keys.put(lvl, _keys);
		}
		
		return keys;
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public Set<Object> getKeys(int level){
		Set<Object> keys = new LinkedHashSet<>();
		if(level==0) {
			// Level 0 returns this sample's own keys.
			for(K key : valueMap.keySet()) {
				keys.add(key);
			}
			return keys;
		}
		
		for(V v : valueMap.values()) {
			// Deeper levels merge the children's keys in first-seen order. Any value that is not
			// an ISample throws ClassCastException here.
			Set<Object> _keys = ((ISample<K, V>) v).getKeys(level-1);
			for(Object _key : _keys) {
				if(!keys.contains(_key)) {
					keys.add(_key);
				}
			}
		}
		
		return keys;
	}
	
	@Override
	public List<V> getValues(){
		return new ArrayList<>(valueMap.values());
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public List<Double> getValuesNumeric(){
		List<Double> numvalues = new ArrayList<>();
		
		// Nested samples are flattened depth-first, and values that are not Number, ISampleValue
		// or ISample are skipped.
		for(V value  : valueMap.values()) {
			if(value instanceof Number) {
				numvalues.add(((Number) value).doubleValue());
			} else if(value instanceof ISampleValue) {
				numvalues.add(((ISampleValue) value).getValue());
			} else if(value instanceof ISample) {
				List<Double> _numvalues = ((ISample<K, V>) value).getValuesNumeric();
				for(Double _value : _numvalues) {
					numvalues.add(_value);
				}
			}
		}
		
		return numvalues;
	}

	@Override
	public Map<K, V> getValueMap() {
		// Returns the live map, so callers' changes alter this sample.
		return valueMap;
	}
	
	@Override
	public V getValue(K key) {
		return valueMap.get(key);
	}
	
	@SuppressWarnings("unchecked")
    @Override
	public int getDepth(){
		int n=0;
		
		for(V value : valueMap.values()) {
			if(value instanceof ISample) {
				// Depth is 1 plus the deepest child, so a sample of samples of numbers has depth
				// 2.
				n = Math.max(n, ((ISample<K, V>) value).getDepth());
			}
		}
		
		return 1+n;
	};
	
	@SuppressWarnings("unchecked")
    @Override
	public int getSize(int level) {
		if(level==0) {
			return valueMap.size();
		}
		int n= 0;
		for(V v : valueMap.values()) {
			// Children's sizes are combined by maximum, not sum: children of size 3 and 5 give 5.
			int ni = ((ISample<K, V>) v).getSize(level-1);
			n = Math.max(n, ni);
		}
		return n;
	}
	
	@Override
	public Map<Integer, Integer> getSize() {
	    Map<Integer, Integer> size = new LinkedHashMap<>();
		
		int d = getDepth();
		
		for(int lvl=0;lvl<d;lvl++) {
			int isize = getSize(lvl);
			size.put(lvl, isize);
		}
		
		return size;
	}

	@Override
	public String toString() {
		// Reports only the top-level size.
		return new StringBuilder("sample[").append(keyId).append("]: size=").append(valueMap.size()).toString();
	}
}

package dalnero.iLib.stats.sample;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISample<K,V> {
	
	void setId(String id);
	/** Initiate identifier for 'key' Object */
	void setKeyId(String keyId0);
	
	void add(K key, V value);
	void remove(K key);
	
	ISample<K, V> newInstance();
	
	String getId();
	
	String getKeyId();
	List<String> getKeyIds();
	List<V> getValues();
	List<Double> getValuesNumeric();
	
	Map<K, V> getValueMap();
	V getValue(K key);
	
	/** 
	 * @return Map with first Integer signifying the depth of the nested key Map. Map<0,K[]> is the value of an object unique to the argument of the sample
	 * Map<1,...> is the value if the object resulted from a sub-sample
	 * 
	 *
	 */
	Map<Integer, Set<Object>> getKeys();
	/**
	 * Keys are grouped by nesting depth. The depth forms of getKeys and getSize read one level,
	 * while the no-argument forms return every level keyed by depth.
	 */
	Set<Object> getKeys(int depth);
	int getDepth();
	int getSize(int depth);
	Map<Integer, Integer> getSize();
	
}

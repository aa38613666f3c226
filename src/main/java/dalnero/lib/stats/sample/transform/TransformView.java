/*
 * Reorders the levels of a nested sample. permutate walks the source tree depth-first and records
 * the key seen at each level. At each leaf it inserts the value into a new tree whose levels
 * follow the requested key-id order. swap builds such an order by exchanging two key ids and
 * delegates to permutate.
 */
package dalnero.lib.stats.sample.transform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.transform.ITransformView;

public class TransformView implements ITransformView {

	@Override
	public <V> ISample<Object, V> swap(ISample<Object, V> sample,
			String keyIdA, String keyIdB) {
		
		List<String> keyIds = sample.getKeyIds();
		List<String> _keyIds = new ArrayList<>();
		
		for (String keyId : keyIds) {
			if (keyId.equals(keyIdA)) {
				_keyIds.add(keyIdB);
			} else if (keyId.equals(keyIdB)) {
				_keyIds.add(keyIdA);
			} else {
				_keyIds.add(keyId);
			}
		}
		
		ISample<Object, V> _sample = permutate(sample, _keyIds);
		
		return _sample;
	}

	@Override
	public <V> ISample<Object, V> permutate(ISample<Object, V> sample, List<String> _keyIds) {
		ISample<Object, V> _sample = sample.newInstance();
		_sample.setKeyId(_keyIds.get(0));
		
		List<String> keyIds = sample.getKeyIds();
		Map<Integer, Integer> keyIdMapping = getKeyIdMap(_keyIds, keyIds);
		
		int n = _keyIds.size();
		List<Object> keys = new ArrayList<>();
		for (int i=0; i<n; i++) {
			keys.add(null);
		}

		permutate(sample, _sample, _keyIds, keys, keyIdMapping, 0, n);

		return _sample;
	}

	@SuppressWarnings("unchecked")
	private <V> void permutate(ISample<Object, V> sample, ISample<Object, V> permsample,
			List<String> _keyIds, List<Object> keys,
			Map<Integer, Integer> keyIdMapping, int level, int n) {
		Map<Object, V> valueMap = sample.getValueMap();
		
		for (Object key: valueMap.keySet()) {
			V value = valueMap.get(key);
			keys.set(level, key);
			
			// At depth n-1 the full key tuple is known, so the tree must be exactly as deep as the
			// key-id list. New level i uses keys[mapping[i]]. For example, old [A,B] to new [B,A]
			// gives the mapping {0→1, 1→0}, so the value under a1,b1 lands under b1, then a1.
			if (level==n-1) {
				ISample<Object, V> _sample = permsample;
				for (int i=0; i<n; i++) {
					Map<Object, V> _valueMap = _sample.getValueMap();
					int _i = keyIdMapping.get(i);
					Object _key = keys.get(_i);
					
					if (i==n-1) {
						_valueMap.put(_key, value);
					} else {
						String _keyId = _keyIds.get(i+1);
						if (!_valueMap.containsKey(_key)) {
							// Missing intermediate levels are created with the key id of the next
							// new level.
							_sample = sample.newInstance();
							_sample.setKeyId(_keyId);
							_valueMap.put(_key, (V) _sample);
						} 
						_sample = (ISample<Object, V>) _valueMap.get(_key);
					}
				}
			} else {
				permutate((ISample<Object, V>) value, permsample, _keyIds, keys, keyIdMapping, level+1, n);
			}
		}
	}

	/**
	 * For each position in the first list, stores the index of the same id in the second list, or
	 * -1 if that id is absent.
	 */
	private Map<Integer, Integer> getKeyIdMap(List<String> keyIds,
			List<String> _keyIds) {
		Map<Integer, Integer> mapping = new LinkedHashMap<Integer, Integer>();
		
		int i = 0;
		for (String keyId: keyIds) {
			int _i = _keyIds.indexOf(keyId);
			mapping.put(i, _i);
			i++;
		}
		
		return mapping;
	}

}

/*
 * Provides structural operations on nested samples, where each level names itself with a key id
 * and maps keys to child samples or leaf values. copy, sortKeys, subsample and listvalues walk the
 * tree recursively and build new samples through newInstance. The append family writes into an
 * existing tree along key-id paths and creates child samples as needed. listvalues relies on the
 * TransformView to reorder levels first.
 */
package dalnero.lib.stats.sample.transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.converter.IConverterSample;
import dalnero.iLib.stats.sample.transform.ITransformSample;
import dalnero.iLib.stats.sample.transform.ITransformView;
import dalnero.lib.stats.sample.converter.ConverterSample;

public class TransformSample implements ITransformSample {

	protected IConverterSample converter = new ConverterSample();

	protected ITransformView transformView;

	public TransformSample() {
		if (transformView == null) {
			transformView = new TransformView();
		}
	}

	/**
	 * Deep-copies the nesting: child samples are copied recursively, while leaf values are added
	 * as the same objects. The key id is set last, from the source.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <K, V> ISample<K, V> copy(ISample<K, V> sample) {
		ISample<K, V> _sample = sample.newInstance();

		Map<K, V> obsmap = sample.getValueMap();
		for (K key : obsmap.keySet()) {
			V value = obsmap.get(key);
			if (value instanceof ISample) {
				ISample<K, V> _value = copy((ISample<K, V>) value);
				_sample.add(key, (V) _value);
			} else {
				_sample.add(key, value);
			}
		}
		_sample.setKeyId(sample.getKeyId());

		return _sample;
	}

	@Override
	public <K, V> void clear(ISample<K, V> sample) {
		sample.getValues().clear();
		sample.getValueMap().clear();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K, V> ISample<K, V> sortKeys(ISample<K, V> sample,
			List<String> keyIds) {
		String keyId = sample.getKeyId();
		ISample<K, V> _sample = sample.newInstance();

		Map<K, V> obsmap = sample.getValueMap();
		List keys = new ArrayList<>(obsmap.keySet());
		// Only levels whose key id appears in keyIds are sorted, using natural order, so their
		// keys must be mutually Comparable. Other levels keep the map's iteration order.
		if (keyIds.contains(keyId)) {
			Collections.sort(keys);
		}
		for (Object key : keys) {
			Object value = obsmap.get(key);
			if (value instanceof ISample) {
				ISample _value = sortKeys((ISample<K, V>) value, keyIds);
				_sample.add((K) key, (V) _value);
			} else {
				_sample.add((K) key, (V) value);
			}
		}

		return _sample;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K, V> ISample<K, V> subsample(ISample<K, V> sample, String keyId,
			Object keyValue) {
		ISample<K, V> _sample = sample.newInstance();

		Map<K, V> obsmap = sample.getValueMap();
		Map<K, V> _obsmap = _sample.getValueMap();

		// At the matching level only the entry under keyValue is kept, deep-copied. A missing
		// keyValue yields an empty sample.
		if (keyId.equals(sample.getKeyId())) {
			V value = obsmap.get(keyValue);
			if (value == null) {
				return _sample;
			}
			if (value instanceof ISample) {
				ISample _value = copy((ISample<K, V>) value);
				_obsmap.put((K) keyValue, (V) _value);
			} else {
				_obsmap.put((K) keyValue, value);
			}

		} else {
			for (K key : obsmap.keySet()) {
				V value = obsmap.get(key);
				if (value instanceof ISample) {
					ISample _value = subsample((ISample<K, V>) value, keyId,
							keyValue);
					// Children with nothing left after filtering are dropped. For example,
					// filtering a forecaster-id then issue-date tree on issue date d keeps only
					// the forecasters that have d.
					if (_value.getSize(0) > 0) {
						_obsmap.put(key, (V) _value);
					}
				} else {
					_obsmap.put(key, value);
				}
			}
		}

		return _sample;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K, V> ISample<K, List<V>> listvalues(ISample<K, V> sample,
			List<String> listKeyIds) {
		ISample vsample = sample.newInstance();
		List<String> keyIds = sample.getKeyIds();

		List<String> vkeyIds = new ArrayList<>();
		for (String _keyId : keyIds) {
			if (!listKeyIds.contains((_keyId))) {
				vkeyIds.add(_keyId);
			}
		}
		vkeyIds.addAll(listKeyIds);

		sample = transformView.permutate((ISample) sample, vkeyIds);
		vsample.setKeyId(sample.getKeyId());
		// n is the index of the last kept level. For key ids [A,B,C] and listKeyIds [B], vkeyIds
		// is [A,C,B] and n = 3-1-1 = 1, so the result is keyed by A, then C, then holds a list of
		// the values found under B.
		int n = vkeyIds.size() - listKeyIds.size() - 1;

		listvalues(vsample, sample, 0, n);

		return vsample;
	}

	@Override
	public <K, V> void append(ISample<K, V> sample, Map<Map<String, K>, V> map) {
		for (Map<String, K> path : map.keySet()) {
			V value = map.get(path);
			append(sample, path, value);
		}
	}

	@Override
	public <K, V> void append(ISample<K, V> sample, Map<String, K> path, V value) {
		append(sample, new ArrayList<String>(path.keySet()), path, value);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K, V> void append(ISample<K, V> sampleA, ISample<K, V> sampleB) {
		Map<K, V> obsmap = sampleB.getValueMap();
		for (K key: obsmap.keySet()) {
			V value = obsmap.get(key);
			if (value instanceof ISample) {
				// Entries already in sampleA win. Missing child samples are created empty and
				// filled recursively, but a leaf that is already present is not overwritten.
				if (sampleA.getValue(key) == null) {
					sampleA.add(key, (V) ((ISample) value).newInstance());
				}
				append ((ISample) sampleA.getValue(key), (ISample) value);
			} else {
				if (sampleA.getValue(key) == null) {
					sampleA.add(key, value);
				}
			}
		}
	}

	@Override
	public <K, V> void append(ISample<K, V> sampleA, List<ISample<K, V>> samples) {
		// Samples are merged in list order, so where leaves conflict the value from the earliest
		// sample stays.
		for (ISample<K, V> sample:samples) {
			append(sampleA, sample);
		}
	}

	@SuppressWarnings("unchecked")
	protected <K, V> void append(ISample<K, V> sample, List<String> keyIds,
			 Map<String, K> path, V value) {
		// keyIds gives the nesting order, and each visited level's key id is set to its entry. An
		// empty list makes get(0) throw.
		String keyId = keyIds.get(0);
		sample.setKeyId(keyId);
		Map<K, Object> obsmap = (Map<K, Object>) sample.getValueMap();

		if (!path.containsKey(keyId)) {
			// A path lacking this level's key id is reported and skipped. Child samples already
			// created on the way down remain in the tree.
			System.out.println("Warning! " + this.getClass().getName()
					+ ":  could not append the path; keyId=" + keyId
					+ " is not found in the path=" + path);
		} else {
			int n = keyIds.size();

			K key = path.get(keyId);
			if (n == 1) {
				// At the last key id the value replaces any existing value under that key.
				obsmap.put(key, value);
			} else {
				if (!obsmap.containsKey(key)) {
					ISample<K, V> _sample = sample.newInstance();
					obsmap.put(key, _sample);
				}
				append((ISample<K, V>) obsmap.get(key), keyIds.subList(1, n),
						path, value);
			}
		}

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected <K, V> void listvalues(ISample vsample, ISample sample,
			int lvl, int n) {
		Map values = sample.getValueMap();
		Map _values = vsample.getValueMap();

		for (Object key : values.keySet()) {
			ISample _sample = (ISample) values.get(key);
			// Levels up to n are rebuilt as empty copies. At level n each child subtree is
			// flattened into a single list.
			if (lvl < n) {
				ISample _vsample = _sample.newInstance();
				_values.put(key, _vsample);
				listvalues(_vsample, _sample, lvl + 1, n);
			} else {
				List<Object> v = new ArrayList<>();
				getvalues(_sample, v);
				_values.put(key, v);
			}
		}
	}

	/**
	 * Collects leaf values depth-first, in each map's iteration order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected <K, V> void getvalues(ISample sample, List<Object> vlist) {
		Map obsmap = sample.getValueMap();

		for (Object key : obsmap.keySet()) {
			Object value = obsmap.get(key);
			if (value instanceof ISample) {
				getvalues((ISample<K, V>) value, vlist);
			} else {
				vlist.add(value);
			}
		}
	}

}

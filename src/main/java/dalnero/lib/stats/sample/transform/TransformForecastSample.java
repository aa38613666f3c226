/*
 * Re-keys a nested forecast sample from issue date to maturity date. atMaturity recurses down to
 * the issue-date level and flattens each subtree there into key paths through the converter. It
 * then puts each forecast's maturity date first in its path and rebuilds the level with the
 * inherited append.
 */
package dalnero.lib.stats.sample.transform;

import java.util.LinkedHashMap;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.model.forecast.IForecast;
import dalnero.iLib.stats.sample.transform.ITransformForecastSample;

public class TransformForecastSample extends TransformSample implements
		ITransformForecastSample {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <K, V> ISample<K, V> atMaturity(ISample<K, V> sample) {
		String keyId = sample.getKeyId();
		ISample<K, V> _sample = sample.newInstance();

		Map<K, Object> obsmap = (Map<K, Object>) sample.getValueMap();
		Map<K, Object> _obsmap = (Map<K, Object>) _sample.getValueMap();

		for (K key : obsmap.keySet()) {
			Object value = obsmap.get(key);

			if (keyId.equals("issue-date")) {
				_sample.setKeyId("maturity-date");
				Map<Map<String, K>, V> pathStruc = converter
						.getTreeStructure((ISample) value);
				Map<Map<String, K>, V> _pathStruc = new LinkedHashMap<>();

				for (Map<String, K> path : pathStruc.keySet()) {
					Map<String, K> _path = new LinkedHashMap<>();
					IForecast fcst = (IForecast) pathStruc.get(path);
					// This is inserted first so that the LinkedHashMap order, which append uses as
					// the nesting order, makes maturity-date the outermost level. The issue-date
					// key of the enclosing loop is not written into the new path.
					_path.put("maturity-date", (K) fcst.getMaturityDate());
					for (String _keyId : path.keySet()) {
						_path.put(_keyId, path.get(_keyId));
					}
					_pathStruc.put(_path, (V) fcst);
				}
				append(_sample, _pathStruc);

			} else {
				ISample<K, V> _value = atMaturity((ISample) value);
				_obsmap.put(key, _value);
			}
		}

		return _sample;
	}

}

package torralia.finance.FSTP.lib.model.apm.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtils {

	/**
	 * A copy with every value multiplied by c, e.g. prices by 1 / book value.
	 */
	public static <K, N> Map<K, Map<N, Double>> normalizeMap(Map<K, Map<N, Double>> map, double c) {
		Map<K, Map<N, Double>> _map = new LinkedHashMap<>();
		for (K k : map.keySet()) {
			Map<N, Double> _mapk = new LinkedHashMap<>();
			map.get(k).forEach((n, v) -> _mapk.put(n, c * v));
			_map.put(k, _mapk);
		}
		return _map;
	}
}

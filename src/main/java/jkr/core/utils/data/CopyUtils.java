package jkr.core.utils.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class CopyUtils {

	/**
	 * A shallow copy in the same order: the keys and values are shared.
	 */
	public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
		return new LinkedHashMap<>(map);
	}
}

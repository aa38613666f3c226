package jkr.core.utils.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Copies of collections.
 */
public class CopyUtils {

	/** A shallow copy in the same key order: the values are shared. */
	public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
		return new LinkedHashMap<>(map);
	}
}

package jkr.core.utils.converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversions of maps to tables.
 */
public class MapConverter {

	/** 1 for a map of plain values, 2 for a map whose values include maps, and so on. */
	public static int getMapDimension(Map<?, ?> map) {
		int dim = 1;
		for (Object value: map.values()) {
			if (value instanceof Map) {
				dim = Math.max(dim, 1 + getMapDimension((Map<?, ?>) value));
			}
		}
		return dim;
	}

	/** One [key, value] row per entry. */
	public static Object[][] asKeyValueArray(Map<?, ?> map) {
		Object[][] y = new Object[map.size()][];
		int i = 0;
		for (Map.Entry<?, ?> entry: map.entrySet()) {
			y[i++] = new Object[] {entry.getKey(), entry.getValue()};
		}
		return y;
	}

	/** The table of asList(map, fill) with "" as fill. */
	public static List<List<Object>> asList(Map<?, ?> map) {
		return asList(map, "");
	}

	/**
	 * A map of maps as a table: a header row of "" and the inner keys, then one row per outer key
	 * with the inner values, fill where an inner map lacks a key; a value that is not a map stands
	 * in its row's first value column.
	 */
	public static List<List<Object>> asList(Map<?, ?> map, Object fill) {
		Set<Object> keys = new LinkedHashSet<>();
		for (Object value: map.values()) {
			if (value instanceof Map) {
				keys.addAll(((Map<?, ?>) value).keySet());
			}
		}
		List<List<Object>> y = new ArrayList<>();
		List<Object> header = new ArrayList<>();
		header.add("");
		header.addAll(keys);
		y.add(header);
		for (Map.Entry<?, ?> entry: map.entrySet()) {
			List<Object> row = new ArrayList<>();
			row.add(entry.getKey());
			Object value = entry.getValue();
			Map<?, ?> inner = value instanceof Map ? (Map<?, ?>) value : null;
			for (Object key: keys) {
				if (inner != null) {
					row.add(inner.containsKey(key) ? inner.get(key) : fill);
				} else {
					row.add(row.size() == 1 ? value : fill);
				}
			}
			y.add(row);
		}
		return y;
	}

	/** A map of maps turned inside out: {k: {l: v}} becomes {l: {k: v}}, in first-seen order. */
	public static <K, L, V> Map<L, Map<K, V>> transpose(Map<K, Map<L, V>> map) {
		Map<L, Map<K, V>> y = new LinkedHashMap<>();
		for (Map.Entry<K, Map<L, V>> entry: map.entrySet()) {
			for (Map.Entry<L, V> inner: entry.getValue().entrySet()) {
				y.computeIfAbsent(inner.getKey(), k -> new LinkedHashMap<>()).put(entry.getKey(), inner.getValue());
			}
		}
		return y;
	}
}

package jkr.core.utils.converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions of numbers, and of numeric keys, to integers.
 */
public class TypeConverter {

	public static List<Integer> toIntValues(List<? extends Number> x) {
		List<Integer> y = new ArrayList<>();
		for (Number xi : x)
			y.add(xi.intValue());
		return y;
	}

	/** Keys that are numbers or numeric texts become Integers (their integer parts), in order; values are kept; null gives null. */
	public static <V> Map<Integer, V> toIntKeys(Map<?, V> x) {
		if (x == null)
			return null;
		Map<Integer, V> y = new LinkedHashMap<>();
		for (Object key : x.keySet())
			y.put(key instanceof Number ? ((Number) key).intValue() : (int) Double.parseDouble(key.toString().trim()), x.get(key));
		return y;
	}
}

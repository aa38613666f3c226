package jkr.core.utils.converter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Conversions of map keys and values between number types.
 */
public class TypeConverter {

	/** The same map with Integer keys (the numbers' integer parts), in order; null gives null. */
	public static <X> Map<Integer, X> toIntKeys(Map<Number, X> x) {
		if (x == null)
			return null;
		Map<Integer, X> _x = new LinkedHashMap<Integer, X>();
		for (Number key : x.keySet())
			_x.put(key.intValue(), x.get(key));
		return _x;
	}
}

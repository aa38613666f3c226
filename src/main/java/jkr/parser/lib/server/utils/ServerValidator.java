/*
 * Reports whether any of several parameter values has exactly a given class, looking inside lists
 * and maps as the matching key directs. The map-based form only gathers the values in key order
 * and hands them to the array-based form.
 */
package jkr.parser.lib.server.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServerValidator {

	/**
	 * Absent keys give null values, which the check skips.
	 */
	public static boolean testClass(Map<String, Object> params, Object[] keys, Class<?> testCls) {
		int n = keys.length;
		Object[] values = new Object[n];
		for(int i=0; i<n; i++) {
			values[i] = params.get(keys[i]);
		}
		return testClass(values, keys, testCls);
	}
	
	/**
	 * Returns true at the first match. The class must be equal, not a subclass, so an Integer does
	 * not match Number.class. For a List or Map value, a Boolean true key scans all elements, a
	 * Number key picks one list index, and another non-null key picks one map entry.
	 */
	public static boolean testClass(Object[] values, Object[] keys, Class<?> testCls) {
		for(int i=0;i<values.length;i++) {
			Object value = values[i];
			Object key = keys[i];
			if(value!=null) {
				if(value.getClass().equals(testCls)) {
					return true;
				} else if(value instanceof List) {
					if(key instanceof Boolean) {
						if((Boolean)key) {
							for(Object vi : (List)value) {
								if(vi != null && vi.getClass().equals(testCls)) {
									return true;
								}
							}
						}
					} else if(key instanceof Number) {
						// An index outside the list throws IndexOutOfBoundsException instead of
						// returning false.
						Object vi = ((List)value).get(((Number) key).intValue());
						if(vi != null && vi.getClass().equals(testCls)) {
							return true;
						}
					}
				} else if(value instanceof Map) {
					if(key instanceof Boolean) {
						if((Boolean)key) {
							for(Object vi : ((Map)value).values()) {
								if(vi != null && vi.getClass().equals(testCls)) {
									return true;
								}
							}
						}
					} else if(key != null) {
						Object vi = ((Map)value).get(key);
						if(vi != null && vi.getClass().equals(testCls)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
}

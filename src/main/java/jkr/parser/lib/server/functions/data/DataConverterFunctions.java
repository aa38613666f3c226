/*
 * Flattens a possibly nested map into [key, value] rows by walking it recursively, one row per
 * entry.
 */
package jkr.parser.lib.server.functions.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

public class DataConverterFunctions {

	protected static final char MAP_LEVEL_CHAR = '>';
	
	@XLFunction(
			category="AC.data.convert",
			help="convert map into an list of size n where each list element is a list of size 2 with a pair (key, value)",
			argHelp={
					"Map<Object, Object> map - map input object",
				})
	public static List<List<Object>> map2list(
			@SuppressWarnings("unchecked")
			Map<Object, Object> map)
			throws ServerException {
		
		List<List<Object>> data = new ArrayList<>();
		
		parseMapToList(map, data, 0);

		return data;
	}

	@SuppressWarnings("unchecked")
	protected static void parseMapToList(Map<Object, Object> map, List<List<Object>> data, int level)
			throws ServerException {
		
		String slevel = setKeyLevel(level);
		
		// Rows follow the map's iteration order, so a LinkedHashMap keeps its insertion order.
		for (Object key: map.keySet()) {
			Object value = map.get(key);
			List<Object> rec = new ArrayList<>();
			data.add(rec);
			// Nested keys get one '>' per level and a space in front, and a nested map's own row
			// holds an empty value. So {a=1, b={c=2}} gives [a, 1], [b, ""], ["> c", 2].
			rec.add(level == 0 ? key : slevel + " " + key);
			if (value instanceof Map) {
				rec.add("");
				parseMapToList((Map)value, data, level+1);
			} else {
				rec.add(value);
			}
		}
	}
	
	protected static String setKeyLevel(int level) {
		StringBuilder slevel = new StringBuilder("");
		for (int i = 0; i < level; i++) {
			slevel.append(MAP_LEVEL_CHAR);
		}
		return slevel.toString();
	}
}

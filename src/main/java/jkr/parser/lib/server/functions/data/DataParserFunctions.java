/*
 * Parses two-column key/value rows into nested maps, where the number of leading '>' characters on
 * a key gives its depth. arrayToMap keeps a stack of the map open at each depth: a key one level
 * deeper than the previous key opens a child map stored under that previous key, and a key at the
 * same or a shallower depth pops the deeper maps and goes into the map at its own depth.
 * getKeyLevel supplies the depth of each key.
 */
package jkr.parser.lib.server.functions.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

public class DataParserFunctions extends DataFunctions {
	
	protected static final char MAP_LEVEL_CHAR = '>';
	
	@XLFunction(
			category = "AC.data.parse", 
			help = "parse array[][] data into multi-level map",
			argHelp = {
					"Object[][] data - data array that describes the multi-level map"
			}) 
	public static Map<Object, Object> arrayToMap(Object[][] data) throws ServerException {
		
		Map<Object, Object> map = new LinkedHashMap<Object, Object>();
		
		List<Map<Object, Object>> mapLevels = new ArrayList<Map<Object, Object>>();
		
		mapLevels.add(map);
		
		// _level starts at -1, so the first key must be at level 0; a first key such as ">a" fails
		// the depth check with a ServerException.
		int _level = -1, level;
		
		Object _key = null;
		
		int index = 0;
		
		for(Object[] record: data) {
			
			if(record.length != 2) {
				
				throw new ServerException("MapParserFunctions.arrayToMap(): "
					+ "Data dimension error: dimension of the data row "
					+ toString(record)); 
				
			}
			
			Object key = record[0];
			
			Object value = record[1];
			
			if(key == null) {
				
				throw new ServerException("MapParserFunctions.arrayToMap(): "
						+ "key at index " + index + " is null"); 
				
			}
			
			if(key instanceof String) {
	
				key = key.toString().trim();
				
			} 
			
			level = getKeyLevel(key); 
			
			if(level > 0) {
				
				// Every '>' is removed, not just the leading ones, and nested keys become an
				// Integer, else a Double, else stay a String: "> 2" becomes 2. Root keys are never
				// converted.
				key = key.toString().replaceAll(MAP_LEVEL_CHAR + "", "").trim();
				
				try {
				
					key = Integer.parseInt((String)key);
					
				} catch(NumberFormatException eint) {
					
					try {
						
						key = Double.parseDouble((String)key);
					
					} catch (NumberFormatException e) { }
					
				}
				
			}
			
			int n = mapLevels.size();
			
			// Trace for rows a, >x, >>y, >z, b: a goes to the root; >x opens a child map stored
			// under a; >>y opens one under x; >z pops to depth 1 and joins x; b pops back to the
			// root.
			if(level > _level + 1) {
				
				throw new ServerException("MapParserFunctions.arrayToMap(): "
						+ "Map structure error: the key " + key.toString()
						+ " map-level exceeds the previos level by more than one"); 
				
			} else if(level != _level + 1) {
				
				
				// clear the levels that were left from previous keys
				for(int i = n - 1; i > level; i--) {
					
					// Only maps deeper than the current key are popped, so index level is then the
					// map that receives the key.
					mapLevels.remove(i);
					
				}
				
				Map<Object, Object> _map = mapLevels.get(level);
				
				_map.put(key, value);
				
			} else {
				
				if(level == 0) { // root key
					
					map.put(key, value);
					
				} else {
					
					Map<Object, Object> map_ = new LinkedHashMap<Object, Object>();
				
					map_.put(key, value);
					
					Map<Object, Object> _map = mapLevels.get(n - 1);
					
					// The child map overwrites the value that was stored under the previous key,
					// so that key's own value is not kept.
					_map.put(_key, map_);
					
					mapLevels.add(map_);
					
				}
				
			}
			
			_key = key;
			
			_level = level;
			
			index ++;
			
		}
	
		return map;
		
	}
	
	/**
	 * Counts '>' characters after trimming and stops at the first other character: ">>a>b" gives
	 * 2, and a key made only of '>' gives its full length.
	 */
	protected static int getKeyLevel(Object key) {
		
		String _key = key.toString().trim();
		
		int level = 0;
		
		for(char c: _key.toCharArray()) {
			
			if(c == MAP_LEVEL_CHAR) {
				
				level ++;
				
			} else {
				
				return level;
				
			}

		}
		
		return level;
		
	}

}

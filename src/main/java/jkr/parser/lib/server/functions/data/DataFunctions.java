/*
 * Static functions, exposed to spreadsheets through the XLFunction annotation, that turn cell
 * arrays into lists, maps and tables and back, plus helpers that merge, filter, copy, sort, count,
 * index and size such objects. map is the central builder: it drops null keys, trims strings, and
 * then either fills an insertion-ordered map or hands the pairs to DataParserFunctions.arrayToMap
 * for multi-level parsing, while listmap runs map once per record. Almost every method catches any
 * exception, prints its stack trace and returns null (list_xx returns what it built so far), so
 * failures reach the spreadsheet as empty results rather than as thrown errors.
 */
package jkr.parser.lib.server.functions.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.ArrayConverter;
import jkr.core.utils.converter.TableConverter;
import jkr.core.utils.data.FilterUtils;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;

public class DataFunctions extends ServerFunctions {

	public static String KEY_PARSE = "parse";
	
	// array to map conversion
	@XLFunction(
			category = "AC.data", 
			help = "Create a map keys=>value object. Keys can model multi-level "
					+ "map keys. In this acse the method parses the keys and creates a multi-level "
					+ "output map object. Null keys are skipped.",
			argHelp = {
					"keys - list of keys", 
					"values - list of values",
					"parse - if 1 then the mapping is parsed into multiple level "
						+ "mapping (based on the keys structure)"
			}) 
	public static Map<Object, Object> map(Object[] keys, Object[] values, Number parse) throws ServerException {
		
		try {
			
			// The first pass only counts non-null keys so that data can be sized exactly; for keys
			// {"a", null, "b"}, _n is 2.
			int n = keys.length;
			
			int _n = 0;
			
			for(int i = 0; i < n; i++) {
				
				if(keys[i] != null) {
					_n = _n + 1;
				}
				
			}
			
			Object[][] data = new Object[_n][2];
			
			int _i = 0;
			
			for(int i = 0; i < n; i++) {
				
				if(keys[i] != null) {
					
					data[_i][0] = (keys[i] instanceof String ? ((String)keys[i]).trim() : keys[i]);
					// values is read at the key's position, so it must be at least as long as
					// keys; a shorter array throws an index exception, which the catch below turns
					// into a null result.
					data[_i][1] = (values[i] instanceof String ? ((String)values[i]).trim() : values[i]);
					
					_i = _i+1;
					
				}
				
			}
			
			// A null or non-positive parse gives a flat map; a positive one sends the pairs to
			// arrayToMap, whose ServerException on a badly nested key is caught below and yields
			// null.
			if(parse != null && parse.intValue() > 0) {
				
				Map<Object, Object> map = DataParserFunctions.arrayToMap(data);
				
				return map;
				
			} else {	
				
				Map<Object, Object> map = new LinkedHashMap<Object, Object>();
				
				for(int i = 0; i < _n; i++) {
					
					// A repeated key keeps its first insertion position but takes the value from
					// its last occurrence.
					map.put(data[i][0], data[i][1]);
					
				}
				
				return map;
				
			}
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
		
	}
	
	// create list of x values
	@XLFunction(
			category = "AC.data", 
			help = "create a list of n points distributed uniformly on the interval [a, b]",
			argHelp = {
					"a - minimum value of the range", 
					"b - maximum value of the range",
					"n - number of points in the list"
			}) 
	public static List<Double> list_lin_x(Number a, Number b, Number n) throws ServerException {
		
		try {
			
			List<Double> lst = new ArrayList<Double>();
			
			// The step is the range divided by the number of gaps: a=0, b=1, n=5 gives dx=0.25 and
			// the list 0, 0.25, 0.5, 0.75, 1.0. With n=1 the double division yields Infinity
			// without an exception and the list holds only a; with n of 0 or less the list is
			// empty.
			Double dx = (b.doubleValue() - a.doubleValue())/(n.intValue() - 1);
			
			Double x = a.doubleValue();
			
			for(int i = 0; i < n.intValue(); i++) {
				
				// Points come from repeated addition, so rounding can leave the last point
				// slightly off b.
				lst.add(x); x = x + dx;
				
			}
			
			return lst;
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
		
	}
	
	// create list of x values
	@XLFunction(
			category = "AC.data", 
			help = "create a list of objects",
			argHelp = {
					"Object[] data - array of objects", 
					"isNumeric - if 1, then blank or non-numeric "
						+ "elements are replaced with Double.NaN values",
					"skipBlank - if 1, then all blank cells data is excluded from "
						+ "the list"
			}) 
	public static List<Object> list_x(Object[] data, Number isNumeric, Number skipBlanks) throws ServerException {
		
		try {
			
			List<Object> lst = new ArrayList<Object>();
			
			for(Object xi: data) {
				
				// An element is kept when skipBlanks is 0 or less, or when it is non-null and not
				// blank after trimming; a null isNumeric or skipBlanks throws and the method
				// returns null.
				if((skipBlanks.intValue() > 0 
						&& xi != null 
						&& !xi.toString().trim().equals("")) ||
						skipBlanks.intValue() <= 0) {
				
					if(isNumeric.intValue() > 0) {
						
						// Only Number instances pass through in numeric mode; anything else,
						// including a numeric string such as "3" or a null, becomes NaN.
						lst.add(xi instanceof Number ? xi : Double.NaN);
						
					} else {
						
						lst.add(xi instanceof String ? ((String)xi).trim() : xi);
						
					}
					
				}
				
			}
			
			return lst;
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
		
	}
	
	// create list of x values
	@XLFunction(
			category = "AC.data", 
			help = "create a list of objects",
			argHelp = {
					"data - multiple list of arguments included in the list", 
			}) 
	public static List<Object> _list_x(Object... data) throws ServerException {
		
		try {
			
			List<Object> lst = new ArrayList<Object>();
			
			// Arguments are added unchanged and in order, nulls included.
			for(Object xi: data) {
				
				lst.add(xi);
				
			}
			
			return lst;
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
			return null;
			
		}
		
	}
	
	
	// create two dimensional list of x values
	@XLFunction(
			category = "AC.data", 
			help = "create two-dimensional list from two-dimensional array of objecs",
			argHelp = {
					"data - array of objects", 
					"transposed - if 1, then the created two-dimensional list is "
						+ "transposed"
			}) 
	public static List<List<Object>> list_xx(Object[][] data, Number transposed) throws ServerException {
		
		// Y is created outside the try so that, on failure, the rows built so far are returned
		// instead of null.
		List<List<Object>> Y = new ArrayList<List<Object>>();
		
		try {
			
			if(data != null) {
				
				for(Object[] Xi: data) {
					
					// Null rows are skipped, and a null data array gives an empty list.
					if(Xi != null) {
					
						List<Object> Yi = new ArrayList<Object>();
						
						for(Object Xij: Xi) {
							
							Yi.add(Xij);
							
						}
						
						Y.add(Yi);
						
					}
					
				}
				
				// A null transposed throws here after the rows are built, so the untransposed list
				// is returned.
				if(transposed.intValue() > 0) {
					
					Y = TableConverter.transposeList(Y, null);
					
				}
			}
			
		} catch(Exception e) {
			
			e.printStackTrace();
			
		}
		
		return Y;
		
	}

	// create a list of maps
		@XLFunction(
				category = "AC.data", 
				help = "create a list of map objects: {keys=>values[i]}",
				argHelp = {
						"keys - array of key objects", 
						"values - two dimensional array of value objects",
						"parse - if 1 then the mapping is parsed into multiple level "
							+ "mapping (based on the keys structure)"
				}) 
		public static List<Map<Object, Object>> listmap(Object[] keys, Object[][] values, Number parse) throws ServerException {
			
			try {
				
				List<Map<Object, Object>> lmap = new ArrayList<Map<Object, Object>>();				
				
				int n = keys.length;
				
				// When the first record's length differs from the key count, the records are taken
				// to run down the columns and the array is transposed: 3 keys with a 3x4 values
				// array become 4 records of 3. A square array is never transposed.
				if(values[0].length != n) {
					
					values = ArrayConverter.transpose(values);
					
				}
				
				for(Object[] ivalues: values) {
					
					// Each record goes through map, so null keys are skipped per record and a
					// failing record adds a null entry rather than stopping the loop.
					Map<Object, Object> map = DataFunctions.map(keys, ivalues, parse);
					
					lmap.add(map);
					
				}
				
				return lmap;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		// create a map from keys to sets of values
		@XLFunction(
					category = "AC.data", 
					help = "create a map from keys to multiple object sets: {keys=>{values}}",
					argHelp = {
							"keys - array of key objects", 
							"values - array of value objects"
					}) 
		public static Map<Object, Set<Object>> mapn(Object[] keys, Object[] values) throws ServerException {
				
			try {
				
				Map<Object, Set<Object>> map = new LinkedHashMap<Object, Set<Object>>();
					
				int n = keys.length;
					
					for(int i = 0; i < n; i++) {
						
						Object key = keys[i];
						
						Object value = values[i];
						
						// Pairs with a null key or a null value are skipped. The LinkedHashSet
						// collapses repeated values and keeps first-seen order: keys {a, a, b}
						// with values {1, 1, 2} give {a=[1], b=[2]}.
						if(key != null && value != null) {
							
							if(!map.containsKey(key)) {
								
								map.put(key, new LinkedHashSet<Object>());
								
							}
							
							map.get(key).add(value);
							
						}
						
					}
				
				return map;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
				
		}
		
		// merge lists or maps
		@XLFunction(
					category = "AC.data", 
					help = "merge list or map objects",
					argHelp = {
							"X1 - list of merged objects, where each element is"
								+ " either a list or a map"
					}) 
		public static Object merge(List<Object> X) throws ServerException {
				
			try {
				
				// The first element alone decides the mode; an empty X throws on get(0), and a
				// first element that is neither a list nor a map gives null.
				if(X.get(0) instanceof List) {
					
					List<List<Object>> Y = new ArrayList<List<Object>>();
				
					for(Object Xi: X) {
						
						// The lists are gathered as they are, not concatenated, so the result is a
						// list of the same list objects; a later element that is not a List fails
						// the cast and the method returns null.
						Y.add((List<Object>)Xi);
	
					}
					
					return Y;
					
				} else if(X.get(0) instanceof Map) {
					
					Map<Object, Object> Y = new LinkedHashMap<Object, Object>();
					
					for(Object Xi: X) {
						
						Map<Object, Object> _Xi = (Map<Object, Object>)Xi;
						
						for(Object key: _Xi.keySet()) {
						
							// Maps are copied in order, so a key present in several maps ends with
							// the value from the last one.
							Y.put(key, _Xi.get(key));
						
						}
						
					}
					
					return Y;
					
				}
				
				return null;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
				
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "filter the rows of two-dimensional array of data "
						+ "by keyword in column with agiven index",
				argHelp = {
						"data - two-dimensional array of data", 
						"index - column index",
						"keyword - keyword to filter data"
				}) 
		public static List<List<Object>> filter(List<List<Object>> data, Number index, String keyword) {
			
			try {
				
				List<List<Object>> _data = FilterUtils.filterByKeyword(data, index.intValue(), keyword);
				
				return _data;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "copy and sort a list data",
				argHelp = {
						"x - input list of data"
				}) 
		public static <E extends Comparable<E>> List<E> sort(List<E> x) {
			
			try {
				
				// Copying first leaves the caller's list in its original order; a null element
				// makes the natural-order sort throw, and null is returned.
				List<E> y = copy(x);
				
				Collections.sort(y);
				
				return y;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "copy a list of data",
				argHelp = {
						"x - input list of data"
				}) 
		public static <E> List<E> copy(List<E> x) {
			
			try {
				
				// The copy is shallow: the new list holds the same element objects.
				List<E> y = new ArrayList<E>();
				
				for(E xi: x) {
					
					y.add(xi);
					
				}
				
				return y;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "get element of data object (by key for a map and"
						+ " by index for a list)",
				argHelp = {
						"obj - data object (a map or a list)", 
						"key - a key object (if data is a map) or int if "
							+ "data is a list)"
				}) 
		public static Object element(Object obj, Object key) {
			
			try {
				
				// A map is looked up by key; a list is indexed by the key's int value, so a
				// non-numeric key or an out-of-range index throws and yields null. Any other
				// object gives -1.
				if(obj instanceof Map) {
					
					return (((Map<?,?>)obj).get(key));
					
				} else if(obj instanceof List) {
					
					return (((List<?>)obj).get(((Number)key).intValue()));
					
				}
				
				return -1;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "return data object size, where object is a map or a list",
				argHelp = {
						"obj - data object", 
						"dim - used for lists and equals 1 for number of list rows "
							+ "and 2 for number of list columns"
				}) 
		public static Object size(Object obj, Number dim) {
			
			try {
				
				// A map's size ignores dim; only lists consult dim through getListDimension, and
				// other objects give -1.
				if(obj instanceof Map) {
					
					return (((Map<?,?>)obj).size());
					
				} else if(obj instanceof List) {
					
					return (TableConverter.getListDimension((List<?>)obj, dim.intValue()));
					
				}
				
				return -1;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@XLFunction(
				category = "AC.data", 
				help = "return map: object => count(object) that counts number of times "
						+ "object is found in the list",
				argHelp = {
						"data - list of objects that are being counted", 
				}) 
		public static Map<Object, Integer> count(List<Object> data) {
			
			try {
				
				Map<Object, Integer> count = new LinkedHashMap<Object, Integer>();
				
				for(Object xi: data) {
					
					// Elements are matched by equals and hashCode, and counts keep first-seen
					// order: [a, b, a] gives {a=2, b=1}; null elements are counted under a null
					// key.
					if(count.containsKey(xi)) {
						
						count.put(xi, count.get(xi) + 1);
						
					} else {
						
						count.put(xi, 1);
						
					}
					
				}
				
				return count;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
		@SuppressWarnings("unchecked")
		@XLFunction(
				category = "AC.data", 
				help = "return the data object field by key. If data is a list it is converted to array[], if "
						+ "data is a map it is converted to [keys, values] array or is parsed to List<List<Object>> "
						+ "if map depth exceeds 1 (is of the form key-1=>{key-2=>...})",
				argHelp = {
						"data - data object", 
						"String key - field key (typically blank)",
						"transpose - if 1 and data is a two-dimensional list, "
							+ "then the list is converted to two-dimensional array and is transposed"
				}) 
		public static Object _get(Object data, String key, Number transpose) throws ServerException {
			
			try {
				
				if(data instanceof Map) {
					
					// A map with a null or empty key is flattened to rows by map2list and returned
					// as a two-dimensional array; any other key returns that single entry.
					if(key == null || key.equals("")) {
					
						List<List<Object>> _data = DataConverterFunctions.map2list((Map<Object, Object>)data);
						
						return ArrayConverter.listToArray2(_data);
					
					} else {
						
						return ((Map<?,?>)data).get(key);
						
					}
					
				} else if(data instanceof List) {
					
					// Lists go to the two-argument _get overload with the transpose flag; objects
					// that are neither maps nor lists are returned unchanged.
					return _get(data, transpose);
					
				} 
				
				return data;
				
			} catch(Exception e) {
				
				e.printStackTrace();
				
				return null;
				
			}
			
		}
		
	 
}

/*
 * Static helpers convert loose values from spreadsheet calls, such as single objects, arrays,
 * nested lists and maps, into typed Double, String, Date and list forms, and back into arrays. The
 * scalar converters substitute a caller-supplied default for null or unparsable input, and the
 * array, matrix and list versions apply them element by element. The toList overloads choose a
 * path from the requested class or the runtime type of the value. toArray goes the other way and
 * turns one- or two-level lists and maps, or a table element, into plain arrays.
 */
package jkr.parser.lib.server.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.core.utils.converter.ArrayConverter;
import jkr.core.utils.converter.MapConverter;
import jkr.core.utils.converter.TableConverter;
import jkr.core.utils.data.DateUtils;
import jkr.datalink.iLib.data.component.table.ITableElement;
import jkr.parser.lib.server.exception.ServerException;

public class ServerConverter {

	//0 Converters for double, string and date union
	public static Double toDouble(Object x, Double xnull) {
		// Numbers convert directly and anything else goes through its trimmed text, so "3.5" gives
		// 3.5 and "abc" gives xnull.
		if(x == null)
			return xnull;
		if(x instanceof Number) {
			return ((Number)x).doubleValue();
		}
		String sx = (x.toString()).trim();
		try {
			Double doubleX = Double.parseDouble(sx);
			return doubleX;
		} catch(NumberFormatException e) {
			return xnull;
		}
	}

	public static String toString(Object x, String xnull) {
		return x == null ? xnull : (x.toString()).trim();
	}

	public static Date toDate(Object x, Date xnull) {
		if(x == null)
			return xnull;
		// A number is read as an Excel serial date, while other values are parsed from trimmed
		// text with a null format argument; either conversion failing returns xnull.
		if(x instanceof Number) {
			Date date = DateUtils.convertNumberExcelToDateJava(((Number) x).doubleValue());
			return date == null ? xnull : date;
		} 
		String sx = (x.toString()).trim();
		Date date = DateUtils.convertDateCsvToJava(sx, null);
		return date == null ? xnull : date;
	}

	//I 1-dimensional arrays
	/**
	 * Converts an array to a String array of trimmed values, with xnull in place of null elements.
	 */
	public static String[] toString(Object[] x, String xnull) {
		int n = x.length;
		String[] _x = new String[n];
		for(int i=0; i<n; i++) 
			_x[i] = toString(x[i], xnull);
		return _x;
	}

	public static Double[] toDouble(Object[] x, Double xnull) {
		int n = x.length;
		Double[] _x = new Double[n];
		for(int i=0; i<n; i++) 
			_x[i] = toDouble(x[i], xnull);
		return _x;
	}
	
	//II 2-dimensional arrays
	/**
	 * Flattens a 2-dimensional array column by column.
	 */
	public static Object[] toObject(Object[][] x) {
		// Cell (i, j) lands at index i + n*j, so in a 2-row, 3-column array x[1][2] goes to index
		// 5. The width comes from the first row, so an empty outer array throws, a shorter later
		// row throws, and extra cells in a longer row are dropped.
		int n = x.length;
		int m = x[0].length;
		Object[] _x = new Object[n*m];
		for(int j=0; j<m;j++) {
			for(int i=0; i<n; i++) {
				_x[i+n*j] = x[i][j];
			}
		}
		return _x;
	}

	public static String[][] toString(Object[][] x, String xnull) {
		int n = x.length;
		// Each row is converted on its own, so ragged rows keep their own lengths.
		String[][] _x = new String[n][];
		for(int i=0; i<n; i++) 
			_x[i] = toString(x[i], xnull);
		return _x;
	}

	public static Double[][] toDouble(Object[][] x, Double xnull) {
		int n = x.length;
		Double[][] _x = new Double[n][];
		for(int i=0; i<n; i++) 
			_x[i] = toDouble(x[i], xnull);
		return _x;
	}

	public static Date[] toDate(Object[] x, Date xnull) {
		int n = x.length;
		Date[] _x = new Date[n];
		for(int i=0; i<n; i++) 
			_x[i] = toDate(x[i], xnull);
		return _x;
	}

	/**
	 * The simplest cast of an array of Object to an array of the class of its first element.
	 */
	public static <X> X[] toX(Object[] x) {
		int n = x.length;
		// The element type is taken from the runtime class of x[0], so an empty array or a null
		// first element throws, and a later element of an unrelated class raises
		// ArrayStoreException.
		@SuppressWarnings("unchecked")
		X[] _x = (X[]) Array.newInstance(x[0].getClass(), n);
		for(int i=0; i<n; i++) {
			_x[i] = (X) x[i];
		}
		return _x;
	}

	//III Map<Object, Object> -> Map<Integer/Double/String, Double/String>
	public static <X> Map<X, Double> toDouble(Map<X, Object> x) {
		// Values that are not Numbers are dropped, so the result can hold fewer entries than the
		// input; key order is kept.
		Map<X, Double> y = new LinkedHashMap<>();
		for(X key : x.keySet()) {
			Object xi = x.get(key);
			if(xi instanceof Number) {
				y.put(key, ((Number) xi).doubleValue());
			}
		}
		return y;
	}

	//IV List<List<X>>
	/**
	 * Converts Date elements to Excel date numbers, other elements are kept.
	 */
	public static List<Object> toList1(List<Object> x) {
		List<Object> y = new ArrayList<>();
		for(Object xi : x) {
			// Dates become Excel serial numbers so a spreadsheet can receive them; every other
			// element, including null, passes through unchanged.
			Object yi = xi instanceof Date ? DateUtils.convertDateJavaToNumberExcel((Date)xi) : xi;
			y.add(yi);
		}
		return y;
	}

	public static List<List<Object>> toList2(List<List<Object>> x) {
		List<List<Object>> y = new ArrayList<>();
		for(List<Object> xi : x) {
			List<Object> yi = toList1(xi);
			y.add(yi);
		}
		return y;
	}
	
	//V array[][] -> list[][]
	public static <X> List<List<X>> toList(Object[][] x, Class<X> cls, Object xnull) {
		List<List<X>> y = new ArrayList<>();
		for(Object[] row : x) {
			List<X> yi = toList(row, cls, xnull);
			y.add(yi);
		}
		return y;
	}
	
	//VI array[] -> list[]
	public static <X> List<X> toList(Object[] x, Class<X> cls, Object xnull) {
		// Number, Double and Integer targets all produce Double elements. xnull is cast to the
		// target type, so a default of the wrong type throws ClassCastException. An unlisted class
		// falls back to the untyped cast in toX.
		if(cls.equals(String.class)) {
			return (List<X>) toList(toString(x, (String) xnull));
		} else if(cls.equals(Number.class) || cls.equals(Double.class) || cls.equals(Integer.class)) {
			Double[] _x = toDouble(x, (Double) xnull);
			return (List<X>) toList(_x);
		} else if(cls.equals(Date.class)) {
			return (List<X>) toList(toDate(x, (Date) xnull));
		} else {
			X[] _x = toX(x);
			return toList(_x);
		}
	}
	
	//VII conversion of any allowed object type to a list.
	public static <X> List<X> toList(Object x) {
		// The two-dimensional check has to come first because an Object[][] is also an Object[].
		// Matrices are flattened row by row without null or empty items, one-dimensional arrays
		// are listed with strings trimmed, and any other value, including null, is wrapped in a
		// one-element list.
		if(x instanceof List) {
			return (List<X>) x;
		} else if(x instanceof Object[][]) {
			return (List<X>) toList((Object[][]) x);
		} else if(x instanceof Object[]) {
			return (List<X>) toList((Object[])x);
		} else {
			List<X> _x = new ArrayList<>();
			_x.add((X) x);
			return _x;
		}
	}
	
	//VIII The [] family .. conversions of array[][], array[] to list[], list[][]
	/**
	 * Converts array[] to list[]
	 */
	public static <X> List<X> toList(X[] x) {
		// String elements are trimmed on the way into the list, so " a " becomes "a".
		List<Object> y = ArrayConverter.arrayToList(x);
		List<X> _y = new ArrayList<>();
		for(Object xi : y) {
			_y.add(xi instanceof String ? (X)((String)xi).trim() : (X)xi);
		}
		return _y;
	}
	
	/**
	 * Converts arrays[][] either to a list[][], or a transposed list[][]
	 */
	public static <X> List<List<X>> toList(X[][] x, boolean transpose) {
		List<List<X>> y = ArrayConverter.arrayToList(x);
		if(transpose) {
			// A null fill value is passed to the transpose.
			y = TableConverter.transposeList(y, null);
		}
		return y;
	}
	
	/**
	 * Converts arrays[][] to a list[] row by row, skipping null and empty elements
	 */
	public static <X> List<X> toList(X[][] x) {
		List<X> y = new ArrayList<>();
		for(X[] row : x) {
			for(X item : row) {
				// An item is skipped when it is null or its text form is empty, so an empty string
				// disappears but "0" is kept.
				if(item != null && !item.toString().equals("")) {
					y.add(item);
				}
			}
		}
		return y;
	}
	
	//IX - map interpretations
	public static List<String> toList(Map<String, Map<Integer, String>> map) {
		// Each inner entry becomes one line "key. index: value", so key "a" with index 2 and value
		// "x" gives "a. 2: x"; outer and inner map order is kept.
		List<String> out = new ArrayList<>();
		for(String key : map.keySet()) {
			Map<Integer, String> value = map.get(key);
			for(Integer index : value.keySet()) {
				String ivalue = new StringBuilder(String.valueOf(key)).append(". ").append(index).append(": ").append(value.get(index)).toString();
				out.add(ivalue);
			}
		}
		return out;
	}
	
	//X - type checking conversions.
	public static <X> int hasString(Object[] x) {
		// Returns the position of the first String element, or -1 when there is none; hasNumber
		// does the same for Number elements.
		int i = 0;
		for(Object xi : x) {
			if(xi instanceof String)
				return i;
			i++;
		}
		return -1;
	}
	
	public static <X> int hasNumber(Object[] x) {
		int i = 0;
		for(Object xi : x) {
			if(xi instanceof Number)
				return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * The reverse functions - from List or Map to array
	 */
	public static Object toArray(Object value) throws ServerException {
		// A null or unsupported value returns null, and a list or map nested deeper than two
		// levels throws ServerException. A one-level map becomes an array of key-value rows, and a
		// two-level list is passed through setRectangular with "".
		if(value != null) {
			if(value instanceof List) {
				int dim = TableConverter.getListDimension((List)value);
				if(dim == 1) {
					Object[] array = ArrayConverter.listToArray((List<Object>)value);
					return array;
				} else if(dim == 2) {
					Object[][] array = ArrayConverter.listToArray2((List<List<Object>>)value);
					array = ArrayConverter.setRectangular(array, "");
					return array;
				} else {
					throw new ServerException("Dimension of the list exceeds 2. Cannot convert to array.");
				}
			} else if(value instanceof Map) {
				int dim = MapConverter.getMapDimension((Map)value);
				if(dim == 1) {
					Object[][] array = MapConverter.asKeyValueArray((Map)value);
					return array;
				} else if(dim == 2) {
					List<List<Object>> array = MapConverter.asList((Map)value, "");
					Object[][] _array = ArrayConverter.listToArray2(array);
					return _array;
				} else {
					throw new ServerException("Dimension of the map exceeds 2. Cannot convert to array.");
				}
			} else if(value instanceof ITableElement) {
				Object[][] array = TableConverter.tableToArray((ITableElement) value, null);
				return array;
			}
		}
		return null;
	}
	
	//XI conversions of arrays to maps
	public static Map<Double, Double> toMap(Double [] keys, Double [] values) {
		Map<Double, Double> map = new LinkedHashMap<Double, Double>();
		// The length of keys drives the loop, so shorter values throw
		// ArrayIndexOutOfBoundsException; a repeated key keeps the later value, leaving the map
		// with fewer entries.
		for(int i=0;i<keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}

	public static <X, Y> Map<X, Y> toMap(X [] keys, Y [] values) {
		Map<X, Y> map = new LinkedHashMap<X, Y>();
		for(int i=0;i<keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}

	public static List<Map<Double, Double>> toListMap(Double [] keys, Double [][] values) {
		List<Map<Double, Double>> map = new ArrayList<>();
		// Every row of values is paired with the same keys, one map per row, in row order.
		for(int i=0;i<values.length; i++) {
			Map<Double, Double> _map = toMap(keys, values[i]);
			map.add(_map);
		}
		return map;
	}
	
	//XII Conversions of list types
	public static List<Double> toDouble(List<Number> x) {
		List<Double> _x = new ArrayList<Double>();
		for(Number xi : x) {
			_x.add(xi.doubleValue());
		}
		return _x;
	}
	
	public static List<Integer> toInteger(List<Number> x) {
		List<Integer> _x = new ArrayList<Integer>();
		for(Number xi : x) {
			_x.add(xi.intValue());
		}
		return _x;
	}
	
	public static List<Date> toDate(List<Number> x) {
		List<Date> _x = new ArrayList<Date>();
		for(Number xi : x) {
			// Each number is read as an Excel serial date.
			Date _xi = DateUtils.convertNumberExcelToDateJava(xi.doubleValue());
			_x.add(_xi);
		}
		return _x;
	}

	//XIII - conversion of map keys and values to Integer
	public static <X> Map<Integer, X> keysToInt(Map<Number, X> x) {
		// Keys are truncated, so 1.0 and 1.7 both become 1 and the later entry's value wins.
		Map<Integer, X> _x = new LinkedHashMap<Integer, X>();
		for(Number key : x.keySet()) {
			X value = x.get(key);
			_x.put(key.intValue(), value);
		}
		return _x;
	}
	
	public static <X> Map<X, Integer> valuesToInt(Map<X, Number> x) {
		Map<X, Integer> _x = new LinkedHashMap<X, Integer>();
		for(X key : x.keySet()) {
			Number value = x.get(key);
			// Values are truncated toward zero, so 2.9 becomes 2; a null value throws
			// NullPointerException.
			_x.put(key, value.intValue());
		}
		return _x;
	}
	
}

/*
 * Base for the static spreadsheet functions. functions() lists what the shared functionServer's
 * reflect handler knows, and the other helpers reshape list and array data into results. The
 * static maps objectsComplex and objectComplexParams are shared by all subclasses and keyed by
 * object id. exists compares the arguments of a new call with the stored ObjectParams to decide
 * whether a cached object can be reused, and getObjectParams flattens those stored arguments for
 * display. Loading the class configures log4j once.
 */
package jkr.parser.lib.server.functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.handler.FunctionInformation;
import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.data.Comparator;
import jkr.datalink.iLib.data.component.table.ITableElement;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.utils.ServerConverter;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class ServerFunctions extends jbridge.excel.org.boris.xlloop.ServerFunctions {

	public static final String CONNECTION_FAIL = "#Cannot connect to server";
	public static final String KEY_LOG_LEVEL_DEBUG = "log-level-debug";
	
	/**
	 * An id counts as known only if it is a key here, and exists then expects a matching entry in
	 * objectComplexParams.
	 */
	protected static Map<String, Object> objectsComplex = new LinkedHashMap<>();
	protected static Map<String, ObjectParams> objectComplexParams = new LinkedHashMap<>();

	/**
	 * If set to true then log is printed in the console
	 */
	protected static boolean logEnabled = false;

	static {
		// configure log4j parameters
    	BasicConfigurator.configure();
	}
	
	/**
	 * List all available function for the server
	 * @return
	 */
    @XLFunction(
    		category="AC.server",
    		help="return a list of server function names and functions information",
    		argHelp={})
	public static List<List<String>> functions() {
		
		List<List<String>> out = new ArrayList<>();
		
		FunctionInformation[] infos = functionServer.getReflectFunctionHandler().getFunctions();
		for (FunctionInformation info: infos) {
			List<String> args = info.getArguments();
			Iterator<String> helps = info.getArgumentHelp().iterator();
			StringBuilder _args = new StringBuilder();
			int argIndex = 0;
			// Each argument name is followed directly by its help text, and arguments are
			// separated by "; ". With arguments [x, y] and helps ["a"] the result is "xa; y",
			// because a missing help counts as empty.
			for (String arg: args) {
                String help = (helps.hasNext()) ? helps.next() : "";
                _args.append((argIndex == 0 ? "" : "; ") + arg);
                _args.append(help);
                argIndex++;
			}
			List<String> rec = Arrays.asList(
					info.getPkg(),
					info.getCategory(),
					info.getFunctionName(),
					info.getFunctionHelp(),
					_args.toString(),
					info.getPath());
			out.add(rec);
		}
		
		return out;
	}
    
	/**
	 * Register a collection of complex arguments
	 * @return
	 */
    @XLFunction(
    		category="AC.server",
    		help="register a collection of objects on the server",
    		argHelp={})
	public static String register(
			Map<String, Object> objects) {

    	return "Objects registered";
	}
    
	protected static Object _get(Object obj, Number isTransposed) throws ServerException {
		// null or an empty list becomes the one-cell array {"empty array"}, and any other scalar
		// is returned as it is. Other data goes through ServerConverter.toArray and is transposed
		// when isTransposed is above 0, using the overload that dim picks.
		int dim = dim(obj);
		if (dim == 0) return obj == null || obj instanceof List ? new String[]{"empty array"} : obj;
		Object x = ServerConverter.toArray(obj);
		return isTransposed.intValue() > 0 ? 
				(dim == 1 ? transpose((Object [])x) : transpose((Object [][])x))
				: x;
	}
	
    @SuppressWarnings("unchecked")
	protected static <E> E[][] transpose(E[] x) throws ServerException {
    	
    	// A row whose first element is itself an array is handled as a matrix. Otherwise the n
    	// items become a single row, so {a, b, c} turns into {{a, b, c}}.
    	if (x[0] instanceof Object []) 
    		return (E[][])transpose((Object [][])x);
    	
    	int n = x.length;
    	Object [][] _x = new Object[1][n];
    	for (int i = 0; i < n; i++) {
    		_x[0][i] = x[i];
    	}
    	return (E[][])_x;
    }
	
    @SuppressWarnings("unchecked")
	protected static <E> E[][] transpose(E[][] x) throws ServerException {
    	int n = x.length;
    	// The column count comes from the first row, so every row must be at least that long. A
    	// 2x3 input gives a 3x2 result.
    	int m = x[0].length;
    	Object [][] _x = new Object[m][n];
    	for (int i = 0; i < n; i++) {
    		for (int j = 0; j < m; j++) {
    			_x[j][i] = x[i][j];
    		}
    	}
    	return (E[][])_x;
	}

    @SuppressWarnings("unchecked")
	protected static <E> E[][] mergeCols(E[][] x1, E[][] x2) throws ServerException {
    	// Rows are counted from x1 and widths are taken from each input's first row, so x2 needs
    	// at least as many rows. Joining a 2x2 and a 2x1 array gives a 2x3 array.
    	int n = x1.length;
    	int n1 = x1[0].length;
    	int n2 = x2[0].length;
    	Object [][] x12 = new Object[n][n1+n2];
    	for (int i = 0; i < n; i++) {
    		for (int j = 0; j < n1; j++) {
    			x12[i][j] = x1[i][j];
    		}
    		for (int j = 0; j < n2; j++) {
    			x12[i][n1+j] = x2[i][j];
    		}
    	}
    	return (E[][])x12;
	}
    
    @SuppressWarnings("unchecked")
	protected static <E> E[][] reverse(E[][] X) throws ServerException {
    	int n = X.length;
    	// Only the order of the rows changes. The row arrays are shared with X, so editing a cell
    	// in the result also edits the input.
    	Object [][] _X = new Object[n][];
    	for (int i = 0; i < n; i++) {
    		_X[i] = X[n-1-i];
    	}
    	return (E[][])_X;
	}

    protected static void replace(Object[] data, List<Object> values, Object replacement) {
    	for (int i = 0; i < data.length; i++) {
    		Object xi = data[i];
    		for (Object target: values) {
    			// Works in place. A null cell matches a null target and other cells match by
    			// equals, so with values [null, "NA"] both kinds of cell become the replacement.
    			if ((xi == null && target == null) || (xi != null && xi.equals(target))) {
    				data[i] = replacement;
    			}
    		}
    	}
    }

    protected static void replace(Object[][] data, List<Object> values, Object replacement) {
    	for (Object[] row: data) {
    		replace(row, values, replacement);
    	}
    }

    protected static int dim(Object obj) {
    	// Only the first element of a list is checked: an empty list gives 0 and a list that
    	// starts with a List gives 2. A Map or ITableElement gives 2, and anything else, arrays
    	// included, gives 0.
    	if (obj instanceof List) {
    		if (((List)obj).size() == 0) return 0;
    		return ((List)obj).get(0) instanceof List ? 2: 1;
    	}
    	if (obj instanceof Map) return 2;
    	if (obj instanceof ITableElement) return 2;
    	return 0;
    }
    
    public static class ObjectParams {

    	protected Map<Object, Object> args = new LinkedHashMap<>();
    	
    	public ObjectParams(List<Object> keys,
    						List<Object> values) {
    		Iterator<Object> _keys = keys.iterator();
    		Iterator<Object> _values = values.iterator();
    		// Keys and values are paired in order, and pairing stops at the end of the shorter
    		// list. A repeated key keeps its first position but takes the later value.
    		while (_keys.hasNext() && _values.hasNext()) {
    			Object _key = _keys.next();
    			Object _value = _values.next();
    			args.put(_key, _value);
    		}

    	}
    }
    
    /**
     * Split the strings over the array into 255 characters-length strings
     * @param data
     * @return
     */
    protected static <X> List<List<Object>> splitStrings(List<List<X>> data) {
    	// Each input row gives one output row per 255-character chunk of its longest string, or
    	// one copied row when no string is longer than 255 characters.
    	List<List<Object>> _data = new ArrayList<>();
    	for (List<X> row: data) {
    		int length = 0;
    		for (X x: row) {
    			if (x instanceof String) {
    				length = Math.max(length, ((String)x).length());
    			}
    		}
    		// Example: a longest string of 600 gives n = 3, with chunks [0,255), [255,510) and
    		// [510,600). A longest string of exactly 255 gives n = 1, and the row is kept as is.
    		// Non-strings appear only in the first row.
    		int n = (length + 254) / 255;
    		if (n > 1) {
    			for (int i = 0; i < n; i++) {
    				List<Object> _row = new ArrayList<>();
    				for (X x: row) {
    					if (x instanceof String) {
    						String str = (String)x;
    						int l = str.length();
    			    		// A string that ends before chunk i gives an empty cell, so every
    			    		// output row keeps the width of its input row.
    			    		if (l > 255*i) {
    			    			_row.add(str.substring(255*i, Math.min(l, 255*(i+1))));
    			    		} else {
    			    			_row.add("");
    			    		}
    			    	} else {
    						_row.add(i==0 ? x: "");
    			    	}
    				}
		    		_data.add(_row);
    			}
    		} else {
    			_data.add(new ArrayList<Object>(row));
    		}
    	}
    	return _data;
    }
	protected static String toString(Object [] data) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		for (Object xi: data) {
			// {1, "a"} gives "1; a"; every element must be non-null.
			out.append((i == 0 ? "" : "; ") + xi.toString());
			i++;
		}
		return out.toString();
	}

	/**
	 * compare the complex parameters (arguments and input object) to the previous call
	 * @param id
	 * @param args
	 * @return
	 */
	protected static boolean exists(
			String id, List<Object> args) {
	
		if (! objectsComplex.containsKey(id)) {
			log(id, "Object is created first time");
			return false;
		}
		
		ObjectParams params = objectComplexParams.get(id);
		
		Iterator<Object> _args = args.iterator();
		// Stored arguments are compared in order with the new ones, so args must hold at least as
		// many items. Items past the stored count are not checked, and the first difference marks
		// the object as modified.
		for(Object iarg: params.args.values()) {
			Object _arg = _args.next();
			if (! Comparator.compareObjects(iarg, _arg)) {
				log(id, "Argument of the object has been modified: " + _arg);
				return false;
			}
		}
		
		log(id, "Object is not updated");
		return true;
	}

	protected static void log(String id, String message) {
		if (logEnabled)
			System.out.println("Update of object " + id + ": " + message);
	}
	
	/**
	 * set log level
	 * @param logger
	 * @param params
	 */
	protected static void setLogLevel(Logger logger, Map<String, Object> params) {
		if (params != null 
				&& params.containsKey(KEY_LOG_LEVEL_DEBUG)) {
			
			// The value must be a Number: 1 gives DEBUG and 0 gives ERROR, as do a null map and a
			// missing key.
			boolean isDebugLevel = ((Number)params.get(KEY_LOG_LEVEL_DEBUG)).intValue() > 0;
			logger.setLevel(isDebugLevel ? Level.DEBUG : Level.ERROR);
		} else {
			logger.setLevel(Level.ERROR);
		}
	}

	/**
	 * get map of parameters stored in object
	 * @param id: name from the complex object list
	 * @return
	 */
	protected static Object getObjectParams(String id) throws ServerException {
		
		
		ObjectParams params = objectComplexParams.get(id);
		Map<Object, Object> out = new LinkedHashMap<>();
		
		for (Object key: params.args.keySet()) {
			Object value = params.args.get(key);
			// null becomes "null", numbers are kept and other objects use toString. A map becomes
			// a marker entry followed by its own entries at the top level, where they can
			// overwrite keys of the same name. The id must be present in objectComplexParams.
			if (value == null) {
				out.put(key, "null");
			} else {
				if (value instanceof Number) {
					out.put(key, value);
				} else if (value instanceof Map) {
					out.put(key, ((Map)value).size() == 0 ? "empty mapping": "mapping:");
					for (Object _key: ((Map)value).keySet()) {
						out.put(_key, ((Map)value).get(_key));
					}
				} else {
					out.put(key, value.toString());
				}
			}
		}
		
		return ServerConverter.toArray(out);
	}
}

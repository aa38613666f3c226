/*
 * Runs a MySQL query for a spreadsheet caller and returns the result rows as a list of lists. The
 * query text is assembled from one string or a list of fragments, the shared static query
 * assistant is reconnected with settings read from the parameter map, and the extracted string
 * rows are converted cell by cell. A column marked "date" in the formats map becomes an Excel date
 * number, and unformatted cells become doubles where they parse. Because the assistant is one
 * static field, each call's connection settings stay on it until the next call replaces them.
 */
package jkr.parser.lib.server.functions.io.sql;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.TableConverter;
import jkr.core.utils.data.DateUtils;
import jkr.datalink.action.database.mysql.MySqlQueryAssistant;
import jkr.datalink.iAction.database.mysql.IMySqlQueryAssistant;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;

public class SqlFunctions extends ServerFunctions {

	/**
	 * Shared by every call of query, which closes and reconfigures it each time.
	 */
	private static IMySqlQueryAssistant mySqlQueryAssistant = new MySqlQueryAssistant();
	/**
	 * Keys looked up in the params map passed to query.
	 */
	public static final String KEY_HOST = "host";
	public static final String KEY_PORT = "port";
	public static final String KEY_DATABASE = "database";
	public static final String KEY_LOGIN = "login";
	public static final String KEY_PASSWORD = "password";
	
	@XLFunction(category = "AC.io.sql", help = "execute sql query", 
			argHelp = { "query - executed sql query", 
						"params - database and exceution parameters", 
						"transpose - if 1, then exported data array is transposed" })
	public static List<List<Object>> query(Object query, Map<String, Object> params, Map<Number, String> formats, Number transpose) throws ServerException {
		StringBuilder _query = new StringBuilder();
		// A non-String query must be a List<String>, and any other type throws ClassCastException;
		// each fragment gets a leading space, so ["SELECT *", "FROM t"] becomes " SELECT * FROM
		// t", and the trim before execution drops the first space.
		if(!(query instanceof String)) {
			for(String iquery : (List<String>)query) {
				_query.append(new StringBuilder(" ").append(iquery).toString());
			}
		} else {
			_query.append(query.toString());
		}
		// Every call connects anew, so it reaches the server and database its parameters name.
		if(mySqlQueryAssistant.isConnected()) {
			mySqlQueryAssistant.closeConnection();
		}
		setMySqlParameters(params);
		try {
			mySqlQueryAssistant.executeQuery(_query.toString().trim());
			List<List<String>> data = mySqlQueryAssistant.extractDataFromResultSet();
			List<List<Object>> _data = format(data, convertKeys(formats));
			// A null, zero or negative transpose keeps the rows as returned by the database.
			if(transpose != null && transpose.intValue() > 0) {
				_data = TableConverter.transposeList(_data, "");
			}
			return _data;
		} catch(Exception e) {
			// Failures from execution, extraction or conversion are rethrown as ServerException
			// carrying only the message.
			throw new ServerException(e.getMessage());
		}
	}
	
	/**
	 * Defaults are host localhost, login root, port 3306 and an empty password when the key is
	 * absent or its value is null. A port must be a Number, and the database key has no default,
	 * so leaving it out throws NullPointerException. A present host or login with a null value
	 * also throws.
	 */
	private static void setMySqlParameters(Map<String, Object> params) {
		mySqlQueryAssistant.setHost(params.containsKey(KEY_HOST) ? params.get(KEY_HOST).toString().trim() : "localhost");
		mySqlQueryAssistant.setLogin(params.containsKey(KEY_LOGIN) ? params.get(KEY_LOGIN).toString().trim() : "root");
		mySqlQueryAssistant.setPort(params.containsKey(KEY_PORT) ? ((Number)params.get(KEY_PORT)).intValue() : 3306);
		mySqlQueryAssistant.setPassword(params.containsKey(KEY_PASSWORD) && params.get(KEY_PASSWORD)!= null ? params.get(KEY_PASSWORD).toString().trim() : "");
		mySqlQueryAssistant.setDatabase(params.get(KEY_DATABASE).toString().trim());
	}
	
	/**
	 * The position of a cell in its row, counted from 0, is the key used to look up its format, so
	 * rows of different lengths are each formatted by their own positions.
	 */
	private static List<List<Object>> format(List<List<String>> data, Map<Integer, String> formats) {
		List<List<Object>> _data = new ArrayList<>();
		for(List<String> row : data) {
			List<Object> _row = new ArrayList<>();
			int i = 0;
			for(String x : row) {
				Object _x = convert(x, formats == null ? null : formats.get(i));
				_row.add(_x);
				i++;
			}
			_data.add(_row);
		}
		return _data;
	}
	
	private static Object convert(String x, String type) {
		// With no format the cell is tried as a number, for example " 12.5" gives 12.5 and "abc"
		// stays "abc"; a null cell fails inside the try and is returned as null.
		if(type == null || x == null) {
			try {
				return Double.parseDouble(x.trim());
			} catch(Exception e){
				return x;
			}
		}
		// The format name is matched case-insensitively; unparsable date text yields null, and any
		// other format name keeps the text unchanged.
		if(type.toLowerCase().equals("date")) {
			Date date = DateUtils.convertDateCsvToJava(x, "yyyy-MM-dd");
			return date == null ? null : DateUtils.convertDateJavaToNumberExcel(date);
		}
		return x;
	}
	
	/**
	 * Number keys are truncated to int, so keys 1 and 1.0 both address column 1 and the later one
	 * overwrites; a null map yields an empty map.
	 */
	private static Map<Integer, String> convertKeys(Map<Number, String> formats) {
		Map<Integer, String> _formats = new LinkedHashMap<>();
		if(formats != null) {
			for(Number key : formats.keySet()) {
				_formats.put(key.intValue(), formats.get(key));
			}
			return _formats;
		} else {
			return _formats;
		}
	}

}

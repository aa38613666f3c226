/*
 * Runs R code sent from spreadsheet cells through XLFunction-annotated static methods, and all of
 * them share one R console. The console is created and waited on once, when the class loads, so
 * every later call reuses the same engine. eval turns one cell value, or a list of cell values,
 * into non-blank lines of R code. It runs those lines through the console and wraps the returned
 * result map in an ROutput. get then reads single fields back out of that ROutput by key.
 */
package dalnero.lib.server.xlloop.functions.stats.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.R.IRConsole;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.R.RConsole;
import dalnero.lib.stats.R.output.ROutput;

import org.rosuda.JRI.REXP;

public class RFunctions extends JMathFunctions {

	/**
	 * Shared by every call; only the static initializer assigns it.
	 */
	private static IRConsole R = null;

	static {
		if (R == null) {
			R = new RConsole();
			R.waitForEngine();
		}
	}
	
	@XLFunction(category="AC.stats.R", help="evaluate R code",
			argHelp= {"code - evaluated code"} )
	public static ROutput eval(String code) throws ServerException {
		return eval(code, null);
	}

	@XLFunction(category="AC.stats.R", help="evaluate R code",
			argHelp= {"code - evaluated code", 
					"exportResult - a link to the cell which exports data to a csv data file to ensure that R executes code after data is exported"} )
	public static ROutput eval(Object code, Object exportResult) throws ServerException {
		try {
			if (code instanceof List) {
				StringBuilder scode = new StringBuilder();
				// Each list element becomes one line; for example ["x <- 1", "", "y <- x"] joins
				// to "x <- 1\n\ny <- x\n".
				for (Object icode : (List) code) {
					scode.append(icode + "\n");
				}
				code = scode.toString();
			}
			String[] _code = code.toString().split("\n");
			List<String> __code = new ArrayList<>();
			// Empty and whitespace-only lines are dropped, so the example above reaches R as two
			// lines.
			for (String line : _code) {
				if (!line.trim().equals("")) {
					__code.add(line);
				}
			}

			Map<String, REXP> res = R.evalCode(__code);
			
			ROutput out = new ROutput(res);
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one from the console, is printed and then rethrown unchecked
			// with its original message and cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	@XLFunction(category="AC.stats.R", help="return the output of R code execution",
			argHelp= {"out - ROutput object", 
					"key - refernce key for the output field", 
					"params - additional parameters"} )
	public static Object get(ROutput out, String key, Map<String, Object> params) throws ServerException {
		try {
			Object res = out.getOutput(key, params);
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}

}

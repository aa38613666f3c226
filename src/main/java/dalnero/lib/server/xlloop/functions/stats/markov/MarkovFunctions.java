/*
 * Builds discrete one-dimensional Markov trees and calculators, and returns spreadsheet-ready
 * views of both. tree hands T, x0, states and Qx to FactoryMarkovTreeR1. calc attaches a tree to a
 * CalculatorMarkovR1 and runs its state distribution, then any named methods. getTree and getCalc
 * each read one field by key; both build their request with getParameters and pass the result
 * through convertOutput. convertOutput turns list results into one- or two-dimensional arrays with
 * blank values replaced, and the diffusion and controlled-Markov function classes reuse both
 * helpers.
 */
package dalnero.lib.server.xlloop.functions.stats.markov;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.TableConverter;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.iLib.stats.markov.factory.discrete.R1.IFactoryMarkovTreeR1;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetCalcMarkovR1Key;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetMarkovR1Key;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.markov.discrete.calculator.R1.CalculatorMarkovR1;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.discrete.R1.FactoryMarkovTreeR1;

public class MarkovFunctions extends JMathFunctions {
	
    /**
     * Key for which getCalc lists only 0.0 as a blank value and uses 1e-6 as the replacement
     * instead of "".
     */
    public static final String STATS_TREE_BOUNDS = "stats-tree-bounds";

	@XLFunction(category = "AC.stats.markov", help = "create Markov tree",
			argHelp={
					"T - number of periods",
					"x0 - initial state", 
					"states - list/map of states",
					"Qx - transition probabilities"
					}
			)
	public static <N extends IStateMarkovR1> ITreeMarkovR1<N> tree(int T, double x0, 
			Object states, Object Qx) throws ServerException {
		// Passes an empty map rather than null, so the factory always receives a parameter map
		// from this overload.
		return tree(T, x0, states, Qx, new LinkedHashMap<>());
	}

	@XLFunction(category = "AC.stats.markov", help = "create Markov tree",
			argHelp={
					"T - number of periods",
					"x0 - initial state", 
					"states - list/map of states",
					"Qx - transition probabilities",
					"params - tree parameters"
					}
			)
	public static <N extends IStateMarkovR1> ITreeMarkovR1<N> tree(int T, double x0, 
			Object states, Object Qx, Map<String, Object> params) throws ServerException {
		IFactoryMarkovTreeR1<N> factoryMarkovTreeR1 = new FactoryMarkovTreeR1<>();
		ITreeMarkovR1<N> tree = null;

		// If either input arrives as the text "#Cannot connect to server", the call returns null
		// without building anything.
		if (states.toString().equals("#Cannot connect to server") || Qx.toString().equals("#Cannot connect to server"))
			return null;

		// otherwise proceed as per normal

		try {				
			tree = factoryMarkovTreeR1.buildMarkovTree("", T, x0, states, Qx, params);
		} catch (MarkovException e) {
			e.printStackTrace();
			// Only MarkovException is wrapped, and the message carries that exception's toString.
			throw new ServerException("Failed to construct Markov tree: exception=" + e.toString());
		}

		return tree;
		
	}

	@XLFunction(category = "AC.stats.markov", help = "create Markov tree calculator",
			argHelp={
					"M - Markov tree"
					}
			)
	public static <N extends IStateMarkovR1> ICalculatorMarkovR1<N> calc(ITreeMarkovR1<N> markovTree) {
		// Both shorter overloads end in the three-argument calc with nulls, so no parameters are
		// set and only the state distribution runs.
		return calc(markovTree, null, null);
	}
	
	@XLFunction(category = "AC.stats.markov", help = "create Markov tree calculator",
			argHelp={
					"M - Markov tree",
					"params - calculator parameters"
					}
			)
	public static <N extends IStateMarkovR1> ICalculatorMarkovR1<N> calc(ITreeMarkovR1<N> markovTree, 
			Map<String, Object> params) {
		return calc(markovTree, params, null);
	}
	
	@XLFunction(category = "AC.stats.markov", help = "create Markov tree calculator",
			argHelp={
					"M - Markov tree",
					"params - calculator parameters",
					"methods - list of executed methods"
					}
			)
	public static <N extends IStateMarkovR1> ICalculatorMarkovR1<N> calc(ITreeMarkovR1<N> markovTree, 
			Map<String, Object> params, List<String> methods) {
		ICalculatorMarkovR1<N> calc = new CalculatorMarkovR1<>();
		
		calc.setModel(markovTree);
		if (params != null)
			calc.setParameters(params);
		// Runs on every call, after any parameters are set and before any named method.
		calc.runStateDistribution();
		if (methods != null) {
			for (String method : methods) {
				// Named methods run one after another in list order on the same calculator.
				calc.runCalculator(method);
			}
			return calc;
		}
		return calc;
	}	
	
	@XLFunction(category = "AC.stats.markov")
	public static <N extends IStateMarkovR1> Object getTree(ITreeMarkovR1<N> markovTree, String key) throws ServerException {
		// Null params are allowed here, because getParameters then yields only the field and
		// add-headers entries.
		return getTree(markovTree, key, null);
	}
	
	@XLFunction(category = "AC.stats.markov")
	public static <N extends IStateMarkovR1> Object getTree(ITreeMarkovR1<N> markovTree, 
			String key, Map<String, Object> params) throws ServerException {
		GetMarkovR1Key<N> getMarkovField = new GetMarkovR1Key<>();
		Object out = getMarkovField.transform(markovTree, getParameters(params, key));
		out = convertOutput(out, Arrays.asList(null, Double.NaN, 0.), "");
		return out;
	}	
	
	@XLFunction(category = "AC.stats.markov")
	public static <N extends IStateMarkovR1> Object getCalc(ICalculatorMarkovR1<N> calculator, String key) throws ServerException {
		return getCalc(calculator, key, null);
	}

	@XLFunction(category = "AC.stats.markov")
	public static <N extends IStateMarkovR1> Object getCalc(ICalculatorMarkovR1<N> calculator, 
			String key, Map<String, Object> params) throws ServerException {
		GetCalcMarkovR1Key<N> getCalcMarkovField = new GetCalcMarkovR1Key<>();
		Object out = getCalcMarkovField.transform(calculator, getParameters(params, key));
		// For the bounds key only 0.0 is blank and it is replaced with 1e-6; every other key
		// blanks null, NaN and 0.0 with "".
		if (key.equals(STATS_TREE_BOUNDS)) {
			out = convertOutput(out, Arrays.asList(0.), 1e-6);
		}
		else {
			out = convertOutput(out, Arrays.asList(null, Double.NaN, 0.), "");
		}
		return out;
	}	
	
	@XLFunction(category = "AC.stats.markov", help = "get Markov calculator parameters")
	public static Map<String, Object> getParameters(Map<String, Object> params, String key) {
		// Defaults go in first and caller entries are copied afterwards, so the caller wins on a
		// clash. For params {"field": "p", "x": 1} and key "q", the result is {field=p,
		// add-headers=false, x=1}. The LinkedHashMap keeps field in its original first position.
		Map<String, Object> _params = new LinkedHashMap<>();
		_params.put("field", key);
		_params.put("add-headers", false);
		// With null params only the two default entries are returned.
		if (params != null) {
			for (String _key : params.keySet()) {
				Object _value = params.get(_key);
				_params.put(_key, _value);
			}
			return _params;
		}
		return _params;	
	}

	@XLFunction(category = "AC.stats.markov")
	public static Object convertOutput(Object out, List<Object> blankValues, Object replaceValue)
			throws ServerException {
		// Anything that is not a List, such as a single number or an object, is returned
		// unchanged.
		if (out instanceof List) {
			int dim = TableConverter.getListDimension((List) out);
			// A list of dimension 1 becomes a flat Object[] and goes to replace as it is.
			if (dim == 1) {
				out = toArray(out);
				replace((Object[]) out, blankValues, replaceValue);
			}
			else {
				// Lists of any other dimension first pass through TableConverter.transposeList and
				// are then converted to Object[][] before replace is applied with the same blank
				// values.
				out = TableConverter.transposeList((List) out, null);
				out = toArray(out);
				replace((Object[][]) out, blankValues, replaceValue);
			}
		}
		return out;
	}


}

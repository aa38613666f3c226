/*
 * Exposes spreadsheet functions that fit Nelson-Siegel yield term structures and read their
 * results. calc fits one curve with CalculatorNelsonSiegelS, using a screen count and short-,
 * medium- and long-term yield constraints. dynamic fits several curves at once with
 * CalculatorNelsonSiegelN. Before fitting, both ask the inherited exists check about the id and
 * inputs, and if it agrees they return the object held under that id in objectsComplex. get reads
 * a result from either calculator type by key, and _get passes that result through
 * ServerFunctions._get with a transposition flag.
 */
package torralia.finance.lib.server.functions.FSTP.model.irb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.model.yts.calculator.CalculatorNelsonSiegel;
import torralia.finance.FSTP.lib.model.yts.calculator.CalculatorNelsonSiegelN;
import torralia.finance.FSTP.lib.model.yts.calculator.CalculatorNelsonSiegelS;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

import jkr.core.utils.converter.TableConverter;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;
import jkr.parser.lib.server.utils.ServerConverter;

public class YTSFunctions extends FSTPFunctions {
	
	//PARAMS
	public static String PARAM_TS_METHOD = "method";								
	/**
	 * calc reads all five of these names from params, while dynamic reads only the method.
	 */
	public static String PARAM_TS_SCREEN_COUNT = "screen-count";
	public static String PARAM_TS_YLD_SHORT_TERM = "yield-short-term";
	public static String PARAM_TS_YLD_MEDIUM_TERM = "yield-medium-term";
	public static String PARAM_TS_YLD_LONG_TERM = "yield-long-term";
	
	//KEYS
	public static String KEY_TS_COEFFS = "TS-coeffs";
	/**
	 * Result keys for get, compared ignoring case.
	 */
	public static String KEY_TS_LSC = "level-slope-curvature";
	public static String KEY_TS_TERM_STRUCT = "TS-term-structure";		
	public static String KEY_TS_ELIMINATION = "TS-elimination-data";
	public static String KEY_TS_INDEX_MAPPING = "TS-index-mapping";
	public static String KEY_TS_YIELD_FITTED = "TS-yields-fitted";
	public static String KEY_TS_R2 = "TS-R2";
	public static String KEY_TS_COV_H = "TS-cov (H)";
	
	@XLFunction(
			category="AC.finance.irb.yts"
	)
	public static CalculatorNelsonSiegel calc(String id, List<Double> tenors, List<Double> yields, Map<String, Object> params) throws ServerException {
		try {
			String method = (String)params.get(PARAM_TS_METHOD);
			// Each value is cast to Number, so any numeric type is accepted; intValue truncates,
			// so 3.7 gives a count of 3. A missing entry or a null params map throws, and calc
			// returns null.
			int count = ((Number)params.get(PARAM_TS_SCREEN_COUNT)).intValue();
			double yldST = ((Number)params.get(PARAM_TS_YLD_SHORT_TERM)).doubleValue();
			double yldMT = ((Number)params.get(PARAM_TS_YLD_MEDIUM_TERM)).doubleValue();
			double yldLT = ((Number)params.get(PARAM_TS_YLD_LONG_TERM)).doubleValue();
			// Only id, tenors, yields and method are passed to exists. The screen count and the
			// three yield constraints are not part of what it is given.
			boolean b = exists(id, Arrays.asList(new Object[]{tenors, yields, method}));
			if(b) return (CalculatorNelsonSiegel)objectsComplex.get(id);
			else {
				CalculatorNelsonSiegelS calc = new CalculatorNelsonSiegelS();
				// The constraints are set before run, so they are in place when the fit uses the
				// given method and screen count.
				calc.setYieldsConstraint(yldST, yldMT, yldLT);
				calc.run(tenors, yields, method, count);
				// The new calculator is returned directly; calc does not store it under id.
				return calc;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
		return null;
	}

	@XLFunction(
			category="AC.finance.irb.yts"
	)
	public static CalculatorNelsonSiegel dynamic(String id, Double[][] tenors, Double[][] yields, Map<String, Object> params) throws ServerException {
		try {
			//get params
			String method = (String)params.get(PARAM_TS_METHOD);
			//call calculator
			boolean b = exists(id, Arrays.asList(new Object[]{tenors, yields, method}));
			if(b) return (CalculatorNelsonSiegelN)objectsComplex.get(id);
			else {
				CalculatorNelsonSiegelN calc = new CalculatorNelsonSiegelN();
				// Each 2-D array is converted to a list of lists before the multi-curve fit; the
				// false flag goes to ServerConverter as given.
				List<List<Double>> _tenors = ServerConverter.toList(tenors, false);
				List<List<Double>> _yields = ServerConverter.toList(yields, false);
				calc.runN(_tenors, _yields, method);	
				return calc;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}			
		return null;		
	}
	
	@XLFunction(
			category="AC.finance.irb.ts"
	) 
	public static Object _get(Object obj, String key, int isTransposed) throws ServerException {
		// A null from get is passed on to ServerFunctions._get unchanged.
		Object out = get(obj, key);
		return ServerFunctions._get(out, isTransposed);
	}
	
	@XLFunction(
			category="AC.finance.irb.yts"
	)
	public static Object get(Object calc, String key) throws ServerException {
		try {
			// Any object that is not a Nelson-Siegel calculator, including null, gives null.
			if(!(calc instanceof CalculatorNelsonSiegel)) return null;
			Object out = null;
			CalculatorNelsonSiegel _calc = (CalculatorNelsonSiegel)calc;	
			if(key.equalsIgnoreCase(KEY_TS_COEFFS)) {
				// A multi-curve calculator returns its per-curve coefficient table from
				// getCoeffsF; any other calculator returns its single coefficient list.
				out = _calc instanceof CalculatorNelsonSiegelN ? ((CalculatorNelsonSiegelN)_calc).getCoeffsF() : _calc.getCoefficients();
			} else if(key.equalsIgnoreCase(KEY_TS_LSC)) {
				if(_calc instanceof CalculatorNelsonSiegelN) {
					List<List<Double>> coeffs = ((CalculatorNelsonSiegelN)_calc).getCoeffsF();
					// The table is transposed, and then its first row is dropped. For a single
					// curve with coefficients [c0, c1, c2, c3], dropping index 0 leaves [c1, c2,
					// c3]. An empty list makes subList(1, 0) throw, so get returns null.
					coeffs = TableConverter.transposeList(coeffs, null);
					coeffs = coeffs.subList(1, coeffs.size());
					out = coeffs;
				} else {
					List<Double> coeffs = _calc.getCoefficients();
					coeffs = coeffs.subList(1, coeffs.size());
					out = coeffs;
				}
			} else if(key.equalsIgnoreCase(KEY_TS_TERM_STRUCT)) {
				// The rows are always tenors, observed yields, fitted yields and residuals, in
				// that order.
				List<List<Double>> ts = new ArrayList<List<Double>>();
				ts.add(_calc.getTenors());
				ts.add(_calc.getYields()); 
				ts.add(_calc.getYieldsFitted());
				ts.add(_calc.getResiduals());
				out = ts;
			} else if(key.equalsIgnoreCase(KEY_TS_ELIMINATION)) {
				List<List<?>> elm = new ArrayList<List<?>>();
				// This cast succeeds only for the screening calculator. For a multi-curve
				// calculator it throws ClassCastException, which the catch turns into null. The
				// index-mapping key behaves the same way.
				elm.add(((CalculatorNelsonSiegelS)_calc).getResExcluded());
				elm.add(((CalculatorNelsonSiegelS)_calc).getIndexExcluded());
				elm.add(((CalculatorNelsonSiegelS)_calc).getYieldsShortTerm());
				elm.add(((CalculatorNelsonSiegelS)_calc).getYieldsLongTerm());
				out = elm;
			} else if(key.equalsIgnoreCase(KEY_TS_INDEX_MAPPING)) {
				out = ((CalculatorNelsonSiegelS)_calc).getIndexMapping();
			} else if(key.equalsIgnoreCase(KEY_TS_R2)) {
				out = _calc.getR2();
			} else if(key.equalsIgnoreCase(KEY_TS_COV_H)) {
				// This cast works only for the multi-curve calculator; for any other type get
				// returns null through the catch.
				out = ((CalculatorNelsonSiegelN)_calc).getCovH();
			} else if(calc instanceof CalculatorNelsonSiegelN && key.equalsIgnoreCase(KEY_TS_YIELD_FITTED)) {
				out = ((CalculatorNelsonSiegelN)_calc).getYieldsFittedN();
			}
			// A key that matches no branch returns null here.
			return out;
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return null;
	}
	
}

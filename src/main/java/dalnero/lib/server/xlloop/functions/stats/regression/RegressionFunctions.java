package dalnero.lib.server.xlloop.functions.stats.regression;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputLReg;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.distribution.R1.standard.p1.DistributionStudent;
import dalnero.lib.stats.regression.binary.Logit;
import dalnero.lib.stats.regression.linear.OLS;
import dalnero.lib.stats.regression.linear.gls.OLSAR1;

/**
 * The <code>RegressionFunctions</code> implements regression functions.</p>
 * 
 */
public class RegressionFunctions extends JMathFunctions{
	
	/**
	 * Keys read by setParameters. Each value must be a Number, or the cast throws
	 * ClassCastException.
	 */
	public static final String PARAM_ADD_CONSTANT="add-constant";
	public static final String PARAM_IS_HCCME="is-hccme";
	public static final String PARAM_IS_RES_AR1="is-res-ar1";
	
	public static final String KEY_TABLE_STANDARD="table-standard";
	public static final String KEY_MAPPING_FIELDS="mapping-fields";
	
	/**
	 * These settings are static, so they stay in effect for later calls, including calls to logit,
	 * until a later ols call overrides them.
	 */
	protected static int addConstant=1;
	protected static boolean isHCCME=false;
	protected static boolean isResAR1=false;
	
	
	/**
	 * Run OLS regression
	 * 
	 * @param y endogenous nx1 vector
	 * @param X exogenous nxk matrix
	 * @param params OLS parameters
	 * @return OLS regression object
	 * @throws ServerException 
	 */
	@XLFunction (category="AC.stats.reg",
			help="run ols regression y = b X + e",
			argHelp={
			"y - list that models endogenous nx1 vector",
			"X - two-dimensional list that models nxk exogenous variables",
			"params - ols parameters"})
	public static OutputLReg ols(List<Double> y,
			List<List<Double>> X,
			Map<String, Object> params)
					throws ServerException{
		
		// Must run before the model is built: isResAR1 chooses the model class and isHCCME is
		// passed to it.
		setParameters(params);
		
		int n=y.size();
		// The model is sized by the length of y. X is expected to have the same number of rows.
		IRegressionLinear regressionLinear=isResAR1 ? new OLSAR1(n) : new OLS(n);
		setRegressionLinear(regressionLinear, y, X, addConstant);
		
		OutputLReg out=new OutputLReg(8);
		runRegressionLinear(regressionLinear, out);
		
		return out;				
		
	}
	
	
	/**
	 * Run Logit regression
	 * 
	 * @param y endogenous nx1 vector
	 * @param X exogenous nxk matrix
	 * @param params Logit parameters
	 * @return Logit regression object
	 * @throws ServerException 
	 */
	@XLFunction (category="AC.stats.reg",
			help="run logit regression y = b X + e",
			argHelp={
			"y - list that models endogenous nx1 vector",
			"X - two-dimensional list that models nxk exogenous variables",
			"params - logit parameters"})
	public static OutputLReg logit(List<Double> y,
			List<List<Double>> X,
			Map<String, Object> params)
					throws ServerException{
		
		int n=y.size();
		// Logit does not read params. It uses whatever addConstant and isHCCME the most recent ols
		// call left in place.
		IRegressionLinear regressionLinear=new Logit(n);
		
		setRegressionLinear(regressionLinear, y, X, addConstant);
		
		OutputLReg out=new OutputLReg(8);
		runRegressionLinear(regressionLinear, out);
		
		return out;
		
	}
	
	
	
	/**
	 * Get regression output field by the reference key
	 * 
	 * @param out regression output object
	 * @param key reference key used to identify the required output field
	 * @return required output field
	 * @throws ServerException 
	 */
	@XLFunction (category="AC.stats.reg",
			help="return the field from the regression output object referenced by a given key",
			argHelp={
			"out - regression output object",
			"key - reference key used to retrieve the output object field"})
	public static Object  get(OutputLReg out, String key)
			throws ServerException{
		
		// Direct output fields are checked first. A key found here shadows any entry of the same
		// name in the mapping-fields map.
		Object value=out.getOutputObject(key);
		if(value!=null){
			return value;			
		}
		
		// Fallback lookup. A key found in neither place returns null.
		Map<String, Object> fields=(Map<String, Object>)out.getOutputObject(KEY_MAPPING_FIELDS);
		value=fields.get(key);
		
		return value;		
		
	}
	
	
	/**
	 * Get regression output field by the reference key
	 *  and transpose table if required
	 * 
	 * @param out regression output object
	 * @param key reference key used to identify the required output field 
	 * @param isTransposed=1 if an output information is transposed and =0, otherwise
	 * @return required output field
	 * @throws ServerException 
	 */
	@XLFunction(category="AC.stats.reg")
	public static Object _get(OutputLReg out,
			String key,
			int isTransposed)
					throws ServerException{
		
		// Uses the same two-step lookup as get, then passes the value to the inherited _get
		// overload.
		Object v=get(out, key);
		
		return _get(v, isTransposed);
		
	}
	
	
	//========= local methods =================
	
	protected static void setParameters(Map<String, Object> params){
		
		// Keys that are not recognised are ignored. Any positive number turns a flag on, and zero
		// or a negative number turns it off.
		if(params==null){
			return;
		}
		Set<String> keys=params.keySet();
		for(String key:keys){
			Object value=params.get(key);
			
			if(key.equals(PARAM_ADD_CONSTANT)){
				addConstant=((Number)value).intValue();
			}else if(key.equals(PARAM_IS_HCCME)){
				isHCCME=((Number)value).intValue()>0 ? true : false;	
			}else if(key.equals(PARAM_IS_RES_AR1)){
				isResAR1=((Number)value).intValue()>0 ? true : false;	
			}			
			
		}
		
		return;
	}
	
	
	protected static void setRegressionLinear(IRegressionLinear regressionLinear,
			List<Double> y,
			List<List<Double>> X,
			int addConstant)
					throws ServerException{
		
		// The calculator, the Student distribution and all data are supplied before set(), which
		// is always the last configuration call.
		regressionLinear.setHCCME(isHCCME);
		regressionLinear.setMatrixCalculator(new MatrixCalculator());
		regressionLinear.setDistributionStudent(new DistributionStudent());
		
		regressionLinear.setY(y);
		// A null X is not passed on, so the model keeps whatever X it has by default.
		if(X!=null){
			regressionLinear.setX(X);
		}
		
		regressionLinear.setParameter("include-const", addConstant);
		
		regressionLinear.set();
		
		return;
	}
	
	
	protected static void runRegressionLinear(IRegressionLinear regressionLinear,
			OutputLReg out)
					throws ServerException{
		
		// Statistics are computed from the estimates, so estimate() must come first. The output
		// receives the model only after both have run.
		regressionLinear.estimate();
		regressionLinear.doStatistics(true, true);
		
		out.setRegression(regressionLinear);		
		
		return;
	}

}

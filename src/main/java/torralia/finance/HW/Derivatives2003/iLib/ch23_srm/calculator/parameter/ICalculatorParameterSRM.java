package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Estimates short-rate model parameters from a yield curve, or takes them from a map, and then
 * answers discount and yield queries under them.
 */
public interface ICalculatorParameterSRM<N extends IStateShortRate> {

	/**
	 * Keys for the map given to setParameters or override. Values are typed Object, so each
	 * implementing class decides what value type it expects per key.
	 */
	public static final String KEY_TENOR_TERM_STRUCTURE = "tenor-term-structure";
	public static final String KEY_SAMPLE_SIZE = "sample-size";
	public static final String KEY_SAMPLE_SIZE_MIN = "sample-size-min";
	public static final String KEY_VOLATILITY = "volatility";
	/**
	 * These are the function-valued counterparts of the scalar keys, matching
	 * getVolatilityFunction and getDriftFunction.
	 */
	public static final String KEY_VOLATILITY_FN = "volatility-function";
	public static final String KEY_DRIFT = "drift";
	public static final String KEY_DRIFT_FN = "drift-function";
	public static final String KEY_MEAN_REVERSION = "mean-reversion";

	/**
	 * Estimate the parameters from the yield curve
	 * 
	 * @param tenors
	 * @param yieldCurve
	 */
	public void estimate(List<Double> tenors, Map<Double, Double> yieldCurve);

	/**
	 * Override the parameters
	 * 
	 * @param tenorsS
	 * @param yieldCurveS
	 * @param parameters
	 * @return
	 */
	public ICalculatorParameterSRM<N> override(List<Double> tenorsS, Map<Double, Double> yieldCurveS,
			Map<String, Object> parameters);

	/**
	 * Set parameters for estimation or calibration
	 * 
	 * @param params
	 */
	public void setParameters(Map<String, Object> params);

	/**
	 * Get the volatility
	 * 
	 * @return
	 */
	public Double getVolatility();

	/**
	 * Get the volatility function
	 * 
	 * @return
	 */
	public List<Double> getVolatilityFunction();

	/**
	 * Get the mean reversion
	 * 
	 * @return
	 */
	public Double getMeanReversion();

	/**
	 * Get the drift
	 * 
	 * @return
	 */
	public Double getDrift();

	/**
	 * Get the map of time and drift
	 * 
	 * @return
	 */
	public Map<Double, Double> getDriftFunction();

	/**
	 * Get the term structure function
	 * 
	 * @return
	 */
	public Map<Double, Double> getTermStructureFunction();

	/**
	 * Get the discount
	 * 
	 * @param time
	 * @param y
	 * @return
	 */
	public Double getDiscount(Double time, Double y);

	/**
	 * Get the discount between time1 and time2
	 * 
	 * @param time1
	 * @param time2
	 * @param y
	 * @return
	 */
	public Double getDiscount(Double time1, Double time2, Double y);

	/**
	 * Get the yield
	 * 
	 * @param time
	 * @param y
	 * @return
	 */
	public Double getYield(Double time, Double y);

	/**
	 * Whether there is constant drift
	 * 
	 * @return
	 */
	public boolean isConstantDrift();

}

/*
 * Declares read access to a calibration result: a generic keyed lookup, plus typed getters for
 * model parameters, yield curve and OLS output.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration;

import java.util.List;
import java.util.Map;

public interface ICalibrationOutput {

	public static final String KEY_MODEL_PARAMETERS = "model-parameters";
	public static final String KEY_YIELD_CURVE = "yield-curve";
	public static final String KEY_OLS_OUTPUT = "ols-output";

	public Object get(String key);

	public Map<String, Double> getModelParameters();

	public Map<Double, Double> getYieldCurve();

	public List<List<Double>> getOlsOutput();

}

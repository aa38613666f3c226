package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.calibration;

import java.util.List;
import java.util.Map;

/**
 * runCalibration takes no arguments, so setYieldCurve must supply its input first. The getters
 * then read the results of that run.
 */
public interface ICalibrationSRM {

	/**
	 * Set yield curve term structure and time interval
	 * 
	 * @param ytm
	 * @param timeInterval
	 */
	public void setYieldCurve(Map<Double, Double> ytm, double timeInterval);

	/**
	 * Run calibration
	 */
	public void runCalibration();

	/**
	 * @return The estimated drift parameters
	 */
	public List<Double> getDriftParameters();

	/**
	 * @return mean reversion
	 */
	public Double getMeanReversionParameter();

	/**
	 * @return volatility
	 */
	public Double getVolatilityParameter();

	/**
	 * @return projected yield curve
	 */
	public Map<Double, Double> getYieldCurveProj();

	/**
	 * Regressors as rows, with getY holding the matching response values.
	 */
	public List<List<Double>> getX();

	public List<Double> getY();

}

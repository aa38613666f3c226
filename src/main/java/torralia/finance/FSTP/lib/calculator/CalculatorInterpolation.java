package torralia.finance.FSTP.lib.calculator;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import torralia.finance.FSTP.lib.data.Curve;

import jkr.core.utils.data.CollectionUtils;

/**
 * Interpolation of curve values over tenors.
 */
public class CalculatorInterpolation {

	/**
	 * The curve's value at the date and tenor: the value itself if the tenor is on the curve,
	 * else the neighbouring tenors' values weighted by distance (NaN if a neighbour has no value,
	 * null if the curve has no values at the date).
	 */
	protected Double interpolate(Curve curve, double tenor, Date date) {
		Map<Double, Double> values = curve.getValues().get(date);
		if (values == null) return null;
		if (values.containsKey(tenor)) return values.get(tenor);
		Map<Integer, Double> match = CollectionUtils.searchNumericNeighborWeight(tenor, curve.getTenors());
		Double value = 0.;
		for (int i : match.keySet()) {
			Double vi = values.get(curve.getTenors().get(i));
			value += match.get(i) * (vi == null ? Double.NaN : vi);
		}
		return value;
	}

	/** The curve's last date not after the date (null if the curve starts after it). */
	protected Date curveDate(Curve curve, Date date) {
		return CollectionUtils.matchComparableList(Arrays.asList(date), curve.getDates(), false).get(date);
	}
}

package torralia.finance.FSTP.lib.model.swap.converter;

import java.util.Date;
import java.util.List;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.model.irb.converter.benchmark.ConverterIRB;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;

/**
 * Tables of an FX swap calculator's curves for the sheet, as ConverterIRB gives them.
 */
public class ConverterSwap {

	public static final String KEY_CURVE_FX = Curve.TYPE_FX;
	public static final String KEY_CURVE_DISCOUNTS = Curve.TYPE_DISCOUNTS;
	public static final String KEY_FX_SPOT = "fx-spot";

	private ConverterIRB converterIRB = new ConverterIRB();

	/**
	 * fxkey "curve-fx": the FX curve, "curve-discounts": the discount curve (both by ConverterIRB.getCurveData
	 * on the dates, if given), "fx-spot": rows [date, spot rate] (ConverterIRB.getSeriesData); the
	 * period statistics of avgFreq and statsKey. Any other key throws IllegalArgumentException.
	 */
	public List<List<Object>> swapfxToArray(CalculatorSwapFX calc, List<Date> dates, String fxkey, String avgFreq,
			String statsKey) throws Exception {
		if (fxkey.equals(KEY_CURVE_FX))
			return converterIRB.getCurveData(calc.getCurveFX(), dates, avgFreq, statsKey);
		if (fxkey.equals(KEY_CURVE_DISCOUNTS))
			return converterIRB.getCurveData(calc.getCurveDiscounts(), dates, avgFreq, statsKey);
		if (fxkey.equals(KEY_FX_SPOT))
			return converterIRB.getSeriesData(calc.getCurveFX().getCurve(0.), avgFreq, statsKey);
		throw new IllegalArgumentException("Unknown FX swap output " + fxkey);
	}
}

package torralia.finance.FSTP.lib.model.irb.calculator.benchmark;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.calculator.CalculatorInterpolation;
import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.calculator.CalculatorTransform;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;

import jkr.core.utils.data.CollectionUtils;
import jkr.core.utils.data.DateUtils;

/**
 * The yield curves and FX swap calculators the CNS and MYCA benchmarks share. A yield curve holds
 * one rating: its id is the rating (case aside). Curves and series are read at their last date not
 * after the date asked for.
 */
public abstract class CalculatorBenchmark extends CalculatorInterpolation {
	protected List<CurveYields> yieldCurves;
	protected List<CalculatorSwapFX> calculatorsSwapFX;
	protected CalculatorTransform calculatorTransform = new CalculatorTransform();

	public void setYieldCurves(List<CurveYields> yieldCurves) {
		this.yieldCurves = yieldCurves;
	}

	public void setCalculatorsSwapFX(List<CalculatorSwapFX> calculatorsSwapFX) {
		this.calculatorsSwapFX = calculatorsSwapFX;
	}

	protected CurveYields getCurve(String rating) throws Exception {
		for (CurveYields curve: yieldCurves) {
			if (curve.getId() != null && curve.getId().trim().equalsIgnoreCase(rating))
				return curve;
		}
		throw new Exception("No yield curve for rating " + rating);
	}

	/** The curve's yield at the tenor and date; null before the curve. */
	protected Double curveYield(Curve curve, double tenor, Date date) {
		Date _date = curveDate(curve, date);
		return _date == null ? null : interpolate(curve, tenor, _date);
	}

	/** The note's tenor at the date: its tenor there, else years to its maturity, else its default tenor. */
	protected Double tenor(Note note, Date date) {
		Double tenor = note.getTenors().get(date);
		if (tenor == null)
			tenor = note.getMaturity() != null ? DateUtils.getDayDifference(date, note.getMaturity()) / 365.25 : note.getTenorDefault();
		return tenor;
	}

	protected String currency(Note note) {
		return String.valueOf(note.getField(ConstantsIRB.KEY_CRNCY)).trim().toUpperCase();
	}

	/**
	 * The note's yields swapped from crncyFrom into crncyTo (the note itself if they are the same),
	 * then, with freqTo and risk-free yields, converted from the swap's coupon frequency f to freqTo:
	 * coupons reinvested at the risk-free yield r for a year give the same value,
	 * y' = y ((1 + r/f)^f - 1) / ((1 + r/freqTo)^freqTo - 1).
	 */
	protected Note swap(Note note, String crncyFrom, String crncyTo, Double freqTo, Series yldsRf) throws Exception {
		if (crncyFrom.equals(crncyTo))
			return note;
		for (CalculatorSwapFX calc: calculatorsSwapFX) {
			if (crncyFrom.equals(calc.getCurrencyFrom()) && crncyTo.equals(calc.getCurrencyTo())) {
				Note _note = calc.swap(note, null);
				if (freqTo == null || yldsRf == null)
					return _note;
				Map<Date, Double> values = new LinkedHashMap<>();
				Map<Date, Date> match = CollectionUtils.matchComparableList(_note.getDates(), new ArrayList<>(yldsRf.getValues().keySet()), false);
				for (Date date: _note.getDates()) {
					Date _date = match.get(date);
					double r = _date == null ? 0 : yldsRf.getValues().get(_date) / ConstantsIRB.units;
					values.put(date, _note.getValues().get(date) * factor(r, calc.getCurveDiscounts().getFrequency()) / factor(r, freqTo));
				}
				return _note.copy(values);
			}
		}
		throw new Exception("No FX swap calculator from " + crncyFrom + " to " + crncyTo);
	}

	private double factor(double r, double f) {
		return r == 0 ? 1 : (Math.pow(1 + r / f, f) - 1) / r;
	}
}

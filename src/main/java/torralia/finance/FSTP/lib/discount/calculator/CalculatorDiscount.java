/*
 * Bootstraps discount factors from a par-rate curve on an evenly spaced tenor grid, turns them
 * into zero-coupon yields, and compares a risky curve with a risk-free one to get implied default
 * probabilities and hazard rates. run chains the steps in a fixed order: discounts for both
 * curves, yieldsZC on each, probabilities from the pair, then hazard from those probabilities.
 * Each intermediate curve is stored in an insertion-ordered map under the KEY_ constants. Rates
 * are divided by freq * units before use, and yields are multiplied back by units.
 */
package torralia.finance.FSTP.lib.discount.calculator;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.calculator.CalculatorInterpolation;
import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.discount.CurveProbabilities;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.data.CurveYields;

public class CalculatorDiscount
		extends CalculatorInterpolation {
	public static final String KEY_YIELDS = "yields";
	public static final String KEY_YIELDS_RF = "yields-risk-free";
	public static final String KEY_YIELDS_ZC = "yields-zero-cpn";
	public static final String KEY_YIELDS_RF_ZC = "yields-risk-free-zero-cpn";
	public static final String KEY_DISCOUNTS = "discounts";
	public static final String KEY_DISCOUNTS_RF = "discounts-risk-free";
	public static final String KEY_IMPLIED_DFLT_PROB = "implied-default-prob";
	public static final String KEY_IMPLIED_HAZARD_RATE = "implied-hazard-rate";

	/**
	 * Scale of the rates: bootstrapped rates are divided by freq * units, and zero-coupon yields
	 * are multiplied by units.
	 */
	private Double units = ConstantsIRB.units;

	/**
	 * Uses the last tenor of the rate curve as the horizon T.
	 */
	public CurveDiscounts discounts(String id, Curve rateCurve) {
		List<Double> tenors = rateCurve.getTenors();
		Double T = tenors.get(tenors.size() - 1);
		return discounts(id, rateCurve, T);
	}

	public CurveDiscounts discounts(String id, Curve rateCurve, Double T) {
		CurveDiscounts discounts = new CurveDiscounts(id);

		List<Date> dates = rateCurve.getDates();
		discounts.setDates(dates);

		Double freq = rateCurve.getFrequency();
		discounts.setFrequency(freq);
		discounts.setDayCount(rateCurve.getDayCount());
		discounts.setCurrency(rateCurve.getCurrency());

		// The grid runs 0, 1/freq, ... up to floor(freq * T) / freq; for example freq 2 and T 1.5
		// give 0, 0.5, 1.0, 1.5.
		List<Double> tenors = new ArrayList<Double>();
		for (int t = 0; t <= freq * T; t++) {
			tenors.add(t / freq);
		}
		discounts.setTenors(tenors);

		Map<Date, Map<Double, Double>> values = new LinkedHashMap<Date, Map<Double, Double>>();
		for (Date date : dates) {
			Map<Double, Double> _values = new LinkedHashMap<Double, Double>();

			// The discount factor at tenor 0 is 1 by definition.
			_values.put(0D, 1D); // init

			// Running sum of the discount factors at earlier tenors, excluding tenor 0.
			Double cumD = 0D;
			for (int t = 1; t <= freq * T; t++) {
				Double rt = interpolate(rateCurve, t / freq, date);
				// Par-bond bootstrap with r' = rt / (freq * units): D = (1 - r' * cumD) / (1 +
				// r'). With r' 0.05 each period, D1 = 1 / 1.05 ≈ 0.9524 and D2 = (1 - 0.05 *
				// 0.9524) / 1.05 ≈ 0.9070.
				Double Dt = (1 - cumD * rt / (freq * units)) / (1 + rt / (freq * units));

				cumD += Dt;

				_values.put(t / freq, Dt);
			}

			values.put(date, _values);
		}

		discounts.setValues(values);

		return discounts;
	}

	public CurveYields yieldsZC(String id, CurveDiscounts discounts) {
		CurveYields yields = new CurveYields(id);

		yields.setDates(discounts.getDates());
		yields.setTenors(discounts.getTenors());

		List<Date> dates = yields.getDates();
		List<Double> tenors = yields.getTenors();

		Map<Date, Map<Double, Double>> values = yields.getValues();
		Map<Date, Map<Double, Double>> _values = discounts.getValues();

		for (Date date : dates) {
			if (!values.containsKey(date)) {
				values.put(date, new LinkedHashMap<Double, Double>());
			}

			Map<Double, Double> xt = values.get(date);
			Map<Double, Double> _xt = _values.get(date);

			for (Double tenor : tenors) {
				Double _D = _xt.get(tenor);
				// Annually compounded yield over tenor years. D 0.9070 at tenor 2 gives
				// (1.1025)^0.5 - 1 = 0.05, times units. At tenor 0 the exponent is infinite and
				// Math.pow(1, Infinity) is NaN, so that entry is NaN.
				Double y = units * (Math.pow(1 / _D, 1 / tenor) - 1);
				xt.put(tenor, y);
			}
		}

		return yields;
	}

	public CurveProbabilities probabilities(String id, CurveDiscounts discounts,
			CurveDiscounts discountsRiskFree) {
		CurveProbabilities curve = new CurveProbabilities(id);

		// These lists are filled in place below, so the code relies on the getters returning the
		// new curve's own lists.
		List<Date> _dates = curve.getDates();
		List<Double> _tenors = curve.getTenors();

		List<Date> dates = discounts.getDates();
		List<Date> datesRF = discountsRiskFree.getDates();
		List<Double> tenors = discounts.getTenors();
		List<Double> tenorsRF = discountsRiskFree.getTenors();

		// Only dates and tenors present in both curves are kept, in the order of the risky curve.
		for (Date date : dates) {
			if (datesRF.contains(date)) {
				_dates.add(date);
			}
		}

		for (Double tenor : tenors) {
			if (tenorsRF.contains(tenor)) {
				_tenors.add(tenor);
			}
		}

		Map<Date, Map<Double, Double>> _values = curve.getValues();

		Map<Date, Map<Double, Double>> values = discounts.getValues();
		Map<Date, Map<Double, Double>> valuesRF = discountsRiskFree.getValues();

		for (Date date : curve.getDates()) {
			if (!_values.containsKey(date)) {
				_values.put(date, new LinkedHashMap<Double, Double>());
			}

			Map<Double, Double> Qt = _values.get(date);

			Map<Double, Double> Dt = values.get(date);
			Map<Double, Double> DtRF = valuesRF.get(date);

			for (Double tenor : curve.getTenors()) {
				Double D = Dt.get(tenor);
				Double DRF = DtRF.get(tenor);
				// Default probability implied by the ratio of the two discount factors; D 0.90 and
				// DRF 0.95 give q ≈ 0.0526.
				Double q = 1 - D / DRF;

				Qt.put(tenor, q);
			}
		}

		return curve;
	}

	public CurveProbabilities hazard(String id, CurveProbabilities probs) {
		CurveProbabilities h = new CurveProbabilities(id);

		h.setDates(probs.getDates());
		h.setTenors(probs.getTenors());

		Map<Date, Map<Double, Double>> Q = probs.getValues();
		Map<Date, Map<Double, Double>> H = h.getValues();

		for (Date date : Q.keySet()) {
			if (!H.containsKey(date)) {
				H.put(date, new LinkedHashMap<Double, Double>());
			}

			Map<Double, Double> Qt = Q.get(date);
			Map<Double, Double> Ht = H.get(date);

			// Previous tenor and probability start at 0, so the tenor-0 entry gets null, and a
			// grid not starting at 0 is differenced against (0, 0).
			Double _qt = 0D;
			Double _t = 0D;

			for (Double t : Qt.keySet()) {
				Double qt = Qt.get(t);

				if (t.equals(_t)) {
					Ht.put(t, null);
				} else {
					// Discrete hazard: probability slope over the interval, divided by survival at
					// its start. Q(0.5) 0.02 and Q(1) 0.05 give 0.06 / 0.98 ≈ 0.0612.
					Double dq = (qt - _qt) / (t - _t);
					Double ht = dq / (1 - _qt);

					Ht.put(t, ht);
				}

				_qt = qt;
				_t = t;
			}
		}

		return h;
	}

	public Map<String, Object> run(Curve yields, Curve yieldsRF) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();

		out.put(KEY_YIELDS, yields);
		out.put(KEY_YIELDS_RF, yieldsRF);

		// Result curves are created with empty ids.
		CurveDiscounts discounts = discounts("", yields);
		CurveDiscounts discountsRF = discounts("", yieldsRF);

		out.put(KEY_DISCOUNTS, discounts);
		out.put(KEY_DISCOUNTS_RF, discountsRF);

		CurveYields yieldsZC = yieldsZC("", discounts);
		CurveYields yieldsRFZC = yieldsZC("", discountsRF);

		out.put(KEY_YIELDS_ZC, yieldsZC);
		out.put(KEY_YIELDS_RF_ZC, yieldsRFZC);

		CurveProbabilities probs = probabilities("", discounts, discountsRF);
		CurveProbabilities hazard = hazard("", probs);

		out.put(KEY_IMPLIED_DFLT_PROB, probs);
		out.put(KEY_IMPLIED_HAZARD_RATE, hazard);

		return out;
	}
}

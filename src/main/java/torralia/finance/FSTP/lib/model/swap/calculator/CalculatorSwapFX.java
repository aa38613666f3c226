package torralia.finance.FSTP.lib.model.swap.calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.calculator.CalculatorInterpolation;
import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;

import jkr.core.utils.data.DateUtils;

/**
 * FX swap of fixed-yield cash flows from the currency-from into the currency-to.
 * <p>
 * Convention: an FX rate is the price of one unit of the currency-from in units of the currency-to
 * (the FX curve's CRNCY_FROM and CRNCY_TO; EUR to USD 1.1 means 1.1 USD per EUR). The FX curve's
 * tenor 0 is the spot rate S, tenor t the forward rate F(t) for t years; by covered interest parity
 * F(t) = S * D_from(t) / D_to(t). The discount curve is the currency-to's; its frequency is the
 * coupon frequency f. Yields are in percent (ConstantsIRB.units). A note of principal P and yield y
 * in the currency-from pays coupons P*y/f (the first one pro rata) at t = T - k/f and P at T; each is
 * exchanged at F(t) and discounted with D(t); P*S is paid at spot. The swapped yield y' is the
 * yield of a currency-to note of principal P*S with the same value: y' = f * (PV/(P*S) - D(T)) / sum
 * a_k D(t_k), a_k the accrual fractions; for one annual period y' = (1 + y) * F(1) / S - 1.
 * Curves are read at the last curve date not after the date asked for; dates before the first
 * curve date have no swapped yield.
 */
public class CalculatorSwapFX extends CalculatorInterpolation {

	public static final String KEY_DATE = "date";
	public static final String KEY_TENOR = "tenor";
	public static final String KEY_YIELD = "yield";
	public static final String KEY_PRINCIPAL = "principal";
	public static final String KEY_YIELD_SWAPPED = "yield-swapped";
	public static final String KEY_VALUE = "value";

	private CurveFX curveFX;
	private CurveDiscounts discounts;
	private Double units = ConstantsIRB.units;

	/**
	 * @param curveFX spot (tenor 0) and forward FX rates, currency-to per currency-from
	 * @param discounts discount factors of the currency-to
	 */
	public CalculatorSwapFX(CurveFX curveFX, CurveDiscounts discounts) {
		this.curveFX = curveFX;
		this.discounts = discounts;
	}

	public CurveFX getCurveFX() {
		return curveFX;
	}

	public CurveDiscounts getCurveDiscounts() {
		return discounts;
	}

	public String getCurrencyFrom() {
		return curveFX.getCurrencyFrom();
	}

	public String getCurrencyTo() {
		return curveFX.getCurrencyTo();
	}

	/**
	 * A curve of the same type whose yields at each date and tenor are swapped into the
	 * currency-to (currency set to it); dates before the curves are left out. params: none used.
	 */
	public Curve swap(Curve curve, Map<String, Object> params) throws Exception {
		Curve _curve = curve.getClass().getDeclaredConstructor().newInstance();
		_curve.setId(curve.getId());
		_curve.setCurrency(getCurrencyTo());
		_curve.setDayCount(curve.getDayCount());
		_curve.setFrequency(curve.getFrequency());
		_curve.setTenors(curve.getTenors());
		for (Date date : curve.getDates()) {
			Map<Double, Double> values = curve.getValues().get(date), _values = new LinkedHashMap<>();
			for (Double tenor : values == null ? new ArrayList<Double>() : curve.getTenors()) {
				Double y = swapYield(date, tenor, values.get(tenor));
				if (y != null) _values.put(tenor, y);
			}
			if (!_values.isEmpty()) {
				_curve.getDates().add(date);
				_curve.getValues().put(date, _values);
			}
		}
		return _curve;
	}

	/**
	 * A note with the same fields whose yields are swapped into the currency-to, each at the note's
	 * tenor on its date (else its default tenor); dates before the curves are left out.
	 * params: ConstantsIRB.KEY_TENOR ("TENOR"), optional, a tenor in years used at every date instead.
	 */
	public Note swap(Note note, Map<String, Object> params) {
		Number tenor = params == null ? null : (Number) params.get(ConstantsIRB.KEY_TENOR);
		Map<Date, Double> values = new LinkedHashMap<>();
		for (Date date : note.getDates()) {
			Double t = tenor != null ? (Double) tenor.doubleValue() : note.getTenors().getOrDefault(date, note.getTenorDefault());
			Double y = t == null ? null : swapYield(date, t, note.getValues().get(date));
			if (y != null) values.put(date, y);
		}
		return note.copy(values);
	}

	/** A sample with the same fields and every note swapped as swap(Note, params) does; same params. */
	public Sample swap(Sample sample, Map<String, Object> params) {
		Sample _sample = sample.copy();
		for (Map.Entry<String, Note> note : sample.getNotes().entrySet())
			_sample.getNotes().put(note.getKey(), swap(note.getValue(), params));
		return _sample;
	}

	/**
	 * A series of the yields swapped into the currency-to; dates before the curves are left out.
	 * params: ConstantsIRB.KEY_TENOR ("TENOR"), required, the yields' tenor in years.
	 */
	public Series swap(Series series, Map<String, Object> params) {
		if (params == null || !(params.get(ConstantsIRB.KEY_TENOR) instanceof Number))
			throw new IllegalArgumentException("A series needs its tenor: parameter " + ConstantsIRB.KEY_TENOR);
		double tenor = ((Number) params.get(ConstantsIRB.KEY_TENOR)).doubleValue();
		Map<Date, Double> values = new LinkedHashMap<>();
		for (Map.Entry<Date, Double> v : series.getValues().entrySet()) {
			Double y = swapYield(v.getKey(), tenor, v.getValue());
			if (y != null) values.put(v.getKey(), y);
		}
		return new Series(series.getId(), values);
	}

	/**
	 * One swap: keys "date" (a Date or spreadsheet serial), "tenor" (years), "yield" (percent) and
	 * optionally "principal" (default 1); a date before the curves throws IllegalArgumentException. Returns these with "yield-swapped" (percent, currency-to)
	 * and "value" (currency-to: the exchanged cash flows' present value less P*S paid at spot).
	 */
	public Map<String, Object> swap(Map<String, Object> swap) {
		Object d = swap.get(KEY_DATE);
		Date date = d instanceof Date ? (Date) d : DateUtils.convertNumberExcelToDateJava(((Number) d).doubleValue());
		double tenor = ((Number) swap.get(KEY_TENOR)).doubleValue(), yield = ((Number) swap.get(KEY_YIELD)).doubleValue();
		double principal = swap.get(KEY_PRINCIPAL) == null ? 1 : ((Number) swap.get(KEY_PRINCIPAL)).doubleValue();
		List<double[]> flows = flows(date, tenor, yield, principal);
		if (flows == null) throw new IllegalArgumentException("No FX rates or discounts on or before " + date);
		Map<String, Object> out = new LinkedHashMap<>(swap);
		out.put(KEY_YIELD_SWAPPED, swapYield(flows));
		out.put(KEY_VALUE, value(flows));
		return out;
	}

	/**
	 * The swap's cash flows: a header row, a row per payment [date (serial), tenor, cash flow
	 * (currency-from), FX rate, cash flow (currency-to), discount factor, present value], the
	 * first one the principal P*S paid at spot, and a last row ["value", ..., sum of present values].
	 * A date before the curves throws IllegalArgumentException.
	 */
	public List<List<Object>> cashFlows(Date date, double tenor, double yield, double principal) {
		List<double[]> flows = flows(date, tenor, yield, principal);
		if (flows == null) throw new IllegalArgumentException("No FX rates or discounts on or before " + date);
		List<List<Object>> data = new ArrayList<>();
		data.add(Arrays.asList("date", "tenor", "cash-flow", "fx-rate", "cash-flow-swapped", "discount", "present-value"));
		for (double[] f : flows) {
			List<Object> row = new ArrayList<>(Arrays.asList(DateUtils.convertDateJavaToNumberExcel(DateUtils.addDays(date, (int) Math.round(f[0] * 365.25)))));
			for (double x : f) row.add(x);
			data.add(row);
		}
		data.add(Arrays.asList("value", null, null, null, null, null, value(flows)));
		return data;
	}

	/** The swapped yield; null before the curves, NaN for a missing yield. */
	private Double swapYield(Date date, double tenor, Double yield) {
		List<double[]> flows = flows(date, tenor, yield == null ? Double.NaN : yield, 1);
		return flows == null ? null : swapYield(flows);
	}

	private Double swapYield(List<double[]> flows) {
		double f = discounts.getFrequency(), pv = 0, annuity = 0;
		for (double[] x : flows.subList(1, flows.size())) {
			pv += x[5];
			annuity += Math.min(x[0] * f, 1) * x[4] / f;
		}
		double[] last = flows.get(flows.size() - 1);
		return annuity == 0 ? Double.NaN : units * (pv / -flows.get(0)[3] - last[4]) / annuity;
	}

	private Double value(List<double[]> flows) {
		double value = 0;
		for (double[] x : flows) value += x[5];
		return value;
	}

	/** Rows [t, cash flow, FX rate, swapped cash flow, discount, present value]; null before the curves. */
	private List<double[]> flows(Date date, double tenor, double yield, double principal) {
		Date dFX = curveDate(curveFX, date), dD = curveDate(discounts, date);
		Double S = dFX == null ? null : interpolate(curveFX, 0, dFX);
		if (S == null || dD == null) return null;
		double f = discounts.getFrequency();
		List<double[]> flows = new ArrayList<>();
		flows.add(new double[] {0, -principal, S, -principal * S, 1, -principal * S});
		for (int k = (int) Math.ceil(tenor * f - 1e-9) - 1; k >= 0; k--) {
			double t = tenor - k / f;
			double cf = principal * (Math.min(t * f, 1) * yield / (f * units) + (k == 0 ? 1 : 0));
			double F = interpolate(curveFX, t, dFX), D = interpolate(discounts, t, dD);
			flows.add(new double[] {t, cf, F, cf * F, D, cf * F * D});
		}
		return flows;
	}
}

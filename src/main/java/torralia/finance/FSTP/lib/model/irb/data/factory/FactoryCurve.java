/*
 * Builds Curve objects from table-shaped input: a list of dates, a list of tenors and a value grid
 * indexed as [date row][tenor column]. setCurve creates the curve for the given type and skips
 * rows dated with the default date. It converts each cell to a double, handing the converter
 * Double.NaN as the fallback, and then applies optional parameters for currency, day count and
 * frequency, plus the currency pair for FX and swap basis curves. setCurveConstant replaces an
 * existing curve's values with one constant over its current dates and tenors.
 */
package torralia.finance.FSTP.lib.model.irb.data.factory;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.converter.IConverterBasic;
import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.fsa.converter.ConverterBasic;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.swap.data.CurveSwapBasis;

import jkr.core.utils.data.DateUtils;

public class FactoryCurve {

	private IConverterBasic converterBasic;

	public FactoryCurve() {
		converterBasic = new ConverterBasic();
	}

	public Curve setCurve(String id, String type, List<Date> dates, List<Double> tenors, Object[][] values,
			Map<String, Object> params) {
		Curve curve = Curve.newInstance(type);
		curve.setId(id);
		Date dateDft = DateUtils.getDateDefault();
		Map<Date, Map<Double, Double>> _values = new LinkedHashMap<>();
		List<Date> _dates = new ArrayList<>();
		int i = 0;
		for (Date date : dates) {
			// A row with the default date is skipped, but i still advances so each later date
			// stays matched to its own row; for example, dates [d1, default, d3] read rows 0 and
			// 2.
			if (!date.equals(dateDft)) {
				int j = 0;
				Map<Double, Double> tyields = new LinkedHashMap<>();
				for (Double _tenor : tenors) {
					// values needs at least as many rows as dates and as many columns as tenors,
					// otherwise this indexing throws.
					tyields.put(_tenor, converterBasic.toDouble(values[i][j], Double.NaN));
					j++;
				}
				_dates.add(date);
				_values.put(date, tyields);
			}
			i++;
		}
		curve.setDates(_dates);
		curve.setTenors(tenors);
		curve.setValues(_values);
		// Keys are matched case-insensitively after trimming; a null value for a matched key
		// throws on toString or on the Number cast.
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				// Curve
				if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CRNCY)) {
					curve.setCurrency(value.toString().trim().toUpperCase());
				} else if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_DAY_CNT_DES)) {
					curve.setDayCount(ConstantsIRB.getDayCount(value.toString()));
				} else if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CPN_FREQ)) {
					curve.setFrequency(((Number) value).doubleValue());
				}
				// CurveFX
				if (curve instanceof CurveFX) {
					CurveFX curveFX = (CurveFX) curve;
					if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CRNCY_FROM)) {
						curveFX.setCurrencyFrom(value.toString().trim().toUpperCase());
					} else if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CRNCY_TO)) {
						curveFX.setCurrencyTo(value.toString().trim().toUpperCase());
					}
				}
				// CurveBasis
				else if (curve instanceof CurveSwapBasis) {
					CurveSwapBasis curveBasis = (CurveSwapBasis) curve;
					if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CRNCY_FROM)) {
						curveBasis.setCurrencyFrom(value.toString().trim().toUpperCase());
					} else if (key.trim().equalsIgnoreCase(ConstantsIRB.KEY_CRNCY_TO)) {
						curveBasis.setCurrencyTo(value.toString().trim().toUpperCase());
					}
				}

			}
			return curve;
		} else
			return curve;
	}

	public void setCurveConstant(Curve curve, Double c) {
		// A fresh map is built, so every date of the curve maps each of its tenors to c and the
		// old values are dropped entirely.
		Map<Date, Map<Double, Double>> values = new LinkedHashMap<>();
		for (Date date : curve.getDates()) {
			Map<Double, Double> _values = new LinkedHashMap<>();
			for (Double tenor : curve.getTenors())
				_values.put(tenor, c);
			values.put(date, _values);
		}
		curve.setValues(values);
	}

}

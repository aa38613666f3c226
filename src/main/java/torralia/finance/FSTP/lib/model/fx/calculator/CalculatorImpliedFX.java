package torralia.finance.FSTP.lib.model.fx.calculator;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.lib.calculator.CalculatorInterpolation;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.swap.data.CurveSwap;

/**
 * FX forwards implied by two swap curves against the same float leg of currency A: A fixed rates
 * c_A (crvFrom) and currency B fixed rates c_B (crvTo), both in percent, with A's discount factors
 * D. A float is worth the A fixed leg V_A(T) = sum c_A dt_i D(t_i) + D(T); its cross-currency swap
 * pays the B fixed leg of principal S (B per A), worth in A sum (c_B dt_i + [t_i = T]) S D(t_i) /
 * F(t_i). Equating the two on the discount curve's tenors gives the forwards F(t) one by one; with
 * D bootstrapped from c_A they are covered interest parity's F(t) = S * D(t) / D_B(t), D_B
 * bootstrapped from c_B; for one annual period F(1) = S * (1 + c_B) / (1 + c_A).
 */
public class CalculatorImpliedFX extends CalculatorInterpolation {

	private Double units = ConstantsIRB.units;

	/**
	 * The FX curve (currency-from A, currency-to B, tenor 0 the spot) at each spot date, the curves
	 * read at their last date not after it; spot dates before any curve are left out.
	 */
	public CurveFX impliedFX(CurveSwap crvFrom, CurveSwap crvTo, CurveDiscounts discounts, Series spot) {
		CurveFX curve = new CurveFX();
		curve.setId(spot.getId());
		curve.setCurrency(crvTo.getCurrency());
		curve.setCurrencyFrom(crvFrom.getCurrency());
		curve.setCurrencyTo(crvTo.getCurrency());
		curve.setFrequency(discounts.getFrequency());
		List<Double> tenors = discounts.getTenors();
		curve.setTenors(tenors);
		for (Map.Entry<Date, Double> s : spot.getValues().entrySet()) {
			Date dA = curveDate(crvFrom, s.getKey()), dB = curveDate(crvTo, s.getKey()), dD = curveDate(discounts, s.getKey());
			if (dA == null || dB == null || dD == null) continue;
			Map<Double, Double> Dt = discounts.getValues().get(dD), values = new LinkedHashMap<>();
			double S = s.getValue(), sumD = 0, annuityB = 0;
			values.put(tenors.get(0), S);
			for (int k = 1; k < tenors.size(); k++) {
				double t = tenors.get(k), dt = t - tenors.get(k - 1);
				double cA = interpolate(crvFrom, t, dA) / units, cB = interpolate(crvTo, t, dB) / units;
				sumD += dt * Dt.get(t);
				// V_A(t) / S = B fixed leg in A, solved for F(t)
				double F = (1 + cB * dt) * Dt.get(t) / ((Dt.get(t) + cA * sumD) / S - cB * annuityB);
				values.put(t, F);
				annuityB += dt * Dt.get(t) / F;
			}
			curve.getDates().add(s.getKey());
			curve.getValues().put(s.getKey(), values);
		}
		return curve;
	}
}

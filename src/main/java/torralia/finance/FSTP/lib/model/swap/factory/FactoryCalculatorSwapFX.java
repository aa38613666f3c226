package torralia.finance.FSTP.lib.model.swap.factory;

import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;

public class FactoryCalculatorSwapFX {

	/** An FX swap calculator on the FX curve and the currency-to discount factors. */
	public CalculatorSwapFX setCalculatorSwapFX(CurveFX curveFX, CurveDiscounts discounts) {
		return new CalculatorSwapFX(curveFX, discounts);
	}
}

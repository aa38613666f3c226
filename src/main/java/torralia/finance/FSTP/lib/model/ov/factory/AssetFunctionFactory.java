package torralia.finance.FSTP.lib.model.ov.factory;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.lib.stats.markov.factory.calculator.FactoryFunction;

/**
 * Discount and cash-flow functions of a claim priced on an asset tree.
 */
public class AssetFunctionFactory extends FactoryFunction {

	/**
	 * The discount factor of a period, exp(-rf dt).
	 */
	public IFunctionX<List<Object>, Double> getDiscountFunction(double rf, double dt) {
		return getFunctionDiscount(Math.exp(-rf), dt);
	}

	/**
	 * The coupon cpn at each payment time (a multiple of 1 / frequency after the start), else 0;
	 * the argument is (time, mode, state).
	 */
	public IFunctionX<List<Object>, Double> getCouponFunction(double cpn, int frequency, double dt) {
		return function(x -> {
			double n = ((Number) x.get(0)).doubleValue() * frequency;
			return n > frequency * dt / 2 && Math.abs(n - Math.rint(n)) < frequency * dt / 2 ? cpn : 0.0;
		}, 3);
	}
}

package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorYTM;

/**
 * Node yields by bisection; a node without a price, or in the last period (no flows after it),
 * keeps no yield, and a price the cash flows do not reach within [yMin, yMax] gets NaN.
 */
public class CalculatorYTM<N extends IStateShortRate> implements ICalculatorYTM<N> {

	@Override
	public void calcYields(IShortRateModel<N> tree, Map<Integer, Double> cashFlows, boolean spot,
			Double y, double yMin, double yMax, double npvDelta, int iter) {
		double dt = tree.getDt();
		for (Map.Entry<Integer, List<N>> level : tree.getNodes().entrySet()) {
			int t = level.getKey();
			for (N node : level.getValue()) {
				Double price = spot ? node.getBondPriceFullBullet() : node.getBondPriceFull();
				if (price == null || t >= tree.getLastPeriod()) continue;
				double yt = Double.NaN;
				if (y != null && Math.abs(npv(cashFlows, t, dt, y) - price) < npvDelta) {
					yt = y;
				} else {
					double a = yMin, b = yMax, fa = npv(cashFlows, t, dt, a) - price;
					if (fa * (npv(cashFlows, t, dt, b) - price) <= 0) {
						for (int i = 0; i < iter; i++) {
							yt = (a + b) / 2;
							double f = npv(cashFlows, t, dt, yt) - price;
							if (Math.abs(f) < npvDelta) break;
							if (Math.signum(f) == Math.signum(fa)) { a = yt; fa = f; } else b = yt;
						}
					}
				}
				node.setBondField(spot ? IShortRateModel.KEY_BOND_YTM_BULLET : IShortRateModel.KEY_BOND_YTM, yt);
			}
		}
	}

	/** Value at period t of the cash flows from t on, discounted at the yield y. */
	private double npv(Map<Integer, Double> cashFlows, int t, double dt, double y) {
		double v = 0;
		for (Map.Entry<Integer, Double> cf : cashFlows.entrySet()) {
			if (cf.getKey() >= t) v += cf.getValue() * Math.exp(-y * (cf.getKey() - t) * dt);
		}
		return v;
	}
}

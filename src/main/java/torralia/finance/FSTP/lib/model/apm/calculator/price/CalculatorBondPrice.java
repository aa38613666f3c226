package torralia.finance.FSTP.lib.model.apm.calculator.price;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Yields of a bond of face 1 paying a continuous coupon rate c to maturity T, whose price is
 * P(y) = c (1 - exp(-y T)) / y + exp(-y T).
 */
public class CalculatorBondPrice {

	/**
	 * The yield of each price, found by bisection between ymin and ymax (a price outside
	 * [P(ymax), P(ymin)] gives the nearer bound).
	 */
	public <K, N> Map<K, Map<N, Double>> yield(double c, double T, Map<K, Map<N, Double>> prices,
			double ymin, double ymax) {
		Map<K, Map<N, Double>> yields = new LinkedHashMap<>();
		for (K k : prices.keySet()) {
			Map<N, Double> _yields = new LinkedHashMap<>();
			prices.get(k).forEach((n, p) -> {
				double a = ymin, b = ymax;
				for (int i = 0; i < 60; i++) {
					double y = (a + b) / 2;
					double py = y == 0 ? c * T + 1 : c * (1 - Math.exp(-y * T)) / y + Math.exp(-y * T);
					if (py > p) a = y; else b = y;
				}
				_yields.put(n, (a + b) / 2);
			});
			yields.put(k, _yields);
		}
		return yields;
	}
}

package dalnero.lib.stats.markov.utils.diffusion.process;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtilsDiffusion {

	/**
	 * Transition row of a state to the grid xs, for the step's mean m and standard deviation s.
	 * With jumps Qx {j: p}, the row puts p on the grid state j places from the state nearest m (the
	 * ends take the jumps beyond them). Without, it weighs the grid states within
	 * [m - dxDown*s, m + dxUp*s] by the normal density (all on the nearest state if none or s = 0).
	 */
	public static Map<Double, Double> getRow(List<Double> xs, double m, double s, Map<Double, Double> Qx, double dxDown, double dxUp) {
		Map<Double, Double> row = new LinkedHashMap<>();
		int k = 0;
		for (int i = 1; i < xs.size(); i++)
			if (Math.abs(xs.get(i) - m) < Math.abs(xs.get(k) - m)) k = i;
		if (Qx != null) {
			for (Double j : Qx.keySet()) {
				int i = Math.max(0, Math.min(xs.size() - 1, k + (int) Math.round(j)));
				row.merge(xs.get(i), Qx.get(j), Double::sum);
			}
			return row;
		}
		double P = 0;
		for (Double x : xs) {
			if (s > 0 && x >= m - dxDown * s && x <= m + dxUp * s) {
				double p = Math.exp(-(x - m) * (x - m) / (2 * s * s));
				row.put(x, p);
				P += p;
			}
		}
		if (P == 0) {
			row.clear();
			row.put(xs.get(k), 1.);
			return row;
		}
		for (Double x : row.keySet())
			row.put(x, row.get(x) / P);
		return row;
	}
}

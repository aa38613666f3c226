package torralia.finance.FSTP.lib.model.cds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;

/**
 * Default process over the rating states of a pair (borrower, guarantor), the last state being the
 * pair's default. One row per step t = 1..T: [t*dt, cumulative default probability by t*dt from
 * each state], read by AC.data._get.
 */
public class DefaultProcess extends ArrayList<List<Double>> {
	private static final long serialVersionUID = 1L;
	protected static final double EPS = 1e-12;
	protected static final int K_MAX = 1000;
	protected MatrixCalculator calc = new MatrixCalculator();

	/**
	 * Period t (of length dt, counted from 1) takes the matrix of the last key not after t (the
	 * first matrix before the first key) raised to the power dt, so that 1/dt periods of a matrix
	 * give it back; e.g. [[0.9, 0.1], [0, 1]] with dt 0.5 defaults by 1 - sqrt(0.9) in a period.
	 */
	public void setProbabilites(Map<Integer, List<List<Double>>> probabilityTransition, int T, double dt) {
		clear();
		TreeMap<Integer, List<List<Double>>> P = new TreeMap<Integer, List<List<Double>>>(probabilityTransition);
		for (Integer period : P.keySet())
			P.put(period, power(period, P.get(period), dt));
		List<List<Double>> Pt = null;
		for (int t = 1; t <= T; t++) {
			Integer period = P.floorKey(t);
			List<List<Double>> Pdt = P.get(period == null ? P.firstKey() : period);
			Pt = Pt == null ? Pdt : calc.times_ABc(Pt, Pdt, 1);
			List<Double> row = new ArrayList<Double>();
			row.add(t * dt);
			row.addAll(calc.transpose_A(Pt).get(Pt.size() - 1));
			add(row);
		}
	}

	/** P^dt = sum over k of binomial(dt, k) (P - I)^k, which ends at k = dt for a whole dt. */
	protected List<List<Double>> power(Integer period, List<List<Double>> P, double dt) {
		List<List<Double>> I = new MatrixStructureCalculator().eye(P.size());
		List<List<Double>> A = calc.linsum_AB(1, P, -1, I), term = I, Pdt = I;
		for (int k = 1; k <= K_MAX; k++) {
			term = calc.times_ABc(term, A, (dt - k + 1) / k);
			Pdt = calc.linsum_AB(1, Pdt, 1, term);
			double norm = 0;
			for (List<Double> row : term)
				norm = Math.max(norm, calc.normL1_x(row));
			if (norm < EPS)
				return Pdt;
		}
		throw new IllegalArgumentException("the transition probabilities of period " + period + " have no power " + dt);
	}
}

package dalnero.lib.stats.regression.binary;

import java.util.ArrayList;
import java.util.List;

import dalnero.lib.stats.regression.linear.OLS;

/**
 * Logit regression of a 0/1 y: P(y = 1) = 1 / (1 + exp(-b x)), fitted by maximum likelihood
 * (Newton-Raphson). Fitted values are the probabilities; the coefficient variance is the inverse of
 * the information matrix X W X', W = diag(p (1 - p)).
 */
public class Logit extends OLS {

	public Logit(int n) {
		super(n);
	}

	@Override
	public void estimate() {
		b = matrixStructureCalculator.zeros(X.size());
		for (int it = 0; it < 100; it++) {
			List<Double> p = probabilities();
			List<Double> step = matrixCalculator.times_cAx(1.0, information(p),
					matrixCalculator.times_cAx(1.0, X, matrixCalculator.linsum_xy(1.0, y, -1.0, p)));
			b = matrixCalculator.linsum_xy(1.0, b, 1.0, step);
			if (matrixCalculator.normL1_x(step) < 1.0e-10)
				break;
		}
	}

	@Override
	protected void doResiduals() {
		super.doResiduals();
		yhat = probabilities();
		res = matrixCalculator.linsum_xy(1.0, y, -1.0, yhat);
		maxAbsRes = matrixStatsCalculator.maxabs_x(res);
		sse = matrixCalculator.times_cxy(1.0, res, res);
		s2 = sse / (n - r);
	}

	@Override
	protected void doVariance() {
		var = information(yhat);
		stdev = new ArrayList<Double>();
		for (int i = 0; i < var.size(); i++)
			stdev.add(Math.sqrt(var.get(i).get(i)));
	}

	protected List<Double> probabilities() {
		List<Double> p = new ArrayList<Double>();
		for (Double xb : matrixCalculator.times_cAx(1.0, XT, b))
			p.add(1.0 / (1.0 + Math.exp(-xb)));
		return p;
	}

	/** the inverse of X diag(p (1 - p)) X' */
	protected List<List<Double>> information(List<Double> p) {
		List<Double> w = new ArrayList<Double>();
		for (Double pi : p)
			w.add(pi * (1.0 - pi));
		return matrixCalculator.inverse_A(
				matrixCalculator.times_ABc(X, matrixCalculator.times_DB(w, XT), 1.0));
	}
}

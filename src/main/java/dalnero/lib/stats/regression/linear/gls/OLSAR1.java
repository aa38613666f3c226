package dalnero.lib.stats.regression.linear.gls;

import java.util.ArrayList;
import java.util.List;

import dalnero.lib.stats.regression.linear.OLS;

/**
 * OLS with AR(1) residuals u[i] = rho u[i-1] + e[i], by Cochrane-Orcutt: OLS, then OLS of the
 * quasi-differenced data z[i] - rho z[i-1] (i = 1..n-1), with rho taken from the residuals of the
 * last step, until rho settles. Residuals are those of the original data; the variance is
 * s2e (X*X*')^-1, with X* the quasi-differenced X and s2e the variance of its residuals e.
 */
public class OLSAR1 extends OLS {

	protected double rho;
	/** variance of the innovations e, from the last quasi-differenced fit */
	protected double s2e;

	public OLSAR1(int n) {
		super(n);
	}

	@Override
	public void estimate() {
		super.estimate();
		List<List<Double>> X0 = X;
		List<Double> y0 = y;
		List<List<Double>> XT0 = XT;
		for (int it = 0; it < 10000; it++) {
			List<Double> u = matrixCalculator.linsum_xy(1.0, y0, -1.0, matrixCalculator.times_cAx(1.0, XT0, b));
			List<Double> u1 = u.subList(0, n - 1);
			double den = matrixCalculator.times_cxy(1.0, u1, u1);
			double _rho = den == 0 ? 0 : matrixCalculator.times_cxy(1.0, u.subList(1, n), u1) / den;
			X = new ArrayList<>();
			for (List<Double> Xi : X0)
				X.add(quasiDifference(Xi, _rho));
			y = quasiDifference(y0, _rho);
			setMatrices();
			super.estimate();
			boolean done = Math.abs(_rho - rho) < 1.0e-10;
			rho = _rho;
			if (done)
				break;
		}
		List<Double> e = matrixCalculator.linsum_xy(1.0, y, -1.0, matrixCalculator.times_cAx(1.0, XT, b));
		s2e = matrixCalculator.times_cxy(1.0, e, e) / (n - 1 - X.size());
		X = X0;
		y = y0;
		XT = XT0;
	}

	@Override
	protected void doVariance() {
		double s2u = s2;
		s2 = s2e;
		super.doVariance();
		s2 = s2u;
	}

	protected List<Double> quasiDifference(List<Double> z, double rho) {
		List<Double> _z = new ArrayList<>();
		for (int i = 1; i < z.size(); i++)
			_z.add(z.get(i) - rho * z.get(i - 1));
		return _z;
	}
}

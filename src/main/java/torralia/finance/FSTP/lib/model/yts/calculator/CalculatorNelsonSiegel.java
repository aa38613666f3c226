package torralia.finance.FSTP.lib.model.yts.calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * Nelson-Siegel yield curve y(t) = b0 + b1 (1 - e^(-L t)) / (L t) + b2 ((1 - e^(-L t)) / (L t) -
 * e^(-L t)), fitted by least squares for the decay L of the method: "diebold-li" (L fixed at 0.0609
 * a month, tenors in years) or "grid" (the best L of 0.01, 0.02, ..., 3.00). Coefficients [L, b0,
 * b1, b2]: level, slope, curvature.
 */
public class CalculatorNelsonSiegel {

	public static final String METHOD_DIEBOLD_LI = "diebold-li";
	public static final String METHOD_GRID = "grid";

	/**
	 * Yields the curve must take: short term y(0) = b0 + b1, medium term at the curvature's peak (L t
	 * = 1.7933), long term b0; 0 (a blank cell) or NaN leaves the term free.
	 */
	protected double[] constraints = {0, 0, 0};

	protected List<Double> coefficients;
	protected List<Double> tenors;
	protected List<Double> yields;
	protected List<Double> yieldsFitted;
	protected List<Double> residuals;
	protected Double R2;

	protected void fit(List<Double> tenors, List<Double> yields, String method) {
		double[] lambdas;
		if (method.equals(METHOD_DIEBOLD_LI)) {
			lambdas = new double[] {0.0609 * 12};
		} else if (method.equals(METHOD_GRID)) {
			lambdas = new double[300];
			for (int i = 0; i < 300; i++)
				lambdas[i] = (i + 1) / 100.0;
		} else {
			throw new IllegalArgumentException("Unknown method " + method);
		}
		double sse = Double.POSITIVE_INFINITY;
		for (double lambda: lambdas) {
			double[] beta = fit(tenors, yields, lambda);
			double _sse = 0;
			for (int i = 0; i < tenors.size(); i++)
				_sse += Math.pow(yields.get(i) - value(beta, tenors.get(i), lambda), 2);
			if (_sse < sse) {
				sse = _sse;
				coefficients = Arrays.asList(lambda, beta[0], beta[1], beta[2]);
			}
		}
		this.tenors = tenors;
		this.yields = yields;
		yieldsFitted = new ArrayList<>();
		residuals = new ArrayList<>();
		double mean = yields.stream().mapToDouble(y -> y).average().getAsDouble(), sst = 0;
		double[] beta = {coefficients.get(1), coefficients.get(2), coefficients.get(3)};
		for (int i = 0; i < tenors.size(); i++) {
			yieldsFitted.add(value(beta, tenors.get(i), coefficients.get(0)));
			residuals.add(yields.get(i) - yieldsFitted.get(i));
			sst += Math.pow(yields.get(i) - mean, 2);
		}
		R2 = 1 - sse / sst;
	}

	/** Least squares b0, b1, b2 for the decay, under the constraints (Lagrange multipliers). */
	private double[] fit(List<Double> tenors, List<Double> yields, double lambda) {
		double[][] c = {{1, 1, 0}, loadings(1.7933 / lambda, lambda), {1, 0, 0}};
		int n = 3;
		for (double ck: constraints)
			n += ck == 0 || Double.isNaN(ck) ? 0 : 1;
		RealMatrix A = new Array2DRowRealMatrix(n, n);
		RealVector v = new ArrayRealVector(n);
		for (int i = 0; i < tenors.size(); i++) {
			double[] x = loadings(tenors.get(i), lambda);
			for (int j = 0; j < 3; j++) {
				v.addToEntry(j, x[j] * yields.get(i));
				for (int l = 0; l < 3; l++)
					A.addToEntry(j, l, x[j] * x[l]);
			}
		}
		for (int k = 0, r = 3; k < 3; k++) {
			if (constraints[k] == 0 || Double.isNaN(constraints[k]))
				continue;
			for (int j = 0; j < 3; j++) {
				A.setEntry(r, j, c[k][j]);
				A.setEntry(j, r, c[k][j]);
			}
			v.setEntry(r++, constraints[k]);
		}
		return new LUDecomposition(A).getSolver().solve(v).getSubVector(0, 3).toArray();
	}

	private static double[] loadings(double t, double lambda) {
		double x = lambda * t, e = Math.exp(-x), f = x == 0 ? 1 : (1 - e) / x;
		return new double[] {1, f, f - e};
	}

	private static double value(double[] beta, double t, double lambda) {
		double[] x = loadings(t, lambda);
		return beta[0] * x[0] + beta[1] * x[1] + beta[2] * x[2];
	}

	public List<Double> getCoefficients() {
		return coefficients;
	}

	public List<Double> getTenors() {
		return tenors;
	}

	public List<Double> getYields() {
		return yields;
	}

	public List<Double> getYieldsFitted() {
		return yieldsFitted;
	}

	public List<Double> getResiduals() {
		return residuals;
	}

	public Double getR2() {
		return R2;
	}
}

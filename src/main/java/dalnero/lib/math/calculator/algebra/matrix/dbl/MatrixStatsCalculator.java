/*
 * Computes descriptive statistics over lists of doubles by copying each list into a primitive
 * array with a() and passing it to commons-math3. Each overload with missing flags first drops the
 * flagged entries through the structure calculator, then calls the plain version. The matrix
 * overloads treat each inner list as one variable, and a transpose turns them into the columns
 * that commons-math3 reads. The one setting, method, is set by setMethod and changes every later
 * percentile call.
 */
package dalnero.lib.math.calculator.algebra.matrix.dbl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.correlation.Covariance;
import org.apache.commons.math3.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math3.stat.descriptive.moment.Kurtosis;
import org.apache.commons.math3.stat.descriptive.moment.Skewness;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;
import org.apache.commons.math3.stat.descriptive.rank.Percentile.EstimationType;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;

/**
 * Statistics on commons-math3. Variances are of a sample (n - 1). Percentiles are fractions
 * (0.25 for the lower quartile); the method code picks Excel's PERCENTILE.INC (the default),
 * PERCENTILE.EXC or the Apache estimate. Matrices X hold one list per variable.
 */
public class MatrixStatsCalculator implements IMatrixStatsCalculator {

	/**
	 * Defaults to the inclusive Excel estimate; percentile_x maps each code to an estimation type.
	 */
	private int method = METHOD_EXCEL_QUANTILE;
	private IMatrixStructureCalculator structure = new MatrixStructureCalculator();
	private IMatrixCalculator matrix = new MatrixCalculator();

	@Override
	public void setMethod(int method) {
		this.method = method;
	}

	@Override
	public Double sum_x(List<Double> x) {
		return StatUtils.sum(a(x));
	}

	@Override
	public Double max_x(List<Double> x) {
		return StatUtils.max(a(x));
	}

	@Override
	public Double maxabs_x(List<Double> x) {
		return max_x(abs_x(x));
	}

	@Override
	public Integer argmaxabs_x(List<Double> x) {
		List<Double> ax = abs_x(x);
		// indexOf returns the first match, so a tie goes to the lowest index; an empty list throws
		// from Collections.max.
		return ax.indexOf(Collections.max(ax));
	}

	@Override
	public Double min_x(List<Double> x) {
		return StatUtils.min(a(x));
	}

	@Override
	public Double mean_x(List<Double> x) {
		double m = StatUtils.mean(a(x));
		// A NaN from the library is retried as the plain sum over the size. This gives an infinite
		// mean where the library's correction term produces inf - inf, as for [1, +inf], and still
		// gives 0/0 = NaN for an empty list.
		return Double.isNaN(m) ? sum_x(x) / x.size() : m;
	}

	@Override
	public Double mean_x(List<Double> x, List<Boolean> missing) {
		return mean_x(structure.getNonMissingData(x, missing));
	}

	@Override
	public Double median_x(List<Double> x) {
		// Uses Apache's default estimate with 50 on the percent scale, not the method setting, so
		// it can differ from percentile_x(x, 0.5).
		return StatUtils.percentile(a(x), 50);
	}

	@Override
	public Double median_x(List<Double> x, List<Boolean> missing) {
		return median_x(structure.getNonMissingData(x, missing));
	}

	@Override
	public Double variance_x(List<Double> x) {
		// Sample variance over n - 1: a single value gives 0, and an empty list gives NaN.
		return StatUtils.variance(a(x));
	}

	@Override
	public Double variance_x(List<Double> x, List<Boolean> missing) {
		return variance_x(structure.getNonMissingData(x, missing));
	}

	@Override
	public Double stdev_x(List<Double> x) {
		return Math.sqrt(variance_x(x));
	}

	@Override
	public Double stdev_x(List<Double> x, List<Boolean> missing) {
		return stdev_x(structure.getNonMissingData(x, missing));
	}

	@Override
	public Double kurtosis_x(List<Double> x) {
		// Bias-corrected excess kurtosis; fewer than four values give NaN.
		return new Kurtosis().evaluate(a(x));
	}

	@Override
	public Double skewness_x(List<Double> x) {
		// Fewer than three values give NaN.
		return new Skewness().evaluate(a(x));
	}

	/**
	 * The smallest of the most frequent values.
	 */
	@Override
	public Double mode_x(List<Double> x) {
		// mode returns every most frequent value in ascending order, so an empty list fails at
		// index 0.
		return StatUtils.mode(a(x))[0];
	}

	/**
	 * The central moment: the mean of (x - mean)^order.
	 */
	@Override
	public Double moment_x(List<Double> x, int order) {
		double m = mean_x(x), s = 0;
		for (Double xi : x)
			s += Math.pow(xi - m, order);
		// Divides by n, not n - 1 as variance_x does; for [1, 2, 3] at order 2 this gives 2/3,
		// where variance_x gives 1.
		return s / x.size();
	}

	@Override
	public Double moment_x(List<Double> x, List<Boolean> missing, int order) {
		return moment_x(structure.getNonMissingData(x, missing), order);
	}

	@Override
	public Double covariance_xy(List<Double> x, List<Double> y) {
		// Bias-corrected covariance; x and y must have the same length and at least two entries.
		return new Covariance().covariance(a(x), a(y));
	}

	@Override
	public Double correlation_xy(List<Double> x, List<Double> y) {
		return new PearsonsCorrelation().correlation(a(x), a(y));
	}

	@Override
	public List<List<Double>> covariance_X(List<List<Double>> X) {
		// toMatrix gives one row per variable, and the transpose makes the variables columns,
		// which Covariance reads as its variables; k lists give a k x k result.
		return MatrixCalculator.toList(new Covariance(MatrixCalculator.toMatrix(X).transpose()).getCovarianceMatrix());
	}

	@Override
	public List<List<Double>> correlation_X(List<List<Double>> X) {
		return MatrixCalculator.toList(new PearsonsCorrelation(MatrixCalculator.toMatrix(X).transpose()).getCorrelationMatrix());
	}

	@Override
	public List<List<Double>> covariance_X(List<List<Double>> X, List<List<Boolean>> missing) {
		// With the flag false, an entry is dropped from every variable when any variable misses
		// it, so a variable missing everywhere empties all of them.
		return covariance_X(structure.getNonMissingData(X, missing, false));
	}

	@Override
	public List<List<Double>> correlation_X(List<List<Double>> X, List<List<Boolean>> missing) {
		return correlation_X(structure.getNonMissingData(X, missing, false));
	}

	@Override
	public Double percentile_x(List<Double> x, double percentile) {
		// The inclusive Excel code maps to R_7 and the exclusive one to R_6; any other code maps
		// to Apache's legacy estimate.
		EstimationType type = method == METHOD_EXCEL_QUANTILE ? EstimationType.R_7
				: method == METHOD_EXCEL_QUANTILE_EXC ? EstimationType.R_6 : EstimationType.LEGACY;
		// Percentile accepts only quantiles in (0, 100], so a fraction of 0 works only under the
		// inclusive method, through this early return of the minimum.
		if (percentile == 0 && method == METHOD_EXCEL_QUANTILE)
			return min_x(x);
		// The fraction is scaled to percent, so 0.25 becomes 25; for x = [1, 2, 3, 4] at 0.25, R_7
		// gives 1.75 and R_6 gives 1.25.
		return new Percentile().withEstimationType(type).evaluate(a(x), 100 * percentile);
	}

	@Override
	public Double percentile_x(List<Double> x, List<Boolean> missing, double percentile) {
		return percentile_x(structure.getNonMissingData(x, missing), percentile);
	}

	@Override
	public List<Double> percentile_X(List<List<Double>> X, double percentile) {
		List<Double> p = new ArrayList<Double>();
		for (List<Double> Xi : X)
			p.add(percentile_x(Xi, percentile));
		return p;
	}

	@Override
	public List<Double> percentile_X(List<List<Double>> X, List<List<Boolean>> missing, double percentile) {
		List<Double> p = new ArrayList<Double>();
		for (int i = 0; i < X.size(); i++)
			p.add(percentile_x(X.get(i), missing.get(i), percentile));
		return p;
	}

	/**
	 * For each list of X, its percentiles.
	 */
	@Override
	public List<List<Double>> percentile_X(List<List<Double>> X, List<Double> percentiles) {
		List<List<Double>> P = new ArrayList<List<Double>>();
		for (List<Double> Xi : X) {
			List<Double> p = new ArrayList<Double>();
			for (Double pi : percentiles)
				p.add(percentile_x(Xi, pi));
			P.add(p);
		}
		return P;
	}

	@Override
	public List<List<Double>> percentile_X(List<List<Double>> X, List<List<Boolean>> missing, List<Double> percentiles) {
		List<List<Double>> P = new ArrayList<List<Double>>();
		for (int i = 0; i < X.size(); i++)
			P.add(percentile_X(Collections.singletonList(structure.getNonMissingData(X.get(i), missing.get(i))), percentiles).get(0));
		return P;
	}

	@Override
	public List<Double> abs_x(List<Double> x) {
		List<Double> z = new ArrayList<Double>();
		for (Double xi : x)
			z.add(Math.abs(xi));
		return z;
	}

	/**
	 * Dimension 1 gives one sum per column, any other one sum per row.
	 */
	@Override
	public List<Double> sum_A(List<List<Double>> A, int dimension) {
		List<Double> s = new ArrayList<Double>();
		for (List<Double> Ai : dimension == 1 ? matrix.transpose_A(A) : A)
			s.add(sum_x(Ai));
		return s;
	}

	/**
	 * Dimension 1 gives one mean per column, any other one mean per row.
	 */
	@Override
	public List<Double> mean_A(List<List<Double>> A, int dimension) {
		List<Double> s = new ArrayList<Double>();
		for (List<Double> Ai : dimension == 1 ? matrix.transpose_A(A) : A)
			s.add(mean_x(Ai));
		return s;
	}

	/**
	 * Entry t is the weights times x[t], ..., x[t + k - 1] for k weights; n - k + 1 entries.
	 */
	@Override
	public List<Double> movingAverage_xv(List<Double> x, List<Double> weights) {
		List<Double> z = new ArrayList<Double>();
		// With k weights the window slides while t + k <= n; for n = 5 and k = 3, t runs 0 to 2,
		// and more weights than values give an empty list. Weights are not normalised, so [1/3,
		// 1/3, 1/3] gives the plain mean.
		for (int t = 0; t + weights.size() <= x.size(); t++)
			z.add(matrix.times_cxy(1, x.subList(t, t + weights.size()), weights));
		return z;
	}

	@Override
	public List<List<Double>> movingAverage_xV(List<Double> x, List<List<Double>> weightsMatrix) {
		List<List<Double>> Z = new ArrayList<List<Double>>();
		for (List<Double> weights : weightsMatrix)
			Z.add(movingAverage_xv(x, weights));
		return Z;
	}

	/**
	 * Unboxes into a new array, so a null entry throws NullPointerException; it is package-visible
	 * so that MatrixStructureCalculator._asArray can reuse it.
	 */
	static double[] a(List<Double> x) {
		double[] a = new double[x.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = x.get(i);
		return a;
	}
}

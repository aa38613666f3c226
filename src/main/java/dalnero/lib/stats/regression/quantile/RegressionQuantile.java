package dalnero.lib.stats.regression.quantile;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

import dalnero.iLib.stats.regression.quantile.IRegressionQuantile;
import dalnero.lib.stats.regression.linear.OLS;

/**
 * Quantile regression: b minimises the sum of tau u+ + (1 - tau) u- over the residuals y - b x =
 * u+ - u-, solved as a linear programme (simplex) with b = b+ - b-. The statistics are the OLS
 * ones, taken at this b.
 */
public class RegressionQuantile extends OLS implements IRegressionQuantile {

	protected double tau = 0.5;

	public RegressionQuantile(int n) {
		super(n);
	}

	@Override
	public void setTau(double tau) {
		this.tau = tau;
	}

	@Override
	public void estimate() {
		int k = X.size();
		// variables: b+ (k), b- (k), u+ (n), u- (n)
		double[] cost = new double[2 * k + 2 * n];
		for (int i = 0; i < n; i++) {
			cost[2 * k + i] = tau;
			cost[2 * k + n + i] = 1 - tau;
		}
		List<LinearConstraint> constraints = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			double[] a = new double[2 * k + 2 * n];
			for (int j = 0; j < k; j++) {
				a[j] = X.get(j).get(i);
				a[k + j] = -X.get(j).get(i);
			}
			a[2 * k + i] = 1;
			a[2 * k + n + i] = -1;
			constraints.add(new LinearConstraint(a, Relationship.EQ, y.get(i)));
		}
		PointValuePair solution = new SimplexSolver().optimize(new MaxIter(100000),
				new LinearObjectiveFunction(cost, 0), new LinearConstraintSet(constraints),
				GoalType.MINIMIZE, new NonNegativeConstraint(true));
		double[] x = solution.getPoint();
		b = new ArrayList<>();
		for (int j = 0; j < k; j++)
			b.add(x[j] - x[k + j]);
	}
}

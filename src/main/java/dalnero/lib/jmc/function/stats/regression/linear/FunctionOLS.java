/*
 * Runs an ordinary least squares regression for a formula call. evaluate reads y and X through the
 * inherited helpers and builds a fresh OLS estimator for the sample size. It loads the data and
 * any parameters, estimates, computes statistics, and wraps the estimator in an OutputLReg for
 * keyed access.
 */
package dalnero.lib.jmc.function.stats.regression.linear;

import java.util.List;
import java.util.Map;

import jkr.parser.iLib.math.formula.exception.EvalException;

import dalnero.lib.jmc.objects.stats.regression.linear.OutputLReg;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.stats.distribution.R1.standard.p1.DistributionStudent;
import dalnero.lib.stats.regression.linear.OLS;

public class FunctionOLS
	extends FunctionRegressionLinear
{

	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate() throws EvalException
	{
		List<Double> y = setY();
		List<List<Double>> X = setX();
		int n = y.size();

		setRegression(n);
		regressionLinear.setY(y);
		regressionLinear.setX(X);

		// The third argument, when present, must be a map of parameters, and it is applied before
		// set, estimate and the statistics run.
		if (args.size() >= 3)
		{
			Map<String, Object> params = (Map<String, Object>) args.get(2);
			regressionLinear.setParameters(params);
		}
		regressionLinear.set();

		//run estimation and statistical analysis		
		regressionLinear.estimate();
		regressionLinear.doStatistics(true, true);

		OutputLReg out = new OutputLReg(ndigits);
		out.setRegression(regressionLinear);
		return out;
	}

	@Override
	public String getUsage()
	{
		return "OutputLReg OLS(IVectorDbl / List<Double> y, IMatrixDbl / List<List<Double>> X, Map<String, Object> params);";
	}

	@Override
	public String getDescription()
	{
		return "Return the result of standard ols regression of vector y on matrix X.";
	}

	/**
	 * Each call builds a new estimator with its own calculator and Student distribution, so
	 * nothing from a previous evaluation is reused.
	 */
	private void setRegression(int n)
	{
		regressionLinear = new OLS(n);
		regressionLinear.setMatrixCalculator(new MatrixCalculator());
		regressionLinear.setDistributionStudent(new DistributionStudent());
	}

}

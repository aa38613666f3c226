/*
 * Runs quantile regressions of y on X for one or more quantiles. evaluate builds a
 * RegressionQuantile and reads the quantile set from the third argument. For each tau it re-sets,
 * estimates and computes statistics, collecting slopes, standard deviations, t-statistics and
 * fitted values into lists handed to an OutputQReg.
 */
package dalnero.lib.jmc.function.stats.regression.linear;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jkr.parser.iLib.math.formula.exception.EvalException;

import dalnero.iLib.math.algebra.matrix.dbl.IVectorDbl;
import dalnero.iLib.stats.regression.quantile.IRegressionQuantile;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputQReg;
import dalnero.lib.stats.regression.quantile.RegressionQuantile;

public class FunctionQReg
	extends FunctionRegressionLinear
{
	private IRegressionQuantile	regressionQuantile;

	@SuppressWarnings(
	{ "unchecked", "deprecation" })
	@Override
	public Object evaluate() throws EvalException
	{
		//initialization
		List<Double> y = setY();
		List<List<Double>> X = setX();
		int n = y.size();

		regressionQuantile = new RegressionQuantile(n);

		// set basic regression variables
		regressionQuantile.setY(y);
		regressionQuantile.setX(X);

		// list of all regression results
		List<Double> tauList = new ArrayList<Double>();
		List<List<Double>> slopeList = new ArrayList<List<Double>>();
		List<List<Double>> stdevList = new ArrayList<List<Double>>();
		List<List<Double>> tstatList = new ArrayList<List<Double>>();
		List<List<Double>> yhatList = new ArrayList<List<Double>>();

		//set quantiles
		if (args.get(2) instanceof List)
		{
			tauList = (List<Double>) args.get(2);
		}
		else if (args.get(2) instanceof IVectorDbl)
		{
			tauList = (((IVectorDbl) args.get(2)).getVectorDbl());
		}
		else if (args.get(2) instanceof Number)
		{
			double tau = ((Number) args.get(2)).doubleValue();
			tauList.add(tau);
		}

		//set parameters
		if (args.size() >= 4)
		{
			Map<String, Object> params = (Map<String, Object>) args.get(3);
			// The same parameter map configures both this function and the estimator.
			this.setParameters(params);
			regressionQuantile.setParameters(params);
		}

		//run quantile regression
		for (Double d : tauList)
		{
			// Results are appended in tauList order, so index k of each result list belongs to the
			// k-th quantile; for taus 0.25 and 0.75 each list gets two entries.
			double tau = d;
			regressionQuantile.setTau(tau);
			regressionQuantile.set();

			regressionQuantile.estimate();
			regressionQuantile.doStatistics(true, true);

			slopeList.add(regressionQuantile.getSlope());
			stdevList.add(regressionQuantile.getStDev());
			tstatList.add(regressionQuantile.getTstats());
			yhatList.add(regressionQuantile.getYhat());
		}

		//output the regression results
		OutputQReg out = new OutputQReg(this.ndigits);
		// The estimator passed here holds the state of the last tau that was run, so per-tau
		// results come only from the lists.
		out.setRegression(regressionQuantile);
		out.setSlopeList(slopeList);
		out.setStdevList(stdevList);
		out.setTstatList(tstatList);
		out.setYhatList(yhatList);
		return out;
	}

	@Override
	public String getUsage()
	{
		return "Map / ITableElement QREG(IVectorDbl y, IMatrixDbl X, Number alpha, int outputType);";
	}

	@Override
	public String getDescription()
	{
		return "Return the result of standard quantile regression of vector y on matrix X.";
	}
}

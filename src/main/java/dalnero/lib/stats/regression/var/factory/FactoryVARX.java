/*
 * Builds VARX models: the inherited VAR builders set up the lag regressors, then unlagged
 * exogenous series are added to each equation. muX is stored before any estimation because the
 * VARX steady state multiplies it by the exogenous coefficients. Exogenous series are cut to the
 * same first n - i0 positions as the dependent series, and with preset coefficients the slope
 * lists run constant, lags, then exogenous terms.
 */
package dalnero.lib.stats.regression.var.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.factory.IFactoryVARX;
import dalnero.lib.stats.regression.linear.OLS;
import dalnero.lib.stats.regression.var.VARX;

/**
 * Creates a VARX.
 *
 */
public class FactoryVARX extends FactoryVAR implements IFactoryVARX {

	@Override
	public IVARX buildVARX(List<Double> cIndicator, List<List<Double>> Y, List<String> yids,
			List<List<Double>> yvarsIndicator, List<List<Double>> X, List<String> xids, List<List<Double>> xvarsIndicator, int i0,
			List<Double> muX, boolean isCoeffSet, boolean estimate) {

		int n = Y.get(0).size();
		int m = yids.size();
		int mp = yvarsIndicator.get(0).size();
		int p = mp / m;
		int k = X.size();
		i0 = Math.max(i0, p);

		IVARX varx = new VARX(n - i0, m, p, k);
		varx.setSteadyStateX(muX);

		// regression
		Map<String, IRegressionLinear> regressions = varx.getRegressions();
		for (String yid : yids)
			regressions.put(yid, new OLS(n - i0));

		// constants
		setConstants(varx, cIndicator, isCoeffSet);

		// endogenous (create the lagged variables)
		setEndogenousVars(varx, cIndicator, Y, yids, yvarsIndicator, i0, isCoeffSet, n, m, p);

		// exogenous
		List<List<Double>> _X = setX(X, n-i0);
		setExogenousVars(varx, _X, xids, xvarsIndicator,  isCoeffSet);
		
		// estimate
		if (estimate) {
			varx.estimate(isCoeffSet ? false : true);
			varx.doStatistics(true, true);
		}

		return varx;
	}
	
	@Override
	public IVARX buildVARX(List<List<Double>> Y, List<String> yids, List<List<Double>> X, List<String> xids, 
			int i0, List<Double> muX, int p, boolean estimate) {
				
		int n = Y.get(0).size();
		int m = yids.size();
		int k = X.size();
		i0 = Math.max(i0, p);
		
		IVARX varx = new VARX(n-i0, m, p, k);
		varx.setSteadyStateX(muX);
		
		//regression
		Map<String, IRegressionLinear> regressions = varx.getRegressions();
		for (String yid : yids)
			regressions.put(yid, new OLS(n - i0));
		// The inherited builder fills the lag regressors and constants of the regressions just
		// registered and runs estimate(true) before the exogenous series are added.
		super.buildVAR(varx, Y, yids, i0, n, m, p);
		
		//exogenous
		List<List<Double>> _X = setX(X, n-i0);
		setExogenousVars(varx, _X, xids);
		
		//estimate
		if (estimate) {
			varx.estimate(true);
			varx.doStatistics(true, true);
		}
		
		return varx;
	}
	
	/**
	 * Keeps the first n entries of each exogenous series; callers pass n - i0, aligning them with
	 * the unlagged dependent slices.
	 */
	protected List<List<Double>> setX(List<List<Double>> X, int n) {
		List<List<Double>> _X = new ArrayList<>();
		for(List<Double> Xi : X)
			_X.add(Xi.subList(0, n));
		return _X;
	}
}

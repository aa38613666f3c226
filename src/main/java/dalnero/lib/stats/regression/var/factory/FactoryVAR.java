/*
 * Builds VAR models by turning each endogenous series into an OLS equation whose regressors are
 * lagged slices of the series themselves. Lag ip of the observation at position t sits at position
 * t + ip, and the first n - i0 positions form the sample. One builder takes per-equation indicator
 * rows that choose lags and may preset coefficients; the other puts all m*p lags and a constant in
 * every equation. Both record each regressor as a series entry on the model, which VAR.calcBy uses
 * to place coefficients.
 */
package dalnero.lib.stats.regression.var.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISeriesVar;
import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.iLib.stats.regression.var.factory.IFactoryVAR;
import dalnero.lib.stats.regression.linear.OLS;
import dalnero.lib.stats.regression.var.SeriesVar;
import dalnero.lib.stats.regression.var.VAR;

/**
 * Creates a VAR.
 *
 */
public class FactoryVAR extends FactorySUR implements IFactoryVAR {

	@Override
	public IVAR buildVAR(List<Double> cIndicator, List<List<Double>> Y, List<String> yids, 
			List<List<Double>> varsIndicator, int i0, 
			boolean isCoeffSet, boolean estimate) {
				
		int n = Y.get(0).size();
		int m = yids.size();
		// The lag order comes from the indicator row length: m = 2 with rows of 4 gives p = 2, and
		// a leftover entry from integer division is skipped by the later subList(0, m * p).
		int mp = varsIndicator.get(0).size();
		int p = mp / m;
		// At least p observations are dropped so that the deepest slice, subList(p, p + n - i0),
		// stays within the n entries.
		i0 = Math.max(i0, p);
		
		IVAR var = new VAR(n-i0, m, p);
		
		//regression
		Map<String, IRegressionLinear> regressions = var.getRegressions(); 
		for(String yid : yids) 
			regressions.put(yid, new OLS(n-i0));
		
		//constants
		setConstants(var, cIndicator, isCoeffSet);
		
		//endogenous--coefficients
		setEndogenousVars(var, cIndicator, Y, yids, varsIndicator, i0, isCoeffSet, n, m, p);
		
		//estimate
		if(estimate) {
			var.estimate(isCoeffSet ? false : true);
			var.doStatistics(true, true);
		}
		
		return var;
	}
	
	@Override
	public IVAR buildVAR(List<List<Double>> Y, List<String> yids, int i0, int p, boolean estimate) {
				
		int n = Y.get(0).size();
		int m = yids.size();
		i0 = Math.max(i0, p);
		
		IVAR var = new VAR(n-i0, m, p);
		
		//regression
		Map<String, IRegressionLinear> regressions = var.getRegressions(); 
		for(String yid : yids) 
			regressions.put(yid, new OLS(n-i0));
		
		//endogenous--coefficients
		buildVAR(var, Y, yids, i0, n, m, p);
		
		//estimate
		if(estimate) {
			var.estimate(true);
			var.doStatistics(true, true);
		}
		
		return var;
	}

	protected void setEndogenousVars(IVAR var, List<Double> cIndicator, List<List<Double>> Y, List<String> ids, 
			List<List<Double>> varsIndicator, int i0, boolean isCoeffSet, int n, int m, int p) {
		
		List<List<Double>> _Y = new ArrayList<>();
		Map<String, IRegressionLinear> regressions = var.getRegressions();
		int im = 0;
		for (IRegressionLinear regression : regressions.values()) {
			List<Double> Yi = Y.get(im);
			String Yid = ids.get(im);

			// yi
			List<Double> _Yi = Yi.subList(0, n - i0);
			_Y.add(_Yi);
			regression.setY(_Yi);
			regression.setYId(Yid);

			// xi from variable indicators
			List<Double> varIndicator = varsIndicator.get(im);
			int ip = 1;
			int _im = 0;
			List<List<Double>> Xi = new ArrayList<>();
			List<String> Xids = new ArrayList<>();
			List<Double> b = regression.getSlope();
			// Each row is read lag-major: entries 0..m-1 are lag 1 of every variable, the next m
			// are lag 2, matching the position m * (lag - 1) + varIndex used in VAR.calcBy.
			for (Double varij : varIndicator.subList(0, m * p)) {
				// get the var of xj
				String _Yid = ids.get(_im);
				if (varij != null && !varij.equals(Double.NaN) && !varij.equals(0.0)) {
					// create the var of xj
					ISeriesVar series = new SeriesVar(_Yid, im, _im, ip);

					// set xj
					List<Double> Yj = Y.get(_im);
					// Example: n = 10 and i0 = 2 give the dependent slice 0..7 and, for ip = 1,
					// the regressor slice 1..8.
					List<Double> Xij = Yj.subList(ip, ip + n - i0);
					Xi.add(Xij);
					Xids.add(series.getId());

					// set the coeffs
					if (isCoeffSet) b.add(varij);

					// add the var to the series of regression
					var.addSeries(im, series);
				}

				// go to next var
				_im++;
				if (_im == m) {
					_im = 0;
					ip++;
				}
			}

			// update the regression
			regression.setXIds(Xids);
			regression.setX(Xi);

			im++;
		}
		// The stored list holds the trimmed dependent slices of all equations, in equation order.
		var.setLaggedY(_Y);
	}

	protected void buildVAR(IVAR var, List<List<Double>> Y, List<String> ids, int i0, int n, int m, int p) {
		List<List<Double>> _Y = new ArrayList<>();
		Map<String, IRegressionLinear> regressions = var.getRegressions();
		int im = 0;
		for (IRegressionLinear regression : regressions.values()) {
			List<Double> Yi = Y.get(im);
			String Yid = ids.get(im);

			// yi
			List<Double> _Yi = Yi.subList(0, n - i0);
			_Y.add(_Yi);
			regression.setY(_Yi);
			regression.setYId(Yid);

			// xi from all lags of all vars
			List<List<Double>> Xi = new ArrayList<>();
			List<String> Xids = new ArrayList<>();
			for(int ip = 1; ip <= p; ip++)
				for(int _im = 0; _im < m; _im++) {
					// create the var of xj
					ISeriesVar series = new SeriesVar(ids.get(_im), im, _im, ip);

					// set xj
					List<Double> Yj = Y.get(_im);	
					Xi.add(Yj.subList(ip, ip + n - i0));
					Xids.add(series.getId());
					
					// add the var to the series of regression
					var.addSeries(im, series);
				}

			// update the regression
			regression.setX(Xi);
			regression.setXIds(Xids);				
			
			//constant
			regression.setParameter("include-const", true);
			
			im++;
		}
		var.setLaggedY(_Y);
		// The model is estimated here with update true, whatever the caller's estimate flag.
		var.estimate(true);
	}
}

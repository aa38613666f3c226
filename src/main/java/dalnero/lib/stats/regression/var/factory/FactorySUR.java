/*
 * Builds seemingly-unrelated-regression models with one OLS equation per endogenous series, each
 * fed its dependent series, an optional constant and the exogenous series its indicator row
 * selects. The regressions map is filled in yids order and then walked by position, so equation i,
 * Y.get(i) and row i of each indicator list refer to the same variable. With preset coefficients
 * the slope lists are filled constant first, then exogenous values in column order.
 */
package dalnero.lib.stats.regression.var.factory;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.ISeriesVar;
import dalnero.iLib.stats.regression.var.factory.IFactorySUR;
import dalnero.lib.stats.regression.linear.OLS;
import dalnero.lib.stats.regression.var.SUR;
import dalnero.lib.stats.regression.var.SeriesVar;

public class FactorySUR implements IFactorySUR {

	@Override
	public ISUR buildSUR(List<Double> cIndicator, List<List<Double>> Y, List<String> yids, 
			List<List<Double>> X, List<String> xids,
			List<List<Double>> xvarsIndicator, boolean isCoeffSet, boolean estimate) {
		
		// Each OLS is sized with this length taken from the first endogenous series, so the other
		// series are expected to have it too.
		int n = Y.get(0).size();
		int m = yids.size();
		int k = X.size();
		ISUR sur = new SUR(n, m, k);
		
		//regression
		Map<String, IRegressionLinear> regressions = sur.getRegressions(); 
		for(String yid : yids) 
			regressions.put(yid, new OLS(n));
		
		//endogenous
		setEndogenousVars(sur, Y, yids);
		
		//constants
		setConstants(sur, cIndicator, isCoeffSet);
		
		//exogenous
		setExogenousVars(sur, X, xids, xvarsIndicator,  isCoeffSet);
		
		//estimate
		if(estimate) {
			// The update flag is the negation of isCoeffSet, so preset coefficients are estimated
			// with update false and free ones with update true.
			sur.estimate(isCoeffSet ? false : true);
			sur.doStatistics(true, true);
		}
		
		return sur;
	}
	
	protected void setEndogenousVars(ISUR sur, List<List<Double>> Y, List<String> yids) {
		Map<String, IRegressionLinear> regressions = sur.getRegressions();
		int im = 0;
		for(String yid : regressions.keySet()) {
			IRegressionLinear regression = regressions.get(yid);
			regression.setY(Y.get(im));
			regression.setYId(yid);
			im++;
		}
	}
	
	protected void setConstants(ISUR sur, List<Double> cIndicator, boolean isCoeffSet) {
		Map<String, IRegressionLinear> regressions = sur.getRegressions();
		int im = 0;
		for (IRegressionLinear regression : regressions.values()) {
			List<Double> b = regression.getSlope();
			// A null cIndicator gives every equation a constant; otherwise entry im is both the
			// switch and, when preset, the value, e.g. [1.5, 0] gives equation 0 a fixed constant
			// 1.5 and equation 1 none.
			Double c = (cIndicator == null) ? 1.0 : cIndicator.get(im);
			regression.setParameter("include-const", !c.equals(0.0));
			if (!c.equals(0.0)) {
				if(isCoeffSet)
					b.add(c);
			}
			im++;
		}
	}
	
	protected void setExogenousVars(ISUR sur, List<List<Double>> X, List<String> xids, List<List<Double>> xvarsIndicator, boolean isCoeffSet) {
		Map<String, IRegressionLinear> regressions = sur.getRegressions();
		int im = 0;
		for (IRegressionLinear regression : regressions.values()) {
			List<Double> xvarIndicator = xvarsIndicator.get(im);
			List<List<Double>> Xm = regression.getX();
			List<Double> bm = regression.getSlope();
			List<String> xmids = regression.getXIds();
			
			int ik = 0;
			for(Double varij : xvarIndicator) {
				// Double.equals treats NaN as equal to NaN, so null, NaN and zero entries all
				// leave series ik out of equation im.
				if(varij != null && !varij.equals(Double.NaN) && !varij.equals(0.0)) {
					String xmid = xids.get(ik);
					// The last argument is the lag, 0 here since exogenous series enter unlagged.
					ISeriesVar series = new SeriesVar(xmid, im, ik, 0);
					List<Double> Xmk = X.get(ik);
					Xm.add(Xmk);
					xmids.add(xmid);
					if(isCoeffSet) bm.add(varij);
					sur.addSeries(im, series);	
				}
				ik++;
			}
			im++;
		}
		
		sur.setX(X);
	}
	
	/**
	 * In this variant every exogenous series enters every equation and no coefficients are preset.
	 */
	protected void setExogenousVars(ISUR sur, List<List<Double>> X, List<String> xids) {
		Map<String, IRegressionLinear> regressions = sur.getRegressions();
		int im = 0;
		for (IRegressionLinear regression : regressions.values()) {
			List<List<Double>> Xm = regression.getX();
			List<String> xmids = regression.getXIds();
			int ik = 0;
			for(List<Double> Xmk : X) {
				String xmid = xids.get(ik);
				ISeriesVar series = new SeriesVar(xmid, im, ik, 0);
				
				Xm.add(Xmk);
				xmids.add(xmid);
				sur.addSeries(im, series);				
				ik++;
			}
			im++;
		}
		
		sur.setX(X);
	}

}

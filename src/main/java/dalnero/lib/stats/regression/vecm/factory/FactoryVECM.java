/*
 * Builds a VECM from two parts: a SUR on the error-correction equations and a VARX on the main
 * variables. The SUR series are trimmed to the VARX sample length that remains after the start
 * index. Both models are built unestimated. If requested, VECM.estimate then runs them in order,
 * fitting the SUR first so its residuals can feed the VARX as error-correction terms.
 */
package dalnero.lib.stats.regression.vecm.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.factory.IFactorySUR;
import dalnero.iLib.stats.regression.var.factory.IFactoryVARX;
import dalnero.iLib.stats.regression.vecm.IVECM;
import dalnero.iLib.stats.regression.vecm.factory.IFactoryVECM;
import dalnero.lib.stats.regression.var.factory.FactorySUR;
import dalnero.lib.stats.regression.var.factory.FactoryVARX;
import dalnero.lib.stats.regression.vecm.VECM;

/**
 * Factory for VECMs.
 */

public class FactoryVECM 
implements IFactoryVECM{

    /** Factory for SUR models. */
	protected IFactorySUR factorySUR;
	
	/** Factory for VARX models. */
	protected IFactoryVARX factoryVARX;
	
	/**
	 * Constructor.
	 */
	public FactoryVECM() {
		factorySUR = new FactorySUR();
		factoryVARX = new FactoryVARX();
	}
	
	@Override
	public IVECM buildVECM(
			List<List<Double>> YEC, List<String> yidsEC,
			List<List<Double>> XEC,	List<String> xidsEC,
			List<List<Double>> xvarsIndicatorEC,
			List<Double> cIndicatorVarx,
			List<List<Double>> YVarx, List<String> yidsVarx, 
			List<List<Double>> yvarsIndicatorVarx,
			List<List<Double>> XVarx, List<String> xidsVarx,
			List<List<Double>> xvarsIndicatorVarx, 
			int i0, List<Double> muX,
			Map<String, String> varx2ec,
			boolean isCoeffSet, boolean estimate){
		
		// n is taken from the first VARX series, m is the number of variables and mp is the length
		// of the lag indicator row. For example, m = 3 and mp = 6 give p = 2.
		int n = YVarx.get(0).size();
		int m = yidsVarx.size();
		int mp = yvarsIndicatorVarx.get(0).size();
		int p = mp / m;
		// The start index is raised to at least 1 and at least p. With p = 2 and i0 = 0, i0
		// becomes 2.
		i0 = Math.max(1, Math.max(i0, p));
		
		IVECM vecm = null;
		
		// SUR
		// error correction
		int nEC = YEC.size();
		List<Double> cIndicatorEC = new ArrayList<>();
		// Gives every error-correction equation a constant.
		for(int i=0; i<nEC;i++) {
			cIndicatorEC.add(1.0);
		}
		
		// For example, n = 100 and i0 = 2 keep 98 points, indices 1 to 98.
		List<List<Double>> _XEC = setX(XEC, n - i0);
		List<List<Double>> _YEC = setX(YEC, n - i0);
		
		// The last argument is false, so nothing is estimated yet and the error-correction terms
		// can be set before the VARX is fitted.
		ISUR sur = factorySUR.buildSUR(
				cIndicatorEC, _YEC, yidsEC, _XEC, xidsEC,
				xvarsIndicatorEC, isCoeffSet, false);

		// VARX
		IVARX varx = factoryVARX.buildVARX(
				cIndicatorVarx, YVarx, yidsVarx, yvarsIndicatorVarx, XVarx, xidsVarx, xvarsIndicatorVarx, 
				i0, muX, 
				isCoeffSet, false);
				
		// build VECM
		vecm = new VECM(sur, varx);
		vecm.setMappingVARX2EC(varx2ec);
		
		// estimate
		if(estimate) {
			// !isCoeffSet is passed as the update flag.
			vecm.estimate(!isCoeffSet);
			vecm.doStatistics(true, true);
		}
		
		return vecm;
	}
	
	/**
	 * Truncate set of series.
	 * @param X set of series.
	 * @param n number of observations.
	 * @return the truncated set.
	 */
	protected List<List<Double>> setX(List<List<Double>> X, int n){
		List<List<Double>> _X = new ArrayList<>();
		for(List<Double> Xi : X) {
			// This drops element 0 and keeps n points. It needs size n + 1 or more and n of 0 or
			// more, or subList throws IndexOutOfBoundsException. The sublists are views backed by
			// the input lists.
			_X.add(Xi.subList(1, n + 1));
		}
		return _X;
	}
}

/*
 * Hull–White extension of Vasicek with piecewise-constant drift. drift bootstraps one value per
 * term-structure time against functionG, in the same way as the CIR variant. functionA integrates
 * the drift steps up to the horizon and adds the volatility term. When mean reversion equals
 * exactly 0.0, every formula switches to its zero-reversion limit so that nothing divides by
 * meanReversion. override fits the drift before rebuilding the term-structure function, which
 * depends on it.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

public class CalculatorParameterHullWhiteVasicek<N extends IStateShortRate>
	extends CalculatorParameterVasicek<N> {

	public CalculatorParameterHullWhiteVasicek(String model) {
		super(model);
	}

	@Override
	public boolean isConstantDrift() { return false; }
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterVasicek#override(java.util.List, java.util.Map, java.util.Map)
	 */
	@Override
	public ICalculatorParameterSRM<N> override(
			List<Double> sample, Map<Double, Double> termStructure, 
			Map<String, Object> params) {
		
		CalculatorParameterSRM<N> calc = 
				(CalculatorParameterSRM<N>) copy();
		
		calc.setParameters(params);
		
		calc.drift(sample, termStructure);
			
		calc.termStructureFunction(termStructure, yieldInitial);
		
		return calc;		
	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterVasicek#functionA(java.lang.Double)
	 */
	@Override
	public Double functionA(Double T) {
		
		return functionA(0.0, T);
	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterVasicek#functionA(java.lang.Double, java.lang.Double)
	 */
	@Override
	public Double functionA(Double t, Double T) {

		Double _ti = t, H = 0.0;
		boolean isAdded = true;
		// This stays NaN only if there are no drift keys, and then A is NaN.
		Double thetai = Double.NaN;
		for(Double ti:driftFunction.keySet()) {
			thetai = driftFunction.get(ti);
			if(ti > t) {
				if(isAdded) {
					// Clipping the interval at T and clearing isAdded means later keys only move
					// _ti past T. They add nothing, and the tail step below is skipped.
					if(ti >= T) {//adjusting for T horizon
						ti = T;
						isAdded = false;
					}
					
					if(meanReversion.equals(0.0)) {
						// The zero-reversion weight is the interval length times (T − its
						// midpoint). For example, [0,1] with T = 2 gives 1 × 1.5 = 1.5.
						Double Hi = thetai * (ti - _ti) * ((T - (_ti + ti)/2));
						
						H += Hi;
					} else {
						Double _Bi = functionB(_ti, T);
						Double Bi = functionB(ti, T);
						
						// With mean reversion a, the weight is (Δt − (B(_ti,T) − B(ti,T)))/a,
						// using the inherited two-argument functionB.
						Double Hi = thetai * (ti - _ti - (_Bi - Bi))/meanReversion;
						
						H += Hi;
					}
				}
				_ti = ti;
			}
		}
		
		//for the remaining interval up to T
		if(_ti < T) {
			if(meanReversion.equals(0.0)) {
				Double Hi = thetai * (T - _ti) * ((T - (_ti + T)/2));
				
				H += Hi;
			} else {
				Double _Bi = functionB(_ti, T);
				Double Bi = functionB(T, T);
				Double Hi = thetai * (T - _ti - (_Bi - Bi))/meanReversion;
				
				H += Hi;
			}
		}
		
		// This is the volatility term of A. Zero mean reversion gives sigma^2 * (T - t)^3 / 6; e.g.
		// sigma 0.01, t 0 and T 2 give 0.0001 * 8 / 6, about 0.000133.
		Double A = Double.NaN;
		if(meanReversion.equals(0.0)) {
			A = Math.exp(-H + volatility * volatility * (T - t) * (T - t) * (T - t)/6);
		} else {
			Double B = functionB(t, T);
			A = Math.exp(-H + volatility * volatility/2/meanReversion * ((T - t - B)/meanReversion - B * B/2));
		}
		
		return A;
	}	
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterVasicek#drift(java.util.List, java.util.Map)
	 */
	@Override
	protected void drift(List<Double> sample, Map<Double, Double> termStructure) {

		// The earlier drift values are removed so that each bootstrap starts only from what this
		// loop has already solved.
		driftFunction.clear();
		
		Double _ti = 0.0;
		for(Double ti:termStructure.keySet()) {

			Double Ri = termStructure.get(ti);
	
			if(Ri != null) {
				Double Gi = functionG(ti, Ri);
				
				Double _sj = 0.0;
				Double Di = 0.0;
				for(Double sj:driftFunction.keySet()) {
					Double thetaj = driftFunction.get(sj);
					Double betaj = functionBeta(_sj, sj, ti);
					
					Di += thetaj * betaj;
					_sj = sj;
				}				
				
				Double betai = functionBeta(_ti, ti, ti);
				
				// The new step takes up the part of G(ti) that earlier steps leave unexplained,
				// divided by its own interval weight. It is the same weight that functionA uses
				// for that interval.
				Double theta = (Gi - Di)/betai;
				driftFunction.put(ti, theta);
				_ti = ti;
			}
		}
		
	}

	/**
	 * Shared by drift and the per-interval terms of functionA. It mirrors the two cases there, so
	 * a fitted drift reprices the maturities it was solved on.
	 */
	private Double functionBeta(Double _ti, Double ti, Double T) {

		if(meanReversion.equals(0.0)) {
			Double beta = (ti - _ti) * ((T - (_ti + ti)/2));
			
			return beta;
		} else {
			Double _Bi = functionB(_ti, T);
			Double Bi = functionB(ti, T);
			
			Double beta = (ti - _ti - (_Bi - Bi))/meanReversion;
			
			return beta;
		}
	}	

}

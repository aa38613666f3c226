/*
 * Hull–White extension of CIR with piecewise-constant, time-dependent drift. drift bootstraps one
 * drift value per term-structure time so that each maturity's G value is matched in turn.
 * functionA then integrates those steps up to a horizon. override runs drift before
 * termStructureFunction, because the latter relies on the fitted drift function.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

public class CalculatorParameterHullWhiteCIR<N extends IStateShortRate>
	extends CalculatorParameterCIR<N> {

	public CalculatorParameterHullWhiteCIR(String model) {
		super(model);
	}
	
	@Override
	public boolean isConstantDrift() { return false; }
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterCIR#override(java.util.List, java.util.Map, java.util.Map)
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
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterCIR#functionA(java.lang.Double)
	 */
	@Override
	public Double functionA(Double T) {
		
		return functionA(0.0, T);
	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterCIR#functionA(java.lang.Double, java.lang.Double)
	 */
	@Override
	public Double functionA(Double t, Double T) {

		// _ti is the start of the current interval, beginning at t. Each drift value applies to
		// the interval that ends at its own key.
		Double _ti = t, H = 0.0;
		boolean isAdded = true;
		Double thetai = Double.NaN;
		for(Double ti:driftFunction.keySet()) {
			thetai = driftFunction.get(ti);
			// Keys at or before t are skipped. With keys 1, 2, 3, t = 0 and T = 2.5, the intervals
			// are [0,1] with θ1, [1,2] with θ2 and [2,2.5] with θ3 clipped at T. After the clip,
			// isAdded stops any further terms.
			if(ti > t) {
				if(isAdded) {
					if(ti >= T) {//adjusting for T horizon
						ti = T;
						isAdded = false;
					}
					
					Double betai = functionBeta(_ti, ti, T);
					
					Double Hi = thetai * betai;
					
					H += Hi;
				}
				_ti = ti;
			}
		}
		
		//for the remaining interval up to T
		if(_ti < T) {
			Double betai = functionBeta(_ti, T, T);
			
			Double Hi = thetai * betai;
			
			H += Hi;
		}
		
		return Math.exp(-H);
	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterCIR#drift(java.util.List, java.util.Map)
	 */
	@Override
	protected void drift(List<Double> sample, Map<Double, Double> termStructure) {

		// Clearing first means the inner loop below sums only the drift values already solved for
		// earlier maturities.
		driftFunction.clear();
		
		Double _ti = 0.0;
		for(Double ti:termStructure.keySet()) {

			Double Ri = termStructure.get(ti);
	
			if(Ri != null) {
				Double Gi = functionG(ti, Ri);
				
				Double _sj = 0.0;
				Double Di = 0.0;
				// D is the contribution of earlier drift steps to maturity ti. Each earlier key
				// closes the interval that started at the previous one, so the code relies on the
				// keys iterating in increasing time.
				for(Double sj:driftFunction.keySet()) {
					Double thetaj = driftFunction.get(sj);
					Double betaj = functionBeta(_sj, sj, ti);
					
					Di += thetaj * betaj;
					_sj = sj;
				}				
				
				Double betai = functionBeta(_ti, ti, ti);
				
				// Whatever G is not yet explained by earlier steps is divided by the weight of the
				// new interval [previous key, ti]. If two times coincide, that weight can be zero.
				Double theta = (Gi - Di)/betai;
				driftFunction.put(ti, theta);
				_ti = ti;
			}
		}
		
	}

	/**
	 * Weight of a unit drift step on [_ti, ti] in the bond exponent for horizon T, using CIR's
	 * gamma and volatility. A zero volatility divides by zero.
	 */
	private Double functionBeta(Double _ti, Double ti, Double T) {

		Double gamma = gamma();

		Double beta = -2 * (ti - _ti)/(gamma - meanReversion) 
		+ 4 * (Math.log(gamma - meanReversion + (gamma + meanReversion) * Math.exp(gamma * (T - _ti))) 
				- Math.log(gamma - meanReversion + (gamma + meanReversion) * Math.exp(gamma * (T - ti))))
		/(2 * volatility * volatility);
	
		return beta;
	}	

}

/*
 * Constant-drift CIR parameter set built on CalculatorParameterSRM. drift solves a single drift
 * value from the term-structure yield at tenorTermStructure, then hands over to the superclass.
 * functionA, functionB and functionG give the closed-form bond-price pieces, all built from
 * gamma(). override copies the calculator, applies the new parameters and fills the drift function
 * with that single constant at every term-structure time. The term-structure function is rebuilt
 * last, so it sees the new drift.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

public class CalculatorParameterCIR<N extends IStateShortRate>
	extends CalculatorParameterSRM<N> {

	public CalculatorParameterCIR(String model) {
		super(model);
	}

	@Override
	public boolean isConstantDrift() { return true; }
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterSRM#override(java.util.List, java.util.Map, java.util.Map)
	 */
	@Override
	public ICalculatorParameterSRM<N> override(
			List<Double> sample, Map<Double, Double> termStructure, 
			Map<String, Object> params) {
		
		CalculatorParameterSRM<N> calc = 
				(CalculatorParameterSRM<N>) copy();
		
		calc.setParameters(params);
		
		// One entry per term-structure time, all holding the same constant drift. This gives the
		// flat drift function expected for a constant-drift model.
		for(Double t:termStructure.keySet()) {
			calc.driftFunction.put(t, calc.drift);
		}
		calc.termStructureFunction(termStructure, yieldInitial);
		
		return calc;
	}
	
	@Override
	protected void drift(List<Double> sample, Map<Double, Double> termStructure) {
		
		Double yT = interpolate(termStructure, 
				tenorTermStructure);
		Double B = functionB(tenorTermStructure);
		// dG is T·y(T) − B(T)·r0 at the fitted tenor, the same expression functionG computes. The
		// drift is chosen so that the model reproduces the yield at that one tenor.
		Double dG = tenorTermStructure * yT - B * yieldInitial;
		
		Double gamma = gamma();
		Double D =  - (gamma + meanReversion) * tenorTermStructure 
				+ 2 * (Math.log((gamma + meanReversion) * Math.exp(gamma * tenorTermStructure) + (gamma - meanReversion)) 
						- Math.log(2 * gamma));
		
		drift = (gamma * gamma - meanReversion * meanReversion) * dG/(2 * D);

		super.drift(sample, termStructure);
	}
	
	protected Double gamma() {
		// gamma = sqrt(a² + 2σ²). For example, a 0.1 and σ 0.1 give sqrt(0.03), about 0.1732. It
		// is recomputed on every call, so parameter changes take effect at once.
		Double gamma = Math.sqrt(meanReversion * meanReversion 
				+ 2 * volatility * volatility);
		return gamma;
	}
	
	@Override
	protected Double functionA(Double T) {
		
		Double gamma = gamma();
		Double N = 2 * gamma * Math.exp((gamma + meanReversion) * T/2); 			
		Double D = (gamma + meanReversion) * (Math.exp(gamma * T) - 1) 
				+ 2 * gamma;
		
		// The exponent 2·drift/σ² makes A depend on the current drift. drift must therefore be set
		// before A is used for pricing.
		Double A = Math.pow(N/D, 
				2 * drift/(volatility * volatility));
		
		return A;
	}
	
	@Override
	protected Double functionA(Double t, Double T) {
		return functionA(T - t);
	}
	
	@Override
	protected Double functionB(Double T) {
		Double gamma = gamma();
		Double B = 2 * (Math.exp(gamma * T) - 1)/
				((gamma + meanReversion) * (Math.exp(gamma * T) - 1) 
						+ 2 * gamma);
		
		return B;
	}
	
	@Override
	protected Double functionG(Double T, Double yT) {
		
		Double B = functionB(T);
		
		Double F = T * yT - B * yieldInitial;
		
		return F;
	}	
	
	@Override
	protected List<Double> diff(List<Double> y) {

		// Each increment is centred by subtracting the mean of all increments.
		List<Double> dy = mtrxCalculator.diff_x(y);
		Double avdy = statsCalculator.mean_x(dy);				
		dy = mtrxCalculator.linsum_x(1.0, dy, -avdy); 
				
		// scale the centred increments by the square root of the level
		List<Double> sqry = mtrxCalculator.dotPower_xc(y, 0.5);
		dy = mtrxCalculator.dotDivision_cxy(1.0, dy, sqry);
		
		return dy;
	}

}

/*
 * Checks a line-search solution by sampling the solver's objective at evenly spaced offsets along
 * a direction around the reported maximizer. The solution is flagged invalid if any sample beats
 * the maximizer's value by more than eps. The sampled offsets and values are kept as a two-row
 * table readable through getOutput, while isValidFOC reports the verdict of the latest call.
 */
package dalnero.lib.math.optim.maxf.validate;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.optim.maxf.line.ILineSolver;
import dalnero.iLib.math.optim.maxf.validate.IValidatorMaxF;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;

public class ValidatorMaxF
	implements IValidatorMaxF {

// -----------------------------------------------------------------------------------------------	
// DATA
// -----------------------------------------------------------------------------------------------	

	/** validation output */
	private List<List<Double>> output;

	/** flag if foc output is valid */
	private boolean isValidFOC;
	
	private IMatrixCalculator mtrxCalculator = new MatrixCalculator();
	
// -----------------------------------------------------------------------------------------------	
// Getters
	
	public List<List<Double>> getOutput() { return output; }
	public boolean isValidFOC() { return isValidFOC; }
	
// -----------------------------------------------------------------------------------------------	
// FOC VALIDATION
// -----------------------------------------------------------------------------------------------	

	/** 
	 * perform FOC analysis on the line solver solution
	 */
	@Override
	public void lineSolverFOC(ILineSolver solver, List<Double> dir, double delta, int n, double eps) {
		// Reset first so a failure from an earlier call on this validator does not carry over.
		this.isValidFOC = true;
		
		List<Double> x = new ArrayList<Double>();
		List<Double> v = new ArrayList<Double>();
		
		List<Double> xmax = solver.getSolution();
		IFunctionX<List<Double>, Double> F = solver.getObjectiveFunction();
		Double vmax = F.value(xmax);
		
		for (double i=-n; i<=n; i++) {
			// Offsets step from -delta to +delta in 2n+1 points; for delta=1 and n=2 they are -1,
			// -0.5, 0, 0.5, 1, and i=0 reproduces xmax itself.
			Double xi = delta * (i/n);
			List<Double> xarg = mtrxCalculator.linsum_xy(1.0, xmax, xi, dir);
			Double vi = F.value(xarg);
			
			x.add(xi);
			v.add(vi);
			
			// check FOC satisfaction
			if (vi > vmax+eps) {
				this.isValidFOC = false;
			}
		}
		
		// store output
		if (this.output == null) {
			this.output = new ArrayList<List<Double>>();
		}
		// The same list object is cleared and refilled, so a reference taken from getOutput
		// earlier now shows the newest results.
		this.output.clear();
		this.output.add(x);
		this.output.add(v);
	}
	
}

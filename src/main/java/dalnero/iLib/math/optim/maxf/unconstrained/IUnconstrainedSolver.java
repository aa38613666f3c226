package dalnero.iLib.math.optim.maxf.unconstrained;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.ISolver;
import dalnero.iLib.math.optim.maxf.line.ILineSolver;

/**
 * Interface for solving optimization problems bounded by a rectangle
 */
public interface IUnconstrainedSolver 
	extends ISolver {

	/**
	 * Run solver to get argument max of f within the rectangle [xMin, xMax]
	 * @param f optimized function f
	 * @param x0 initial values
	 * @param xMin lower bound input values
	 * @param xMax upper bound input values
	 * @return argmax of input values
	 */
	List<Double> getArgMax(IFunctionX<List<Double>,Double> f, List<Double> x0, List<Double> xMin, List<Double> xMax);

	/**
	 * Set line solver
	 * @param lineSolver solver used for the searches along the coordinates
	 */
	void setLineSolver(ILineSolver lineSolver);
}

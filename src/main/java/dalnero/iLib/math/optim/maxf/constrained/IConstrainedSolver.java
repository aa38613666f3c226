package dalnero.iLib.math.optim.maxf.constrained;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.ISolver;
import dalnero.iLib.math.optim.maxf.unconstrained.IUnconstrainedSolver;

/**
 * Interface for solving constrained optimization problems
 */
public interface IConstrainedSolver 
	extends ISolver {
	
	/**
	 * Run processor to get argument max of constrained function
	 * @param f optimized function f
	 * @param g constraint functions g0, g1, g2, etc. such that
	 * either g(x)=0 equality constraints, or g(x)<0 for convexity constraints
	 * @param x0 initial values x1, x2, etc for f
	 * @param xMin lower bound input values
	 * @param xMax upper bound input values
	 * @return argmax of input values
	 */
	List<Double> getArgMax(IFunctionX<List<Double>,Double> f, 
			List<IFunctionX<List<Double>,Double>> g,
			List<Double> x0, List<Double> xMin, List<Double> xMax);
	
	/**
	 * Set unconstrained solver
	 * @param unconstrainedSolver solver used for the unconstrained sub-problems
	 */
	void setUnconstrainedSolver(IUnconstrainedSolver unconstrainedSolver);
	
	/** @return method for constrained solver */
	ConstrainedSolverMethod getConstrainedSolverMethod();
	
	/** @return unconstrained solver */
	IUnconstrainedSolver getUnconstrainedSolver();
}

package dalnero.iLib.math.optim.maxf.line;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.ISolver;

/**
 * Interface for solving for argument maximum along linear search direction
 */
public interface ILineSolver 
	extends ISolver {
	
	/**
	 * Run solver to get linear searched argument max of scalar function 1D function from line search algorithm
	 * @param f scalar function 1D (function of input parameter)
	 * @param lowerBound lower bound value
	 * @param higherBound higher bound value
	 * @return argument max value of function between lower and higher bound values
	 */
	Double getArgMaxFLineSearch(IFunctionX<Double,Double> f, Double lowerBound, Double higherBound);
	
	/**
	 * Run solver to get linear searched argument max of scalar function (multi-dimensional)
	 * @param f scalar function (multi-dim)
	 * @param xSeed initial seed input values
	 * @param direction search direction (from initial seed values)
	 * @return argument max position vector
	 */
	List<Double> getArgMaxFLineSearch(IFunctionX<List<Double>,Double> f, 
			List<Double> xSeed, List<Double> direction);
	
	/**
	 * Run grid search of function with uniform grid on line
	 * @param f scalar function (multi-dim)
	 * @param min vector position of minimum boundary points
	 * @param direction vector direction from min to max boundary points
	 * @param numGrid number of uniform grid steps from min to max boundary points
	 * @return 2D vector of minimum point (min), max point (max) and output point of function (out) for each grid step
	 */
	List<List<Double>> gridLineSearch(
			IFunctionX<List<Double>,Double> f, List<Double> min, List<Double> direction, int numGrid);
	
	/** @return input line search direction (as a mathematical vector) */
	List<Double> getDirection();
	
	/** @return method for line solver */
	LineSolverMethod getLineSolverMethod();
}

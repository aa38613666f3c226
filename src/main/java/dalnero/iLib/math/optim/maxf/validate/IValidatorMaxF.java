package dalnero.iLib.math.optim.maxf.validate;

import java.util.List;

import dalnero.iLib.math.optim.maxf.line.ILineSolver;

/**
 * Interface for validating computational methods for solving maximization problems
 */
public interface IValidatorMaxF {
	
	/**
	 * Run processor for first-order condition on line solver
	 * @param lineSolver linear search method to be tested
	 * @param init initial seed values
	 * @param tolScale tolerance applied
	 * @param direction search direction of line search method
	 * @param noise additive noise to be applied to test crash of line solver
	 */
	void lineSolverFOC(ILineSolver lineSolver, List<Double> init, 
			double tolScale, int direction, double noise);
	
	/** @return validation output (rows = different test cases, cols 0=deviation in Ax function, 1=deviation in argmax) */
	List<List<Double>> getOutput();
	
	/** @return true if line solver validation against true solution of function is correct */
	boolean isValidFOC();
}

package dalnero.lib.server.xlloop.functions.math.optim;

import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculus.function.factory.IFactoryFunctionX;
import dalnero.iLib.math.optim.maxf.ISolver;
import dalnero.iLib.math.optim.maxf.constrained.ConstrainedSolverMethod;
import dalnero.iLib.math.optim.maxf.constrained.IConstrainedSolver;
import dalnero.iLib.math.optim.maxf.line.ILineSolver;
import dalnero.iLib.math.optim.maxf.line.LineSolverMethod;
import dalnero.iLib.math.optim.maxf.unconstrained.IUnconstrainedSolver;
import dalnero.iLib.math.optim.maxf.unconstrained.UnconstrainedSolverMethod;
import dalnero.iLib.math.optim.maxf.validate.IValidatorMaxF;
import dalnero.lib.math.calculus.function.factory.FactoryFunctionX;
import dalnero.lib.math.optim.maxf.constrained.ConstrainedSolver;
import dalnero.lib.math.optim.maxf.line.LineSolver;
import dalnero.lib.math.optim.maxf.unconstrained.UnconstrainedSolver;
import dalnero.lib.math.optim.maxf.validate.ValidatorMaxF;
import dalnero.lib.server.xlloop.functions.JMathFunctions;

/**
 * Server functions for line, unconstrained and constrained function optimization
 * and for validation of the optimization results.
 */
public class MaxFFunctions 
	extends JMathFunctions {

// -----------------------------------------------------------------------------------------------	
// DATA
// -----------------------------------------------------------------------------------------------	

	// ---------------------------------- Constants ------------------------------------------------
	
	/** solver methods for line, unconstrained and constrained methods */
	public static final String METHOD_LINE = "method-line";
	/**
	 * Keys in params that pick the solver method by label; each value must be a String.
	 */
	public static final String METHOD_UNCONSTRAINED = "method-unconstrained";
	public static final String METHOD_CONSTRAINED = "method-constrained";

	/**
	 * Numeric value: above zero maximises, zero or below minimises; an absent key means maximise.
	 */
	public static final String KEY_IS_MAXIMIZATION = "is-maximization";
	
	/**
	 * These two keys are matched ignoring case in get, unlike the FOC keys below.
	 */
	public static final String KEY_SOLUTION = "solution";
	public static final String KEY_SUMMARY = "iteration-summary";

	/**
	 * Matched with exact case in get.
	 */
	public static final String KEY_FOC_RESULT = "foc-result";
	public static final String KEY_FOC_OUTPUT = "foc-output";
	
	// ----------------------------------------- Objects ------------------------------------------- 
	
	private static IFactoryFunctionX factoryFunctionX = new FactoryFunctionX();
	
// -----------------------------------------------------------------------------------------------	
// CLASS METHODS
// -----------------------------------------------------------------------------------------------	
	
	@XLFunction(
		category = "AC.math.optim.maxf",
		help = "function optimization over a straight line [a, b]", 
		argHelp = { "F - optimized function", 
					"a - left bound",
					"b - right bound",
					"params - optimization parameters"})
	public static ILineSolver line(IFunctionX<List<Double>, Double> F, List<Double> a, List<Double> b, 
			Map<String, Object> params)
		throws ServerException {
		
		// The method is chosen from params before any numeric parameter is applied.
		ILineSolver solver = getLineSolver(params);

		// set solver parameters
		for (String name: params.keySet()) {
			Object value = params.get(name);
			// Every numeric entry is passed on by name, is-maximization included; string entries
			// such as method labels are skipped.
			if (value instanceof Number)
				solver.setParameter(name, (Number)value);
		}
		
		// determine objective function arg-max (or arg-min)
		F = getObjectiveFunction(F, params);
		
		// perform optimization
		solver.getArgMaxFLineSearch(F, a, b);
		// The solver itself is returned so its solution and summary can be read through get.
		return solver;
	}
	
	@XLFunction(
			category = "AC.math.optim.maxf",
			help = "functon unconstrained optimization bounded by rectangular [a, b]", 
			argHelp = { "F - optimized function", 
						"x0 - initial point",
						"a - left bound",
						"b - right bound",
						"params - optimization parameters"})
		public static IUnconstrainedSolver unconstrained(IFunctionX<List<Double>, Double> F, List<Double> x0, List<Double> a, List<Double> b, 
				Map<String, Object> params)
			throws ServerException {
			
		// The line solver is built and attached before numeric parameters are set; in this method
		// only the outer solver receives them through setParameter.
		ILineSolver lineSolver = getLineSolver(params);
		IUnconstrainedSolver solver = getUnconstrainedSolver(params);
		solver.setLineSolver(lineSolver);
		
		// set solver parameters
		for (String name: params.keySet()) {
			Object value = params.get(name);
			if (value instanceof Number)
				solver.setParameter(name, (Number)value);
		}
		
		// determine objective function arg-max (or arg-min)
		F = getObjectiveFunction(F, params);
		
		// perform optimization
		solver.getArgMax(F, x0, a, b);
		return solver;
	}

	/**
	 * Solvers nest as constrained, then unconstrained, then line; the same params map chooses the
	 * method at every level.
	 */
	@XLFunction(
			category = "AC.math.optim.maxf",
			help = "functon constrained optimization bounded by rectangular [a, b]", 
			argHelp = { "F - optimized function", 
						"G - list of constraint functions",
						"x0 - initial point",
						"a - left bound",
						"b - right bound",
						"params - optimization parameters"})
		public static IConstrainedSolver constrained(IFunctionX<List<Double>, Double> F, List<IFunctionX<List<Double>, Double>> G,List<Double> x0, List<Double> a, List<Double> b, 
				Map<String, Object> params)
			throws ServerException {
		
		ILineSolver lineSolver = getLineSolver(params);
		IUnconstrainedSolver unconstrainedSolver = getUnconstrainedSolver(params);
		unconstrainedSolver.setLineSolver(lineSolver);
		IConstrainedSolver solver = getConstrainedSolver(params);
		solver.setUnconstrainedSolver(unconstrainedSolver);
		
		// set solver parameters
		for (String name: params.keySet()) {
			// Numeric parameters are handed to the constrained solver only; the inner solvers get
			// none here.
			Object value = params.get(name);
			if (value instanceof Number)
				solver.setParameter(name, (Number)value);
		}
		
		// determine objective function arg-max (or arg-min)
		F = getObjectiveFunction(F, params);
		
		// perform optimization
		solver.getArgMax(F, G, x0, a, b);
		return solver;
	}

// -----------------------------------------------------------------------------------------------	
// OPTIMIZATION VALIDATORS
// -----------------------------------------------------------------------------------------------

	/**
	 * define first-order conditions (FOC) validator to perform the FOC tests for the line search problem
	 * 
	 * @param solver - object on which FOC validation is performed
	 * @param direction - direction in which the first-order conditions are tested; if null, the
	 * 	direction used by the line solver is taken
	 * @param delta - +/- delta around the directional vector used to test the FOC
	 * @param n - number of grid points on each side along the direction
	 * @param eps - the FOC are tested only within epsilon value: 
	 * 		f(x+delta) <= f(x*) + eps
	 * @return
	 */
	@XLFunction(
		category = "AC.math.optim.foc",
		help = "return optimization problem validator, which performs testing of first-order conditions (foc)", 
		argHelp = { "solver - optimization solver (ISolver object)", 
					"Object direction - directions in which the first-order conditions are tesetd", 
					"delta - +/- delta around each directional vector used to test foc",
					"n - number of grid points along each direction used to test foc",
					"eps - the foc are tested only within epsilon value: f(x+delta) <= f(x*) + eps"})
	@SuppressWarnings("unchecked")
	public static IValidatorMaxF foc(ISolver solver, Object direction, 
			Number delta, Number n, Number eps) {
		// A validator is returned for any solver, but only line solvers are checked; for others no
		// check runs, so the FOC flag stays false and the output stays null.
		IValidatorMaxF validator = new ValidatorMaxF();
		
		if (solver instanceof ILineSolver) {
			// set default direction that was used in the optimization
			direction = direction==null? ((ILineSolver)solver).getDirection(): direction; 
			
			// n is truncated to an int; a null direction falls back to the one the solver searched
			// along.
			validator.lineSolverFOC((ILineSolver)solver, (List<Double>)direction, delta.doubleValue(), n.intValue(), eps.doubleValue());
		}
		
		return validator;
	}
	

	
// -----------------------------------------------------------------------------------------------	
// GETTERS
// -----------------------------------------------------------------------------------------------	
	
	@XLFunction(
		category = "AC.math.optim.maxf",
		help = "get results of function optimization solution", 
		argHelp = { "solver - optimization solver (ISolver object)", 
					"key - the reference key for the field"})
	public static Object get(Object obj, String key) 
			throws ServerException {
		
		// Results are read by the type of obj: solvers expose the solution and summary, validators
		// the FOC flag and samples; anything else gives null.
		if (obj instanceof ISolver) {
			ISolver solver = (ISolver)obj;
			if (key.equalsIgnoreCase(KEY_SOLUTION)) {
				return solver.getSolution();
			}
			if (key.equalsIgnoreCase(KEY_SUMMARY)) {
				return solver.getIterationSummary();
			}
			
			return null;
		}
		if (obj instanceof IValidatorMaxF) {
			IValidatorMaxF validator = (IValidatorMaxF)obj;
			if (key.equals(KEY_FOC_RESULT)) 
				return validator.isValidFOC();
			if (key.equals(KEY_FOC_OUTPUT))
				return validator.getOutput();
			
			return null;
		}
		return null;
	}

// -----------------------------------------------------------------------------------------------	
// AUXILIARY METHODS
// -----------------------------------------------------------------------------------------------	
		
	/**
	 * select a line search solver
	 * 
	 * @param params
	 * @return
	 */
	private static ILineSolver getLineSolver(Map<String, Object> params) {
		// Without a method-line entry, backtracking is used.
		String method = params.containsKey(METHOD_LINE)? (String)params.get(METHOD_LINE): LineSolverMethod.BACKTRACKING.getLabel();
		LineSolverMethod _method = LineSolverMethod.getLineSearchMethod(method);

		ILineSolver solver = LineSolver.newInstance( _method );
		return solver;
	}
	
	/**
	 * select unconstrained optimization solver type
	 * 
	 * @param params
	 * @return
	 */
	private static IUnconstrainedSolver getUnconstrainedSolver(Map<String, Object> params) {
		// Without a method-unconstrained entry, Gauss-Seidel is used.
		String method = params.containsKey(METHOD_UNCONSTRAINED)? (String)params.get(METHOD_UNCONSTRAINED): UnconstrainedSolverMethod.GAUSS_SEIDEL.getLabel();
		UnconstrainedSolverMethod _method = UnconstrainedSolverMethod.getUnconstrainedSolverMethod(method);

		IUnconstrainedSolver solver = UnconstrainedSolver.newInstance( _method );
		return solver;
	}
	
	/**
	 * select constrained optimization solver type
	 * 
	 * @param params
	 * @return
	 */
	private static IConstrainedSolver getConstrainedSolver(Map<String, Object> params) {
		// Without a method-constrained entry, the barrier method is used.
		String method = params.containsKey(METHOD_CONSTRAINED)? (String)params.get(METHOD_CONSTRAINED): ConstrainedSolverMethod.BARRIER.getLabel();
		ConstrainedSolverMethod _method = ConstrainedSolverMethod.getConstrainedSolverMethod(method);

		IConstrainedSolver solver = ConstrainedSolver.newInstance( _method );
		return solver;
	}
	
	/**
	 * if objective function defined as F(x), then it can be a maximization or minimization problem,
	 * in which case the following would be true:
	 * 	- max_x F(x) = argmax F(x)
	 * 	- min_x F(x) = argmax -F(x)
	 * 
	 *  @param F - the objective function F(x)
	 * @param params
	 * @return
	 */
	private static IFunctionX<List<Double>, Double> getObjectiveFunction(IFunctionX<List<Double>, Double> F, 
			Map<String, Object> params) {
		// Any Number works: 1 maximises, while 0 or -1 minimise; a non-numeric value throws
		// ClassCastException.
		boolean isMax = params.containsKey( KEY_IS_MAXIMIZATION )? ((Number)params.get(KEY_IS_MAXIMIZATION)).intValue() > 0 : true;
		// Minimisation is done by maximising the reversed function, so the solvers only ever
		// maximise.
		return isMax? 
			F: factoryFunctionX.getFunctionReverse(F);
	}
	
}

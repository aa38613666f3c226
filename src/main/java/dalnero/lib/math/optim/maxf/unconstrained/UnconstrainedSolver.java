package dalnero.lib.math.optim.maxf.unconstrained;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.math.optim.maxf.SummaryParameter;
import dalnero.iLib.math.optim.maxf.line.ILineSolver;
import dalnero.iLib.math.optim.maxf.line.LineSearchParameter;
import dalnero.iLib.math.optim.maxf.unconstrained.IUnconstrainedSolver;
import dalnero.iLib.math.optim.maxf.unconstrained.UnconstrainedSolverMethod;

/**
 * <b>Gauss-Seidel</b> coordinate ascent inside the rectangle [a, b]: each sweep takes the coordinates
 * in turn, the others held, and searches with the line solver from the lower to the upper bound of
 * that coordinate, then from the point to the upper and to the lower bound, since backtracking
 * steps from where it starts; each result replaces the point only if its value is larger (an
 * undefined value never is). Sweeps stop when one moves the point less than the line solver's
 * epsilon (L1), or after max-iter sweeps.
 */
public class UnconstrainedSolver implements IUnconstrainedSolver {
	/** params key of the largest number of sweeps */
	public static final String MAX_ITER = "max-iter";

	protected ILineSolver lineSolver;
	protected IFunctionX<List<Double>, Double> objectiveFunction;
	protected List<Double> solution;
	protected int maxIter = 100;
	protected Map<String, List<Object>> iterationSummary = new HashMap<String, List<Object>>();

	/**
	 * factory method; a null method throws NullPointerException from the switch
	 */
	public static IUnconstrainedSolver newInstance(UnconstrainedSolverMethod method) {
		switch (method) {
			case GAUSS_SEIDEL:
			default:
				return new UnconstrainedSolver();
		}
	}

	public List<Double> getArgMax(IFunctionX<List<Double>, Double> f, List<Double> x0, List<Double> a, List<Double> b) {
		objectiveFunction = f;
		solution = new ArrayList<Double>(x0);
		double eps = lineSolver.getParameter(LineSearchParameter.EPSILON.getLabel()).doubleValue();
		for (int k = 0; k < maxIter; k++) {
			List<Double> x = solution;
			for (int i = 0; i < x.size(); i++) {
				solution = best(f, solution, search(f, i, a.get(i), b.get(i)));
				solution = best(f, solution, search(f, i, solution.get(i), b.get(i)));
				solution = best(f, solution, search(f, i, solution.get(i), a.get(i)));
			}
			addSummary(iterationSummary, solution, f.value(solution));
			double dx = 0;
			for (int i = 0; i < x.size(); i++) dx += Math.abs(solution.get(i) - x.get(i));
			if (dx < eps) break;
		}
		return solution;
	}

	/** line search along coordinate i from ai to bi */
	private List<Double> search(IFunctionX<List<Double>, Double> f, int i, double ai, double bi) {
		List<Double> xa = new ArrayList<Double>(solution), xb = new ArrayList<Double>(solution);
		xa.set(i, ai);
		xb.set(i, bi);
		return new ArrayList<Double>(lineSolver.getArgMaxFLineSearch(f, xa, xb));
	}

	/** y if its value is larger than the value of x, else x */
	private List<Double> best(IFunctionX<List<Double>, Double> f, List<Double> x, List<Double> y) {
		double v = f.value(x);
		return f.value(y) > (Double.isNaN(v) ? Double.NEGATIVE_INFINITY : v) ? y : x;
	}

	/** adds x and f(x) to the summary's lists */
	public static void addSummary(Map<String, List<Object>> summary, List<Double> x, Double fx) {
		summary.computeIfAbsent(SummaryParameter.SUMMARY_X.getLabel(), key -> new ArrayList<Object>()).add(x);
		summary.computeIfAbsent(SummaryParameter.SUMMARY_FX.getLabel(), key -> new ArrayList<Object>()).add(fx);
	}

	public void setLineSolver(ILineSolver lineSolver) {
		this.lineSolver = lineSolver;
	}

	/** max-iter is the solver's own; other names go to the line solver */
	public void setParameter(String name, Number value) {
		if (name.equals(MAX_ITER)) maxIter = value.intValue(); else lineSolver.setParameter(name, value);
	}

	public Number getParameter(String name) {
		return name.equals(MAX_ITER) ? maxIter : lineSolver.getParameter(name);
	}

	public List<Double> getSolution() {
		return solution;
	}

	public IFunctionX<List<Double>, Double> getObjectiveFunction() {
		return objectiveFunction;
	}

	public String paramToString() {
		return "GAUSS-SEIDEL PARAMETERS: \n\t" + MAX_ITER + ": \t" + maxIter + "\n" + lineSolver.paramToString();
	}

	public void clearIterationSummary() {
		iterationSummary.clear();
	}

	public Map<String, List<Object>> getIterationSummary() {
		return iterationSummary;
	}
}

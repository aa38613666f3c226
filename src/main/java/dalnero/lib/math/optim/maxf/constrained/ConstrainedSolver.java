package dalnero.lib.math.optim.maxf.constrained;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

import dalnero.iLib.math.optim.maxf.constrained.ConstrainedSolverMethod;
import dalnero.iLib.math.optim.maxf.constrained.IConstrainedSolver;
import dalnero.iLib.math.optim.maxf.unconstrained.IUnconstrainedSolver;
import dalnero.lib.math.optim.maxf.unconstrained.UnconstrainedSolver;

/**
 * <b>Barrier</b> method for the constraints g(x) &lt; 0: the unconstrained solver maximises
 * f(x) + mu*sum log(-g(x)) from the last solution while mu falls tenfold from barrier-mu to
 * barrier-mu-min. The barrier is undefined outside the constraints, so x0 should be inside them.
 */
public class ConstrainedSolver implements IConstrainedSolver {
	/** params keys of the first and the last barrier weight */
	public static final String MU = "barrier-mu";
	public static final String MU_MIN = "barrier-mu-min";

	protected IUnconstrainedSolver unconstrainedSolver;
	protected IFunctionX<List<Double>, Double> objectiveFunction;
	protected List<Double> solution;
	protected double mu = 1.0;
	protected double muMin = 1e-6;
	protected Map<String, List<Object>> iterationSummary = new HashMap<String, List<Object>>();

	/**
	 * factory method; a null method throws NullPointerException from the switch
	 */
	public static IConstrainedSolver newInstance(ConstrainedSolverMethod method) {
		switch (method) {
			case BARRIER:
			default:
				return new ConstrainedSolver();
		}
	}

	public List<Double> getArgMax(final IFunctionX<List<Double>, Double> f, final List<IFunctionX<List<Double>, Double>> g,
			List<Double> x0, List<Double> xMin, List<Double> xMax) {
		objectiveFunction = f;
		solution = x0;
		for (double m = mu; m >= muMin; m /= 10) {
			final double _m = m;
			IFunctionX<List<Double>, Double> fb = new FxTemplate<List<Double>, Double>() {
				public Double value(List<Double> x) {
					double v = f.value(x);
					for (IFunctionX<List<Double>, Double> gi: g) v += _m*Math.log(-gi.value(x));
					return v;
				}
			};
			solution = unconstrainedSolver.getArgMax(fb, solution, xMin, xMax);
			UnconstrainedSolver.addSummary(iterationSummary, solution, f.value(solution));
		}
		return solution;
	}

	public void setUnconstrainedSolver(IUnconstrainedSolver unconstrainedSolver) {
		this.unconstrainedSolver = unconstrainedSolver;
	}

	public ConstrainedSolverMethod getConstrainedSolverMethod() {
		return ConstrainedSolverMethod.BARRIER;
	}

	public IUnconstrainedSolver getUnconstrainedSolver() {
		return unconstrainedSolver;
	}

	/** barrier-mu and barrier-mu-min are the solver's own; other names go to the unconstrained solver */
	public void setParameter(String name, Number value) {
		if (name.equals(MU)) mu = value.doubleValue(); else
		if (name.equals(MU_MIN)) muMin = value.doubleValue(); else unconstrainedSolver.setParameter(name, value);
	}

	public Number getParameter(String name) {
		return name.equals(MU) ? mu : name.equals(MU_MIN) ? muMin : unconstrainedSolver.getParameter(name);
	}

	public List<Double> getSolution() {
		return solution;
	}

	public IFunctionX<List<Double>, Double> getObjectiveFunction() {
		return objectiveFunction;
	}

	public String paramToString() {
		return "BARRIER PARAMETERS: \n\t" + MU + ": \t" + mu + "\n\t" + MU_MIN + ": \t" + muMin + "\n" + unconstrainedSolver.paramToString();
	}

	public void clearIterationSummary() {
		iterationSummary.clear();
	}

	public Map<String, List<Object>> getIterationSummary() {
		return iterationSummary;
	}
}

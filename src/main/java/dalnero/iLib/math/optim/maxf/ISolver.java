/*
 * Solver contract with numeric parameters set and read by string label, the solution as a Double
 * list, an objective function of a Double list, and an iteration summary keyed by label that
 * clearIterationSummary resets.
 */
package dalnero.iLib.math.optim.maxf;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Basic interface for solver classes.
 */

public interface ISolver {
	public void setParameter(String label, Number value);
	public List<Double> getSolution();
	public IFunctionX<List<Double>, Double> getObjectiveFunction();
	public Number getParameter(String label);
	public String paramToString();
	public void clearIterationSummary();
	public Map<String, List<Object>> getIterationSummary();
}

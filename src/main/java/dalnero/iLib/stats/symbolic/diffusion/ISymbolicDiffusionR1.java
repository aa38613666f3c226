package dalnero.iLib.stats.symbolic.diffusion;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Diffusion process in R1 given by its text, e.g. "dx = (theta(t) - a*x)*dt + sigma*dW".
 */
public interface ISymbolicDiffusionR1 {

	/** Makes the function known by its name in the process text. */
	public void addFunctionToLibrary(String name, IFunctionX<List<Double>, Double> function);

	public void setStrDiffusionProcess(String strProcess);
}

package dalnero.iLib.stats.markov.factory.diffusion.R1.model;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Diffusion dx = mu dt + sigma dW; mu and sigma take (t, x), or (t, y, x) when controlled.
 */
public interface IDiffusionModel {

	void setParameter(String key, Object value);

	double getParameter(String key);

	IFunctionX<List<Double>, Double> getMu();

	IFunctionX<List<Double>, Double> getSigma();
}

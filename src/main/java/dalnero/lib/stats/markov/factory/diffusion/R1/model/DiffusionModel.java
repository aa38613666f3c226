/*
 * Holds the drift and volatility functions of a one-dimensional diffusion, together with a time
 * step and a controlled flag, and hands them back through getMu, getSigma and getParameter.
 * Parameters arrive as key/value pairs. An unknown key is ignored on set and reads back as NaN.
 */
package dalnero.lib.stats.markov.factory.diffusion.R1.model;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

/**
 * Diffusion dx = mu dt + sigma dW. Parameters: "dt" (the step, 1.0 unless set) and "is-controlled"
 * (mu and sigma then take (t, y, x) instead of (t, x)).
 */
public class DiffusionModel implements IDiffusionModel {

	public static final String KEY_DT = "dt";
	public static final String KEY_IS_CONTROLLED = "is-controlled";

	protected String name = "";
	protected IFunctionX<List<Double>, Double> muFunction;
	protected IFunctionX<List<Double>, Double> sigmaFunction;
	protected boolean isControlled = false;
	protected IDistributionNormalR1 N = new DistributionNormalR1Apache();
	protected double dt = 1.0;

	public DiffusionModel() {
	}

	public DiffusionModel(IFunctionX<List<Double>, Double> mu, IFunctionX<List<Double>, Double> sigma) {
		this.muFunction = mu;
		this.sigmaFunction = sigma;
	}

	@Override
	public void setParameter(String key, Object value) {
		// A null key throws NullPointerException. For dt the value must be a Number, or the cast
		// throws ClassCastException.
		if (key.equals(KEY_DT)) {
			this.dt = ((Number) value).doubleValue();
		} else if (key.equals(KEY_IS_CONTROLLED)) {
			// A number counts as true only when its int value is positive, so 0.7 truncates to 0
			// and gives false, while 2 gives true.
			this.isControlled = value instanceof Boolean ? (Boolean) value : ((Number) value).intValue() > 0;
		}
	}

	@Override
	public double getParameter(String key) {
		// The flag reads back as 1 or 0 because the getter returns a double; after
		// setParameter("is-controlled", true) it gives 1.0.
		return key.equals(KEY_DT) ? dt : key.equals(KEY_IS_CONTROLLED) ? (isControlled ? 1 : 0) : Double.NaN;
	}

	@Override
	public IFunctionX<List<Double>, Double> getMu() {
		return muFunction;
	}

	@Override
	public IFunctionX<List<Double>, Double> getSigma() {
		return sigmaFunction;
	}
}

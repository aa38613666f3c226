package dalnero.lib.stats.distribution.R1.standard.p1;

import org.apache.commons.math3.distribution.TDistribution;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionT;

/**
 * Student t distribution on commons-math3, built when its degrees of freedom (DF1) are set. With
 * none above zero (a regression with as many regressors as points) the cdf is NaN.
 */
public class DistributionStudent implements IDistributionT {

	private TDistribution T;

	@Override
	public void setParameter(PdfParamName name, double value) {
		if (name == PdfParamName.DF1)
			T = value > 0 ? new TDistribution(value) : null;
	}

	@Override
	public double cdf(double x) {
		return T == null ? Double.NaN : T.cumulativeProbability(x);
	}
}

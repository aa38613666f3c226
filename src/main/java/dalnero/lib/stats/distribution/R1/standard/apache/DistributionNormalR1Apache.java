/*
 * pdf, cdf, quantile and draws all go to the one NormalDistribution held in N, which starts as the
 * standard normal.
 */
package dalnero.lib.stats.distribution.R1.standard.apache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.NormalDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well19937c;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

/**
 * Normal distribution on commons-math3, rebuilt when a parameter changes.
 */
public class DistributionNormalR1Apache implements IDistributionNormalR1 {

	private double mean = 0, stdev = 1;
	/**
	 * One generator for the object's life: each rebuild passes it on, so draws continue its stream
	 * instead of restarting it.
	 */
	private RandomGenerator rng = new Well19937c();
	private NormalDistribution N = new NormalDistribution(rng, mean, stdev);

	@Override
	public void setParameter(PdfParamName name, double value) {
		if (name == PdfParamName.MEAN)
			mean = value;
		else if (name == PdfParamName.STDEV)
			stdev = value;
		// Rebuilt for any name, even one it ignores; a standard deviation of zero or below makes
		// the constructor throw after the field has already changed.
		N = new NormalDistribution(rng, mean, stdev);
	}

	@Override
	public double pdf(double x) {
		return N.density(x);
	}

	@Override
	public double cdf(double x) {
		return N.cumulativeProbability(x);
	}

	@Override
	public double quantile(double p) {
		return N.inverseCumulativeProbability(p);
	}

	@Override
	public List<Double> next(int n) {
		List<Double> x = new ArrayList<Double>();
		for (double xi : N.sample(n))
			x.add(xi);
		return x;
	}
}

package jkr.datalink.iLib.data.stats.distribution.R1.standard;

import java.util.List;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;

/**
 * Normal distribution on the real line; MEAN 0 and STDEV 1 until set.
 */
public interface IDistributionNormalR1 {
	public void setParameter(PdfParamName name, double value);
	public double pdf(double x);
	public double cdf(double x);
	public double quantile(double p);
	/**
	 * n random draws.
	 */
	public List<Double> next(int n);
}

package jkr.datalink.iLib.data.stats.distribution.R1.standard;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;

/**
 * Student t distribution; its degrees of freedom are set as DF1.
 */
public interface IDistributionT {
	public void setParameter(PdfParamName name, double value);
	public double cdf(double x);
}

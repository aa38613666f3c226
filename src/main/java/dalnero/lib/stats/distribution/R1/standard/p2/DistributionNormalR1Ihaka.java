package dalnero.lib.stats.distribution.R1.standard.p2;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;

import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

/**
 * Normal distribution with its mean and standard deviation given at construction. Its quantile is
 * commons-math3's, which gives R's qnorm values (the algorithm the name refers to).
 */
public class DistributionNormalR1Ihaka extends DistributionNormalR1Apache {

	public DistributionNormalR1Ihaka(double mean, double sd) {
		setParameter(PdfParamName.MEAN, mean);
		setParameter(PdfParamName.STDEV, sd);
	}
}

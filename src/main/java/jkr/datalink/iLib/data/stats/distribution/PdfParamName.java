package jkr.datalink.iLib.data.stats.distribution;

/**
 * Parameters of a distribution: mean and standard deviation of a normal, degrees of freedom of a
 * Student t.
 */
public enum PdfParamName {
	MEAN, STDEV, DF1
}

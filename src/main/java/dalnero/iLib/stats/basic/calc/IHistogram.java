package dalnero.iLib.stats.basic.calc;

import java.util.List;

/**
 * Histogram of a sample over equal bins between two bounds, with the normal fit of the sample.
 * The flag of the getters asks for relative frequencies (shares of the sample size) instead of counts.
 */
public interface IHistogram {

	void setNumBins(int numBins);
	void setBounds(Double xmin, Double xmax);
	void setSample(List<Double> x);

	List<Double> getBinCenters();
	List<Double> getBinFrequencies(boolean isRelative);
	/** expected bin frequencies of the normal law with the sample's mean and standard deviation */
	List<Double> getNormFit(boolean isRelative);
}

package dalnero.iLib.stats.regression;

/**
 * A regression model: set() after the data, then estimate(), then doStatistics().
 */
public interface IRegression
{
	void set();

	void clear();

	void estimate();

	void doStatistics(boolean goodnessOfFit, boolean tStats);
}

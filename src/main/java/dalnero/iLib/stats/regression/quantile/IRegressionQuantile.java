package dalnero.iLib.stats.regression.quantile;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;

/**
 * Linear regression of the tau-quantile of y.
 */
public interface IRegressionQuantile extends IRegressionLinear
{
	void setTau(double tau);
}

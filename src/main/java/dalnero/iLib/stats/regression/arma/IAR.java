package dalnero.iLib.stats.regression.arma;

import java.util.List;

import dalnero.iLib.stats.regression.linear.IOLS;

/**
 * Regression on the X columns and the p lags of y.
 */
public interface IAR extends IOLS
{
	List<List<Double>> getXk();

	List<List<Double>> getYk();

	List<Double> getSlopeXk();

	List<Double> getSlopeYk();
}

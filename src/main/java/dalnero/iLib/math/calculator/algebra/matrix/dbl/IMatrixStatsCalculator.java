/*
 * Declares statistics over Double lists and list-of-lists matrices: summary measures, moments,
 * covariance and correlation, percentiles, sums and means of matrices, and moving averages. The
 * overloads that take Boolean missing flags mirror the plain ones for data with gaps, taking flags
 * shaped like the data. setMethod takes one of the three METHOD_ codes for the implementation to
 * use.
 */
package dalnero.iLib.math.calculator.algebra.matrix.dbl;

import java.util.List;

public interface IMatrixStatsCalculator {
	
	//method codes
	public final int METHOD_EXCEL_QUANTILE = 0;
	/**
	 * The codes are plain int values passed to setMethod; 0, 1 and 2 are the only ones declared.
	 */
	public final int METHOD_EXCEL_QUANTILE_EXC = 1;
	public final int METHOD_APACHE = 2;
	
	
	//set method
	public void setMethod(int method);
	

	
	//basic statistics
	public Double sum_x(List<Double> x);
	public Double max_x(List<Double> x);
	public Double maxabs_x(List<Double> x);
	/**
	 * Returns a position in x rather than a value, as an Integer.
	 */
	public Integer argmaxabs_x(List<Double> x);
	public Double min_x(List<Double> x);
	
	public Double mean_x(List<Double> x);
	public Double mean_x(List<Double> x, List<Boolean> missing); //NaN treatment
	
	public Double median_x(List<Double> x);
	public Double median_x(List<Double> x, List<Boolean> missing); //NaN treatment
	
	public Double variance_x(List<Double> x);
	public Double variance_x(List<Double> x, List<Boolean> missing); //NaN treatment
	
	public Double stdev_x(List<Double> x);
	public Double stdev_x(List<Double> x, List<Boolean> missing); //NaN treatment
	
	public Double kurtosis_x(List<Double> x);
	public Double skewness_x(List<Double> x);
	public Double mode_x(List<Double> x);
	
	/**
	 * The order argument selects which moment is computed.
	 */
	public Double moment_x(List<Double> x, int order);
	public Double moment_x(List<Double> x, List<Boolean> missing, int order); //NaN treatment

	public Double covariance_xy(List<Double> x, List<Double> y);
	public Double correlation_xy(List<Double> x, List<Double> y);

	public List<List<Double>> covariance_X(List<List<Double>> X);
	public List<List<Double>> correlation_X(List<List<Double>> X);
	
	public List<List<Double>> covariance_X(List<List<Double>> X, List<List<Boolean>> missing); //NaN treatment
	public List<List<Double>> correlation_X(List<List<Double>> X, List<List<Boolean>> missing); //NaN treatment

	public Double percentile_x(List<Double> x, double percentile);
	public Double percentile_x(List<Double> x, List<Boolean> missing, double percentile); //NaN treatment

	public List<Double> percentile_X(List<List<Double>> X, double percentile);
	public List<Double> percentile_X(List<List<Double>> X, List<List<Boolean>> missing, double percentile); //NaN treatment
	
	public List<List<Double>> percentile_X(List<List<Double>> X, List<Double> percentiles);
	public List<List<Double>> percentile_X(List<List<Double>> X, List<List<Boolean>> missing, List<Double> percentiles); //NaN treatment
	
	
	
	
	//variable transformations
	public List<Double> abs_x(List<Double> x);
	
	
	//statistics of matrices
	public List<Double> sum_A(List<List<Double>> A, int dimension);
	public List<Double> mean_A(List<List<Double>> A, int dimension);

	
	//moving average
	public List<Double> movingAverage_xv(List<Double> x, List<Double> weights);
	/**
	 * Takes a matrix of weights instead of one weight list, and returns a list of lists.
	 */
	public List<List<Double>> movingAverage_xV(List<Double> x, List<List<Double>> weightsMatrix);

}

/*
 * Declares a statistics calculator that sets a quartile method by name, computes summary
 * statistics for samples over given metric names or one key, and computes one statistic of a list
 * of values by type. The constants name the six statistics and three quartile methods.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.sample;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface ICalculatortSampleStats {

	/**
	 * Labels for minimum, quartiles, median, average and maximum.
	 */
	public static final String STATS_MIN = "Minimum";
	public static final String STATS_LQ = "Lower Quartile";
	public static final String STATS_MEDIAN = "Median";
	public static final String STATS_AVG = "Average";
	public static final String STATS_UQ = "Upper Quartile";
	public static final String STATS_MAX = "Maximum";

	/**
	 * Identifiers accepted as the quartile method name.
	 */
	public static final String QUARTILE_EXCEL = "QUARTILE";
	public static final String QUARTILE_EXCEL_EXC = "QUARTILE.EXC";
	public static final String QUARTILE_US_1_482 = "US.SECTION.1.482-1(e)(2)(iii)(C)";

	public void setQuartileMethod(String quartileMethod);

	public void stats(Map<String, IAccountSample> sample, List<String> metricNames);
	public void stats(IAccountSample sample, List<String> metricNames);
	public void stats(IAccountSample sample, String key);

	/**
	 * Returns one statistic of the values, chosen by a type label such as STATS_MEDIAN.
	 */
	public Double stats(List<Double> values, String type);

}

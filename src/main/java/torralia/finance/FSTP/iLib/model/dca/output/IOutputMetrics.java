/*
 * Declares two-way conversions between MetricName or RatioName and their GF counterparts, in
 * typed, String and list forms. It also declares array and list conversions of metric and ratio
 * name strings to GF naming.
 */
package torralia.finance.FSTP.iLib.model.dca.output;

import java.util.List;

import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.model.dca.account.MetricNameGF;
import torralia.finance.FSTP.iLib.model.dca.account.RatioNameGF;

/**
 * All methods related to metrics and ratios (definition and names)
 * 
 */
public interface IOutputMetrics {

	//METRIC AND RATIO NAME CONVERTED AND DEFINITIONS
	MetricName getMetricName(MetricNameGF metricNameGF);

	/**
	 * The overload is chosen by argument type, so getMetricName returns MetricNameGF or MetricName
	 * depending on which type is passed.
	 */
	MetricNameGF getMetricName(MetricName metricName);

	String getMetricNameGF(String metricNameGF);

	/**
	 * The String overloads take and return plain names, so an unknown name is not caught at
	 * compile time.
	 */
	String getMetricName(String metricName);

	RatioName getRatioName(RatioNameGF ratioNameGF);

	RatioNameGF getRatioName(RatioName ratioName);

	String getRatioNameGF(String ratioNameGF);

	String getRatioName(String ratioName);

	List<MetricName> getMetricNames(List<MetricNameGF> metricNamesGF);

	List<RatioName> getRatioNames(List<RatioNameGF> ratioNamesGF);

	//"GLOBAL" NAMING
	String[] convertMetricsGF(String[] metricNames);

	/**
	 * This differs from the array overload only in its container type.
	 */
	List<String> convertMetricsGF(List<String> metricNames);

	String[] convertRatiosGF(String[] ratioNames);

	List<String> convertRatiosGF(List<String> ratioNames);
}

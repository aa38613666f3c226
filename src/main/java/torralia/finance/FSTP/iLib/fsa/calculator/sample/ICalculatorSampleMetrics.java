/*
 * Declares a calculator over maps of account samples keyed by string: it computes a metric sample
 * from named metrics and values, one or several ratio samples from ratio type names, and appends
 * average entries for ratios or metrics. The string constants are parameter ids and values for
 * setParameter.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.sample;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface ICalculatorSampleMetrics {

	/**
	 * The first two are parameter ids; the last three are averaging or median choices.
	 */
	public static final String KEY_AVG_TYPES = "avg-types";
	public static final String KEY_AVG_TYPE = "avg-type";
	public static final String KEY_AVG_SIMPLE = "avg-simple";
	public static final String KEY_AVG_WEIGHTED = "avg-weighted";
	public static final String KEY_MEDIAN = "median";

	public void setMetricsAll(Map<String, IAccountSample> sample);
	public void setParameter(String id, Object value);

	/**
	 * Combines the listed metric names with their values into one sample for the named metric.
	 */
	public IAccountSample calculateMetrics(MetricName mName, List<MetricName> mNames, List<Double> mValues,
			Map<String, IAccountSample> sample);

	/**
	 * Returns one sample for each ratio type in the list, where calculateRatio handles a single
	 * type.
	 */
	public List<IAccountSample> calculateRatios(List<String> ratioTypes, Map<String, IAccountSample> sample);

	public IAccountSample calculateRatio(String ratioType, Map<String, IAccountSample> sample);

	public void appendRatioAvg(Map<String, IAccountSample> sample, String id);

	public void appendMetricAvg(Map<String, IAccountSample> samples, String id);

}

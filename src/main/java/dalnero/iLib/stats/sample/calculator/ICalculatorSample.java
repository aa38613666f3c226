package dalnero.iLib.stats.sample.calculator;

import java.util.List;

import dalnero.iLib.stats.sample.ISample;

/**
 * moments takes lists of statistic names and quantiles, while moment takes a single name and
 * quantile plus onlyPositive. Per the JavaDoc, values appear only for numeric or double sample
 * values, so a sample of text values yields none. Statistic names are plain strings, and the
 * compiler does not check their spelling.
 */
public interface ICalculatorSample {

	public static final String KEY_MIN = "min";
	public static final String KEY_MAX = "max";
	public static final String KEY_MEAN = "mean";
	public static final String KEY_MEDIAN = "median";
	public static final String KEY_STDEV = "stdev";
	public static final String KEY_VARIANCE = "variance";
	public static final String KEY_PERCENTILE = "percentile";
	
	public static final String KEY_STATS_KEY_ID = "stats-id";
	
	/** 
	 * Values in the map are only present for numerical or double input sample values (given the sample Set<String>).
	 * The subSetSample is a sub sample from the argument sample, one for each (series of) different (String) keys
	 * in the ISample.
	 * The valueMap is a flat Map of statistic label to obtained value.
	 * The symbolMap is a flat Map of statistic label to string values (e.g. 'min_x')
	 * 
	 * @param sample
	 * @param stats
	 * @param quantiles
	 * @return
	 */
	<K,V> ISample<K, Double> moments(ISample<K,V> sample, List<String> stats, List<Number> quantiles);
	
	/** 
	 * Values in the map are only present for numerical or double input sample values (given the sample Set<String>).
	 * The subSetSample is a sub sample from the argument sample, one for each different (String) keys
	 * in the ISample.
	 * The valueMap is a flat Map of statistic label to obtained value.
	 * The symbolMap is a flat Map of statistic label to string values (e.g. 'min_x'), only for one 'Set<String>'
	 * 
	 * 
	 * @param sample
	 * @param stat
	 * @param quantile
	 * @param onlyPositive
	 * @return
	 */
	<K,V> ISample<K, Double> moment(ISample<K,V> sample, String stat, Double quantile, boolean onlyPositive);
}

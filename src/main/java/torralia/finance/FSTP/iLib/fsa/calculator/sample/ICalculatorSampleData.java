/*
 * Declares helpers over maps of account samples keyed by string: aligning metric and ratio data
 * where values are NaN, building metric lists and sets from type names, replacing NaN in a whole
 * sample map or one account, and copying a sample map.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.sample;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface ICalculatorSampleData {

	/**
	 * One overload takes a single set of excluded metrics, the other a list of such sets, matching
	 * the set list getMetricSets returns.
	 */
	public void alignMetricDataNaN(Set<String> averageExcludedMetrics, Map<String, IAccountSample> sample);

	public void alignMetricDataNaN(List<Set<String>> averageExcludedMetrics, Map<String, IAccountSample> sample);

	public void alignRatioDataNaN(List<String> ratios, Map<String, IAccountSample> sample, boolean average);

	public List<String> getMetricList(Collection<String> metricTypes);

	public List<Set<String>> getMetricSets(Collection<String> metricTypes, boolean average);

	public void replaceNaN(Map<String, IAccountSample> sample, Double value);

	public void replaceNaN(IAccount account, Double value);

	/**
	 * Takes a map of samples and returns a map of the same type.
	 */
	public Map<String, IAccountSample> copy(Map<String, IAccountSample> cloneFinancialSamples);
	
}

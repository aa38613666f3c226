/*
 * Builds cross-sectional metric and ratio samples and their per-entity averages. calculateMetrics
 * forms a new metric as a weighted sum of existing metric samples, entity by entity.
 * calculateRatio divides a numerator sample by a denominator sample element-wise and keeps both
 * input accounts as children of each ratio account. The appendMetricAvg and appendRatioAvg entry
 * points then store an average under the avgType key in each account's valuesAvg, recursing into
 * children. The weighted ratio average depends on that child order, with the numerator first.
 */
package torralia.finance.FSTP.lib.fsa.calculator.sample;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleMetrics;
import torralia.finance.FSTP.lib.fsa.account.Account;
import torralia.finance.FSTP.lib.fsa.account.ratio.Ratio;
import torralia.finance.FSTP.lib.fsa.account.sample.AccountSample;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;

public class CalculatorSampleMetrics implements ICalculatorSampleMetrics {

	/**
	 * Supplies the mean and median used by avg and weightedAvg.
	 */
	protected IMatrixStatsCalculator matrixStatsCalculator = new MatrixStatsCalculator();
	protected Map<String, IAccountSample> metricsAll = new LinkedHashMap<>();
	protected Map<String, Object> parameters = new LinkedHashMap<>();
	
	@Override
	public void setMetricsAll(Map<String, IAccountSample> metricsAll) {
		this.metricsAll = metricsAll;
	}
	
	@Override
	public void setParameter(String key, Object value) {
		parameters.put(key, value);
	}

	/**
	 * Multiplies each listed metric's values by its coefficient in list order and sums them per
	 * entity; coeffs must be at least as long as metricNames. Returns null once a listed metric is
	 * missing. Entity names and periods come from the last listed metric. For example,
	 * coefficients [1,-1] over A=[5,7] and B=[2,3] give [3,4].
	 */
	@Override
	public IAccountSample calculateMetrics(MetricName metricName, List<MetricName> metricNames, 
			List<Double> coeffs, Map<String, IAccountSample> metrics) {

		IAccountSample _metric = new AccountSample();
		_metric.setId(metricName.getId());
		_metric.setName(metricName.getName());

		Map<String, IAccount> _sample = _metric.getSample();

		Iterator<Double> _coeffs = coeffs.iterator();
		for (MetricName _metricName :  metricNames) {
			String metricId = _metricName.getId();
			IAccountSample metric = metrics.get(metricId);
			if (metric == null) { 
				return null;
			}

			_metric.setEntityNames(metric.getEntityNames());
			_metric.setPeriods(metric.getPeriods());

			Double ci =  _coeffs.next();
			Map<String, IAccount> sample = metric.getSample();
			for (String entity : sample.keySet()) {
				IAccount child = sample.get(entity);
				List<Double> vi = times(ci, child.getValues());

				if (!_sample.containsKey(entity)) {
					IAccount ch = new Account(null,0);
					ch.setId(metricName.getId());
					ch.setName(metricName.getName());
					_sample.put(entity, ch);
				}
				IAccount _child = _sample.get(entity);
				List<Double> _vi = _child.getValues();
				// The first contribution is taken as it is; later ones are added element-wise, and
				// the sum is cut to the shorter list.
				if (_vi.size() == 0) _vi = vi; else _vi = operation(_vi, vi, '+');
				_child.setValues(_vi);
			}
		}
		return _metric;
	}

	@Override
	public List<IAccountSample> calculateRatios(List<String> ratioIds, Map<String, IAccountSample> metrics) {
		List<IAccountSample> ratios = new  ArrayList<>();
		for (String ratioId : ratioIds) {
			IAccountSample ratio = calculateRatio(ratioId, metrics);
			if (ratio != null) ratios.add(ratio);
		}
		return ratios;
	}

	@Override
	public IAccountSample calculateRatio(String ratioId, Map<String, IAccountSample> metrics) {

		RatioName ratioName = RatioName.getRatioName(ratioId);
		MetricName num = ratioName.getNumerator();
		MetricName den = ratioName.getDenominator();
		if (num == null || den == null) return null;

		IAccountSample _metric = new AccountSample();
		_metric.setId(ratioName.getId());
		_metric.setName(ratioName.getName());

		IAccountSample metric1 = metrics.get(num.getId());
		IAccountSample metric2 = metrics.get(den.getId());
		if (metric1 == null || metric2 == null) return null;

		_metric.setEntityNames(metric1.getEntityNames());
		_metric.setPeriods(metric1.getPeriods());

		Map<String, IAccount> sample1 = metric1.getSample();
		Map<String, IAccount> sample2 = metric2.getSample();
		Map<String, IAccount> _sample = _metric.getSample();

		for (String name : sample1.keySet()) {
			if (sample2.containsKey(name)) {
				IAccount child1 = sample1.get(name);
				IAccount child2 = sample2.get(name);
				IAccount _child =  new Ratio(ratioName);
				_child.setId(ratioName.getId());
				_child.setName(ratioName.getName());
				List<Double> _vi = operation(child1.getValues(), child2.getValues(), '/');
				_child.setValues(_vi);
				// Children are added numerator first, then denominator, because weightedAvg reads
				// them by that position.
				_child.addChild(child1);
				_child.addChild(child2);
				_sample.put(name, _child);
			}
		}
		return _metric;
	}

	@Override
	public void appendRatioAvg(Map<String, IAccountSample> ratios, String avgType) {
		for (String ratioId : ratios.keySet()) {
			RatioName name = RatioName.getRatioName(ratioId);
			if (!name.equals(RatioName.UNDEF)) {
				appendMetricAvg(ratios.get(ratioId), avgType, true);
			} 
		}
	}
	
	@Override
	public void appendMetricAvg(Map<String, IAccountSample> metrics, String avgType) {
		for (String metricId : metrics.keySet()) {
			appendMetricAvg(metrics.get(metricId), avgType, false);
		}	
	}
	
	/**
	 * Null and NaN values are dropped first, and if none are left the result is NaN. An
	 * unrecognised avgType also gives NaN.
	 */
	protected Double avg(IAccount account, String avgType, boolean isRatio, String entity) { 

		List<Double> values = account.getValues();
		values = getNonNaN(values, 0, -1);
		int n = values.size();
		
		if (n == 0) return Double.NaN;

		if (avgType.equals("avg-simple") || (!isRatio && avgType.equals("avg-weighted"))) {
			return matrixStatsCalculator.mean_x(values);
		} else if (isRatio && avgType.equals("avg-weighted")) {
			return weightedAvg(account, 0, -1, 0, -1);
		} else if (avgType.equals("median")) {
			return matrixStatsCalculator.median_x(values);
		} else {
			return Double.NaN;
		}
	}
	
	/**
	 * Averages the numerator and denominator separately over their non-NaN values and then
	 * divides, which equals total numerator over total denominator only when the two counts match.
	 * For example, numerator [10,30] and denominator [100,200] give 20/150 ≈ 0.133, while the
	 * simple mean of the ratios is 0.125.
	 */
	protected Double weightedAvg(IAccount account, int i0, int in, int j0, int jn) {
		List<IAccount> childs = account.getChildList();
		List<Double>  num = getNonNaN(childs.get(0).getValues(), i0, in);
		List<Double>  den = getNonNaN(childs.get(1).getValues(), j0, jn);
		Double _num = matrixStatsCalculator.mean_x(num);
		Double _den = matrixStatsCalculator.mean_x(den);
		return _num / _den;
	}
	
	/**
	 * Filters the sublist from i0 up to in (exclusive); a negative in means the end of the list.
	 */
	protected List<Double> getNonNaN(List<Double> values, int i0, int in) {
		List<Double> _values = new ArrayList<>();
		for (Double vi : values.subList(i0, (in<0) ? values.size() : in)) {
			if (vi!=null && !vi.equals(Double.NaN)) _values.add(vi);
		}
		return _values;
	}
	
	private void appendMetricAvg(IAccountSample metric, String avgType, boolean isRatio) {
		
		if (metric == null) return;
		
		Map<String, IAccount> sample = metric.getSample();

		for (String entity : sample.keySet()) {
			IAccount account = sample.get(entity);
			appendMetricAvg(account, avgType, isRatio, entity);
		}
	}
	
	/**
	 * Children are averaged first with isRatio false, so a ratio's numerator and denominator get
	 * plain averages. The account's own result then overwrites any earlier value under the same
	 * avgType.
	 */
	private void appendMetricAvg(IAccount account, String avgType, boolean isRatio, String entity) {

		List<IAccount> childs = account.getChildList();
		for (IAccount child : childs) appendMetricAvg(child, avgType, false, entity);
		
		Double avg = avg(account, avgType, isRatio, entity);
		Map<String, Double> valuesAvg = account.getValuesAvg();
		valuesAvg.put(avgType, avg);
	}
	
	/**
	 * Combines the two lists element-wise and stops at the shorter one; an op other than '+' or
	 * '/' yields NaN for every pair.
	 */
	private List<Double> operation(List<Double> va, List<Double> vb, char op) {

		List<Double> vc =  new ArrayList<>();
		Iterator<Double> _va = va.iterator();
		Iterator<Double> _vb = vb.iterator();
		while (_va.hasNext() && _vb.hasNext()) {
			Double v1 = _va.next();
			Double v2 = _vb.next();
			Double v3 = Double.NaN;
			switch (op) {
			case '+' :
				v3 = (v1 + v2);
				break;
			case '/' :
				v3 = (v1 / v2);
				break;
			}
			vc.add(v3);
		}
		return vc;
	}

	/**
	 * Scales each value by c into a new list and leaves the input list unchanged.
	 */
	private List<Double> times(Double c, List<Double> va ) {

		List<Double> vc =  new ArrayList<>();
		for (Double vi : va) vc.add(c * vi);
		return vc;
	}
}

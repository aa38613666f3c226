/*
 * Lays out range tables in which each entity's yearly values are shifted so that its own
 * maximum-change period lands in a shared "Year 0" column, with up to histPeriodCount later values
 * in negative years. rangesToArray stores the per-entity periods, the history length and the stats
 * calculator in fields, then hands control to the inherited rangesToArray. That method calls back
 * into the overridden setHeader, setRanges and addAccountData, which read those fields, so they
 * hold only for the current call.
 */
package torralia.finance.FSTP.lib.model.dca.output;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatortSampleStats;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorSampleMetricsDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputAcquisition;

public class OutputAcquisition extends OutputDCA implements IOutputAcquisition{
	
	/**
	 * Number of values kept after each entity's maximum-change period; reset on every
	 * rangesToArray call to "period-prior-acquisition" from sortParams, or 1 when that entry is
	 * absent.
	 */
	private int					histPeriodCount	= 1;
	/**
	 * Entity id to its maximum-change period; entities missing here get no year cells and add
	 * nothing to the year statistics.
	 */
	private Map<String,Integer>	maxChangePeriods;
	private ICalculatortSampleStats		calculatorSampleStats;
	
	@Override
	public List<List<Object>> rangesToArray(ICalculatorDCA calculator,List<String> ratioIds, String key, Map<String,Object> sortParams) {
		ICalculatorSampleMetricsDCA calculatorSampleMetrics = (ICalculatorSampleMetricsDCA)calculator.getCalculatorSampleMetrics();
		this.maxChangePeriods = calculatorSampleMetrics.getMaxChangePeriods();
		this.histPeriodCount	= sortParams.containsKey("period-prior-acquisition") ? ((Number)sortParams.get("period-prior-acquisition")).intValue() : 1;
		this.calculatorSampleStats = calculator.getCalculatorSampleStats();
		// The fields must be set before this call because the parent drives the overridden hooks
		// that read them.
		List<List<Object>> out = super.rangesToArray(calculator, ratioIds, key, sortParams);
		return out;
	}
	
	@Override
	protected void setHeader(List<List<Object>> out,String ratioId, String key, IAccountSample metric) {
		List<Object> header = new ArrayList<>();
		header.add(this.outputMetrics.getRatioNameGF(ratioId));
		if (key.equals("rng-detailed")) 	{header.add("format");}
		else if (key.equals("rng-standard")){header.add(""); }
		List<String> keysAvg = metric.getAvgStatsKeys();
		int i = 0;
		for (String keyAvg:keysAvg) {
			if (i==0 || key.equals("rng-standard") || key.equals("rng-detailed")) {header.add(keyAvg);} i++;
		}
		int periodmax = this.getPeriodMax();

		// Columns run from Year +(periodmax-1) down to Year -histPeriodCount,
		// periodmax+histPeriodCount in all; with periodmax 3 and histPeriodCount 1 they are Year
		// +2, +1, 0, -1, matching sample buckets 1 to 4.
		for (int period = periodmax-1;period >=-this.histPeriodCount;period--) {
			header.add("Year "+(period>0 ? "+": period<0 ? "-" : "")+Math.abs(period));				
		}
		out.add(header);
	}

	@Override
	protected void setRanges(List<List<Object>> out,String key,IAccountSample metric) {
		Map<String, Map<String, Double>> statsAvg = metric.getValuesAvgStats();
		// Year columns come from the realigned buckets built here, not from the metric's own
		// per-period stats.
		Map<Integer,List<Double>> samples = this.setSamples(metric);
		for (String statKey:statsAvg.keySet()) {
			List<Object> row = new ArrayList<>();
			row.add("   "+statKey);
			if (key.equals("rng-detailed")) 	{row.add("x.xx");}
			else if (key.equals("rng-standard")){row.add(""); }
			out.add(row);
			Map<String, Double> valuesAvg = statsAvg.get(statKey);

			int i = 0;
			for (Double vi:valuesAvg.values()) {
				if (i==0 || key.equals("rng-standard") || key.equals("rng-detailed")) {row.add(this.fmtValue(vi));} i++;
			}
			// One statistic per bucket, in bucket order, so each lands under its year header.
			List<Double> values = this.getStats(samples,statKey);
			for (Double vi:values) {row.add(this.fmtValue(vi));}
		}
	}
	
	@Override
	protected void addAccountData(List<List<Object>> out, IAccount account, String entityId, String metricId, String fmt, String key) {
		List<Object> row = new ArrayList<>();
		row.add((fmt.equals("x,xxx") ? "   " : "")+metricId);
		row.add(fmt);
		out.add(row);
		Map<String, Double> valuesAvg = account.getValuesAvg();
		for (Double vi:valuesAvg.values()) {row.add(fmtValue(vi));}
		int periodmax = this.getPeriodMax();
		// Blank padding shifts the row so that value number period lands under Year 0: with
		// periodmax 3 and period 1, two blanks come first.
		Integer period = this.maxChangePeriods.get(entityId);
		// An entity without a period keeps only its label, format and average cells.
		if (period == null) return;
		for (int j=0;j<periodmax-period;j++) {row.add("");}
		List<Double> values = account.getValues();
		int i = 1;
		for (Double vi:values) {
			// Values past histPeriodCount after the period are dropped, as in setSamples.
			if (i<=period + this.histPeriodCount) {row.add(fmtValue(vi));}
			i++;
		}	
	}
	
	/**
	 * Largest period in maxChangePeriods, or -1 when the map is empty, which with the default
	 * histPeriodCount of 1 yields no year columns and no buckets.
	 */
	private Integer getPeriodMax() {
		int imax = - 1;
		for (int i:this.maxChangePeriods.values()) {imax = Math.max(imax, i);}
		return imax;
	}
	
	private Map<Integer,List<Double>> setSamples(IAccountSample metric) {
		Map<Integer,List<Double>> samples = new LinkedHashMap<>();
		Map<String, IAccount> sample = metric.getSample();
		int periodmax = this.getPeriodMax();

		// One bucket per header year column; the LinkedHashMap keeps them in order 1 to
		// periodmax+histPeriodCount.
		for (int i=1;i<=periodmax+this.histPeriodCount;i++) {samples.put(i,new ArrayList<>());}
		for (String entityId:sample.keySet()) {
			// An entity without a maximum-change period has no place in the year columns.
			Integer period = this.maxChangePeriods.get(entityId);
			if (period == null) continue;
			IAccount account = sample.get(entityId);
			List<Double> values = account.getValues();
			int i = 1;
			for (Double value:values) {
				// Value i goes to bucket periodmax-period+i: with periodmax 3 and period 1, values
				// 1 and 2 land in buckets 3 (Year 0) and 4 (Year -1). Double.equals matches NaN to
				// NaN, so NaN values stay out of the statistics.
				if (i<=period+this.histPeriodCount && !value.equals(Double.NaN)) {
					List<Double> isample = samples.get(periodmax-period+i); isample.add(value);				
				}
				i++;
			}
		}

		return samples;
	}

	private List<Double> getStats(Map<Integer,List<Double>> samples,String statKey) {
		List<Double> stats = new ArrayList<>();
		for (int period:samples.keySet()) {
			List<Double> values = samples.get(period);
			// A bucket can be empty when no entity reaches that year; the stats calculator
			// receives it as is.
			stats.add(this.calculatorSampleStats.stats(values, statKey));
		}
		return stats;
	}
}

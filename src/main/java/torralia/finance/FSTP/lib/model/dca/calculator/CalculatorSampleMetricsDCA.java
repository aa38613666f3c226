/*
 * Extends the base sample metrics calculator so that, for one reference metric, it finds each
 * entity's period of largest relative fall and then limits the averages it handles to values up to
 * that period. setMaxChangePeriods fills two per-entity maps from the max-change-metric parameter
 * and the metricsAll map, both of which must be set beforehand. avg reads those maps and falls
 * back to the base class for entities without an entry.
 */
package torralia.finance.FSTP.lib.model.dca.calculator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorSampleMetricsDCA;
import torralia.finance.FSTP.lib.fsa.calculator.sample.CalculatorSampleMetrics;

public class CalculatorSampleMetricsDCA extends CalculatorSampleMetrics implements ICalculatorSampleMetricsDCA {

	/**
	 * Both maps are rebuilt from scratch on each setMaxChangePeriods call, so entries from an
	 * earlier reference metric never linger.
	 */
	private Map<String, Integer> maxChangePeriods;
	private Map<String, Double> maxChangePct;

    public CalculatorSampleMetricsDCA() {
    	super();
    	this.maxChangePeriods = new LinkedHashMap<String, Integer>();
    	this.maxChangePct = new LinkedHashMap<String, Double>();
    }

	@Override
	public void setMaxChangePeriods() {
		
		this.maxChangePeriods.clear();
		this.maxChangePct.clear();
		String maxChngRefId = (String)this.parameters.get("max-change-metric");
		if (maxChngRefId != null) {
			IAccountSample maxChngRef = this.metricsAll.get(maxChngRefId);
			if (maxChngRef != null) {

				Map<String, IAccount> sample = maxChngRef.getSample();
				for (String entity : sample.keySet()) {
					IAccount child = sample.get(entity);
					List<Double> values = child.getValues();
					
					// These defaults remain when no consecutive pair yields a number, for example
					// with a single value: period -1 and a change of negative infinity.
					Integer period = -1;
					Double pct = Double.NEGATIVE_INFINITY;
					Double _vi = Double.NaN;
					int i = 0;
					for (Double vi : values) {

						// Double.equals treats NaN as equal to NaN, so the first value, which has
						// no predecessor, is skipped, as is any value that follows a NaN.
						if (!_vi.equals(Double.NaN)) {
							// Change is measured against the later value: 120, 100, 60, 80 give
							// 0.2 at index 1, about 0.67 at index 2 and -0.25 at index 3, so
							// period 2 wins.
							Double _pct = (_vi - vi) / vi;
							if (!_pct.equals(Double.NaN)) {
								// The strict comparison keeps the earliest index when two changes
								// tie.
								if (_pct > pct) {
									period = i;
									pct = _pct;
								}
							}
						}
						_vi = vi;
						i++;
					}
					this.maxChangePeriods.put(entity, period);
					this.maxChangePct.put(entity, pct);
				}
			}
		}
	}

	@Override
	public Map<String, Integer> getMaxChangePeriods() {
		return this.maxChangePeriods;
	}

	@Override
	public Map<String, Double> getMaxChangePct() {
		return this.maxChangePct;
	}
	
	@Override
	protected Double avg( IAccount account, String statsKey, boolean isRatio, String entity ) {
		
		// Averages cover only values from index 0 up to the entity's maximum-change period,
		// when the entity has one; otherwise the base statistics apply.
		Integer period = this.maxChangePeriods.get(entity);
		if (period == null)
			return super.avg(account, statsKey, isRatio, entity);
		
		// These two keys return the detected index and the relative change themselves instead of
		// an average.
		if (statsKey.equals("max-change-period")) {
			return period.doubleValue();
		} else if (statsKey.equals("max-change-metric")) {
			return this.maxChangePct.get(entity);
		} else if (isRatio) {
			if (statsKey.equals("avg-weighted")) {
				return weightedAvg(account, 0, period, 0, period);
			} else if (statsKey.equals("avg-simple")) {
				List<Double> values = getNonNaN(account.getValues(), 0, period);
				return this.matrixStatsCalculator.mean_x(values);
			} else if (statsKey.equals("median")) {
				List<Double> values = getNonNaN(account.getValues(), 0, period);
				return this.matrixStatsCalculator.median_x(values);
			} else
				return super.avg(account, statsKey, isRatio, entity);
		} else {
			List<Double> values = getNonNaN(account.getValues(), 0, period);
			// Non-ratio values carry no weights here, so a weighted average is the plain mean of
			// the same range.
			if (statsKey.equals("avg-weighted") || statsKey.equals("avg-simple")) {
				return this.matrixStatsCalculator.mean_x(values);
			} else if (statsKey.equals("median")) {
				return this.matrixStatsCalculator.median_x(values);
			} else
				return super.avg(account, statsKey, isRatio, entity);
		}
	}
}

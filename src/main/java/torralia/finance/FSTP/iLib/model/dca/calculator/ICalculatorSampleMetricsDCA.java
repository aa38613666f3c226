/*
 * Extends the sample metrics calculator with a no-argument setMaxChangePeriods and two getters
 * that return, per String key, an Integer period and a Double percentage.
 */
package torralia.finance.FSTP.iLib.model.dca.calculator;

import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleMetrics;

public interface ICalculatorSampleMetricsDCA extends ICalculatorSampleMetrics {

	public static final String KEY_MAX_CHANGE_METRIC = "max-change-metric",
			KEY_MAX_CHANGE_PERIOD = "max-change-period",
			KEY_MAX_CHANGE_VALUE_PCT = "max-change-value-pct";

	//METHODS
	void setMaxChangePeriods();

	//GETTERS
	Map<String, Integer> getMaxChangePeriods();

	Map<String, Double> getMaxChangePct();
	
}

/*
 * Recomputes sample statistics, but when a leaf's first observation is a forecast it stores each
 * statistic as a new forecast instead of a bare number.
 */
package dalnero.lib.stats.sample.calculator;

import dalnero.iLib.stats.sample.calculator.ICalculatorForecastSample;
import dalnero.iLib.stats.sample.model.forecast.IForecast;
import dalnero.lib.stats.sample.model.forecast.Forecast;

public class CalculatorForecastSample extends CalculatorSample implements ICalculatorForecastSample {

	@Override
	protected Object setStatsValue(Double moment, Object value, String forecatserId){
	
		if (!(value instanceof IForecast)) {
			return moment;
		}
		// The new forecast keeps the source's issue date, maturity date and maturity, and takes
		// the stats label as forecaster id and the statistic as value.
		IForecast _fc = new Forecast();
		IForecast fc = (IForecast) value;
		
		_fc.setForecasterId(forecatserId);
		_fc.setIssueDate(fc.getIssueDate());
		_fc.setMaturityDate(fc.getMaturityDate());
		_fc.setMaturity(fc.getMaturity());
		_fc.setValue(moment);
		
		return _fc;
	}
}

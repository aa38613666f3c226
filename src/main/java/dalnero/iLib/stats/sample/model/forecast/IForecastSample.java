package dalnero.iLib.stats.sample.model.forecast;

import java.util.Date;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;

/**
 * Forecasts keyed by variable (or maturity), then issue date, then forecaster id.
 */
public interface IForecastSample extends ISample<String, ISample<Date, ISample<Object, IForecast>>> {

	/** map of key id to its level in the sample tree */
	void setKeyLevels(Map<String, Number> keyLevels);

	Map<String, Number> getKeyLevels();
}

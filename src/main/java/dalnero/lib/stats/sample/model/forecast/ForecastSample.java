/*
 * Specializes the generic sample to a three-level forecast tree with IForecast leaves, keyed first
 * by a string, then by a date, then by an arbitrary object. It also carries a map of named key
 * levels.
 */
package dalnero.lib.stats.sample.model.forecast;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.model.forecast.IForecast;
import dalnero.iLib.stats.sample.model.forecast.IForecastSample;
import dalnero.lib.stats.sample.Sample;

public class ForecastSample extends Sample<String, ISample<Date, ISample<Object,IForecast>>>
	implements IForecastSample {

	private Map<String, Number> keyLevels = new LinkedHashMap<>();
	
	@Override
	public void setKeyLevels(Map<String, Number> keyLevels) {
		this.keyLevels = keyLevels;
	}
	
	/**
	 * The new sample receives only id and keyId from this one, and its keyLevels starts as a new
	 * empty LinkedHashMap.
	 */
	@Override
	public ISample<String, ISample<Date, ISample<Object, IForecast>>> newInstance() {
		ISample<String, ISample<Date, ISample<Object, IForecast>>> sample = new ForecastSample();
		sample.setId(id);
		sample.setKeyId(keyId);
		return sample;
	}
	
	@Override
	public Map<String, Number> getKeyLevels() {
		return keyLevels;
	}

}

/*
 * Builds three-level forecast samples keyed by maturity, issue date and forecaster from
 * spreadsheet-style arrays. The grid variant lets the inherited FactorySample.sample nest raw
 * values by variable, issue date and forecaster. convertToForecastSample then walks that tree and
 * turns each numeric leaf into a forecast through setForecast. The paired-column variant reads
 * publish date and value pairs, snaps each publish date to a quarter end with getIssueDateStd,
 * keeps one forecast per forecaster and quarter, and regroups the result under tenor ids. Both
 * read a variable's maturity from the "variable-to-maturity" parameter.
 */
package dalnero.lib.stats.sample.factory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.core.utils.data.DateUtils;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.factory.IFactoryForecastSample;
import dalnero.iLib.stats.sample.model.forecast.IForecast;
import dalnero.iLib.stats.sample.model.forecast.IForecastSample;
import dalnero.lib.stats.sample.Sample;
import dalnero.lib.stats.sample.model.forecast.Forecast;
import dalnero.lib.stats.sample.model.forecast.ForecastSample;

import org.xlsx4j.org.apache.poi.ss.usermodel.DateUtil;

public class FactoryForecastSample extends FactorySample implements IFactoryForecastSample {

	/**
	 * Shared by getIssueDatePost and getIssueDatePrior, which each reset it with setTime before
	 * reading the year.
	 */
	private Calendar calendar;

	public FactoryForecastSample() {
		this.calendar = Calendar.getInstance();
	}

	@Override
	public IForecastSample sample(Object[][] rowKeys, Object[][] colKeys, Object[][] values,
			Map<String, Object> params) {

		/* keys */
		Map<String, Object> _params = new LinkedHashMap<>();
		// Level order of the nested sample is column key row 0 first, then row key columns 0 and
		// 1. The date type makes the inherited converter turn the issue-date row key from an Excel
		// serial number into a Date.
		List<String> ranking = Arrays.asList(new String[] { "c0", "r0", "r1" });
		Map<String, String> types = new LinkedHashMap<>();
		types.put("c0", "string");
		types.put("r0", "date");
		types.put("r1", "string");
		_params.put("key-ranking", ranking);
		_params.put("key-types", types);
		Object[] keyIds = new Object[] { "maturity", "issue-date", "forecaster-id" };

		/* observation sample */
		ISample sample = super.sample(rowKeys, colKeys, values, keyIds, false, _params);

		/* forecast sample */
		ISample fcsample = new ForecastSample();
		fcsample.setKeyId(sample.getKeyId());

		/* set */
		Map<String, Number> _keyLevels = new LinkedHashMap<>();
		_keyLevels.put("maturity", 0);
		_keyLevels.put("issue-date", 1);
		_keyLevels.put("forecaster-id", 2);
		((IForecastSample) fcsample).setKeyLevels(_keyLevels);

		/* convert */
		Map<String, Object> maturityMap = (Map<String, Object>) params.get("variable-to-maturity");
		// Recursion starts at level 0 with no variable id or issue date, and each level fills in
		// one of them before the numeric leaves are reached.
		convertToForecastSample(fcsample, sample, maturityMap, null, null, 0);

		return (IForecastSample) fcsample;
	}

	@Override
	public IForecastSample sample(Object[] forecasterIds, Object[] variableIds, Object[][] values,
			Map<String, Object> params) {

		/* observation sample */
		IForecastSample sample = new ForecastSample();

		/* params */
		Double matchWeight = params.containsKey("issue-date-match-weight")
				? ((Number) params.get("issue-date-match-weight")).doubleValue()
				: 0.5;

		// Maturities given as Excel serial numbers become Dates, and entries of other types are
		// dropped. Each variable id read below needs an entry here.
		Map<String, Date> varid2maturity = convertDates((Map<String, Object>) params.get("variable-to-maturity"));
		int ni = forecasterIds.length;
		int nj = variableIds.length;

		// Columns come in pairs: column j holds the Excel serial publish date and column j+1 the
		// forecast value, so variable ids are read only from even columns.
		for (int j = 0; j < nj; j += 2) {

			if (variableIds[j] == null) {
				continue;
			}
			String variableId = variableIds[j].toString().trim();
			sample.add(variableId, new Sample<>());

			/*
			 * loop for forecaster: create issue-date-sample
			 */
			ISample<Date, ISample<Object, IForecast>> _sample = sample.getValue(variableId);

			/* per variable */
			Map<Object, Map<Date, IForecast>> forecasts = new LinkedHashMap<>();

			for (int i = 0; i < ni; i++) {

				if (forecasterIds[i] == null) {
					continue;
				}
				String forecasterId = forecasterIds[i].toString().trim();
				// A forecaster named on several rows shares one map, so its rows compete for the
				// same issue dates.
				if (!forecasts.containsKey(forecasterId)) {
					forecasts.put(forecasterId, new LinkedHashMap<>());
				}
				Map<Date, IForecast> _forecasts = forecasts.get(forecasterId);

				// A pair whose date or value cell is not a Number is skipped, though the
				// forecaster keeps its possibly empty map.
				if (!(values[i][j] instanceof Number) || !(values[i][j + 1] instanceof Number)) {
					continue;
				}

				Date maturityDate = varid2maturity.get(variableId);

				/* issue date */
				Date publishDate = DateUtils.convertNumberExcelToDateJava(((Number) values[i][j]).doubleValue());
				// The publish date is snapped to a quarter end. With the default weight 0.5, used
				// when "issue-date-match-weight" is absent, this is the nearer quarter end.
				Date issueDate = this.getIssueDateStd(publishDate, matchWeight);

				// Forecasts whose snapped issue date lies after the variable's maturity date are
				// dropped.
				if (issueDate.after(maturityDate)) {
					continue;
				}

				/* forecast object */
				IForecast forecast = this.setForecast(((Number) values[i][j + 1]).doubleValue(), forecasterId, issueDate,
						publishDate, varid2maturity, variableId);

				// When two publish dates of one forecaster snap to the same quarter end, the one
				// fewer days away is kept. On a tie the first one seen stays.
				if (!_forecasts.containsKey(issueDate)) {
					_forecasts.put(issueDate, forecast);
				} else {
					IForecast _forecast = _forecasts.get(issueDate);
					Date _publishDate = _forecast.getPublishDate();
					int d = DateUtils.getDayDifference(publishDate, issueDate);
					int _d = DateUtils.getDayDifference(_publishDate, issueDate);
					// use closer date
					if (Math.abs(d) < Math.abs(_d)) {
						_forecasts.put(issueDate, forecast);
					}
				}
			}

			/* set to sample */
			for (Object forecasterId : forecasts.keySet()) {
				Map<Date, IForecast> _forecasts = forecasts.get(forecasterId);
				for (Date issueDateSdt : _forecasts.keySet()) {
					IForecast forecast = _forecasts.get(issueDateSdt);

					// The third-level sample for an issue date is created on first use and shared
					// by all forecasters with that issue date.
					ISample<Object, IForecast> __sample = _sample.getValue(issueDateSdt);
					if (__sample == null) {
						__sample = new Sample<>();
						_sample.add(issueDateSdt, __sample);
					}
					_sample.getValue(issueDateSdt).add(forecasterId, forecast);
				}
			}
		}

		/*
		 * create new forecast sample: ranking by maturity level
		 */
		IForecastSample _sample = new ForecastSample();
		_sample.setKeyId("maturity");
		Map<Integer, String> tenorIdMap = convertNumKeys((Map<Number, String>) params.get("tenor-id-mapping"));

		Map<String, ISample<Date, ISample<Object, IForecast>>> obsmap1 = sample.getValueMap();
		for (ISample<Date, ISample<Object, IForecast>> sample1 : obsmap1.values()) {
			Map<Date, ISample<Object, IForecast>> obsmap2 = sample1.getValueMap();
			for (Date issueDate : obsmap2.keySet()) {
				ISample<Object, IForecast> sample2 = obsmap2.get(issueDate);
				Map<Object, IForecast> obsmap3 = sample2.getValueMap();
				for (Object forecasterId : obsmap3.keySet()) {

					IForecast forecast = obsmap3.get(forecasterId);
					// The maturity in periods is rounded to the nearest whole number to look up
					// the tenor id. For example, 3.9 rounds to 4 and goes under whatever id
					// "tenor-id-mapping" gives for 4, so variables with the same rounded maturity
					// merge under one id.
					int maturity = Math.round(forecast.getMaturity().floatValue());
					String variableId = tenorIdMap.get(maturity);

					if (_sample.getValue(variableId) == null) {
						_sample.add(variableId, new Sample<>());
					}
					ISample<Date, ISample<Object, IForecast>> _sample1 = _sample.getValue(variableId);
					_sample1.setKeyId("issue-date");

					if (_sample1.getValue(issueDate) == null) {
						_sample1.add(issueDate, new Sample<>());
					}
					ISample<Object, IForecast> _sample2 = _sample1.getValue(issueDate);
					_sample2.setKeyId("forecaster-id");
					_sample2.add(forecasterId, forecast);
				}
			}
		}

		return _sample;
	}

	/**
	 * Copies the nested observation sample into fcsample level by level, creating each child with
	 * newInstance and keeping its key id. The key at level 0 is taken as the variable id, at level
	 * 1 as the issue date and at level 2 as the forecaster id. A Number leaf becomes a forecast
	 * whose publish date equals its issue date, and leaves that are neither samples nor numbers
	 * are not copied.
	 */
	private <K, V> void convertToForecastSample(ISample<K, Object> fcsample, ISample<K, V> sample,
			Map<String, Object> varid2maturity, String varId, Date issueDate, int level) {

		Map<K, V> obsmap = sample.getValueMap();
		String forecasterId = null;
		for (K key : obsmap.keySet()) {

			/* keys at each level */
			if (level == 0) {
				varId = key.toString().trim();
			} else if (level == 1) {
				issueDate = (Date) key;
			} else if (level == 2) {
				forecasterId = key.toString().trim();
			}

			V value = obsmap.get(key);
			if (value instanceof ISample) {
				ISample<K, Object> _fcsample = fcsample.newInstance();
				_fcsample.setKeyId(((ISample) value).getKeyId());
				convertToForecastSample(_fcsample, (ISample) value, varid2maturity, varId, issueDate, level + 1);
				fcsample.add(key, _fcsample);
			}
			/* final */
			else if (value instanceof Number) {
				IForecast forecast = this.setForecast(((Number) value).doubleValue(), forecasterId, issueDate,
						issueDate, varid2maturity, varId);
				fcsample.add(key, forecast);
			}
		}
	}

	/**
	 * Fills a forecast and derives whichever of maturity date or maturity in periods is missing,
	 * using periods of nMonthPeriod months, which is 3 by default.
	 */
	private <X> IForecast setForecast(Double value, String forecasterId, Date issueDate, Date publishDate,
			Map<String, X> varid2maturity, String varId) {
		IForecast forecast = new Forecast();
		forecast.setValue(value);
		forecast.setForecasterId(forecasterId);
		forecast.setIssueDate(issueDate);
		forecast.setPublishDate(publishDate);

		Object maturity = varid2maturity.get(varId);
		if (maturity instanceof Date) {
			forecast.setMaturityDate((Date) maturity);
			// For example, an issue date at the end of March and a maturity at the end of the next
			// March give 12 months, so the maturity is 12 / 3 = 4.0 periods.
			int nmonth = DateUtils.getMonthDifference(issueDate, (Date) maturity);
			forecast.setMaturity(nmonth / this.nMonthPeriod);
		} else {
			// Otherwise the entry must be a Double tenor in periods. A tenor of 2.0 places the
			// maturity date 6 months after the issue date, with the month count truncated to int.
			Double tenor = (Double) maturity;
			Date maturityDate = DateUtils.addMonths(issueDate, (int) (this.nMonthPeriod * tenor));
			forecast.setMaturity(tenor);
			forecast.setMaturityDate(maturityDate);
		}
		return forecast;
	}

	/**
	 * Find closer prior or post issue date, the prior distance weighted by
	 * matchWeight and the post distance by (1 - matchWeight)
	 */
	private Date getIssueDateStd(Date publishDate, Double matchWeight) {
		Date datePrior = this.getIssueDatePrior(publishDate);
		Date datePost = this.getIssueDatePost(publishDate);

		int d = DateUtils.getDayDifference(publishDate, datePrior);
		int _d = DateUtils.getDayDifference(publishDate, datePost);

		// weight by period
		return matchWeight * Math.abs(d) <= (1 - matchWeight) * Math.abs(_d) ? datePrior : datePost;
	}

	/**
	 * Returns the first quarter end of the publish year that is strictly after the publish date,
	 * or March 31 of the next year when the date is not before December 31.
	 */
	private Date getIssueDatePost(Date publishDate) {
		this.calendar.setTime(publishDate);
		int year = this.calendar.get(Calendar.YEAR);

		Date mar = DateUtil.parseYYYYMMDDDate(year + "/03/31");
		Date jun = DateUtil.parseYYYYMMDDDate(year + "/06/30");
		Date sep = DateUtil.parseYYYYMMDDDate(year + "/09/30");
		Date dec = DateUtil.parseYYYYMMDDDate(year + "/12/31");
		Date mar_ = DateUtil.parseYYYYMMDDDate((year + 1) + "/03/31");

		if (publishDate.before(mar)) {
			return mar;
		}
		if (publishDate.before(jun)) {
			return jun;
		}
		if (publishDate.before(sep)) {
			return sep;
		}
		if (publishDate.before(dec)) {
			return dec;
		}
		return mar_;
	}

	/**
	 * Returns the latest quarter end not after the publish date, reaching back to December 31 of
	 * the previous year for dates before March 31.
	 */
	private Date getIssueDatePrior(Date publishDate) {
		this.calendar.setTime(publishDate);
		int year = this.calendar.get(Calendar.YEAR);

		Date _dec = DateUtil.parseYYYYMMDDDate((year - 1) + "/12/31");
		Date mar = DateUtil.parseYYYYMMDDDate(year + "/03/31");
		Date jun = DateUtil.parseYYYYMMDDDate(year + "/06/30");
		Date sep = DateUtil.parseYYYYMMDDDate(year + "/09/30");
		Date dec = DateUtil.parseYYYYMMDDDate(year + "/12/31");

		if (publishDate.before(mar)) {
			return _dec;
		}
		if (publishDate.before(jun)) {
			return mar;
		}
		if (publishDate.before(sep)) {
			return jun;
		}
		if (publishDate.before(dec)) {
			return sep;
		}
		return dec;
	}

	private Map<String, Date> convertDates(Map<String, Object> params) {

		Map<String, Date> _params = new LinkedHashMap<>();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value instanceof Date) {
				_params.put(key, (Date) value);
			} else if (value instanceof Number) {
				_params.put(key, DateUtils.convertNumberExcelToDateJava(((Number) value).doubleValue()));
			}
		}
		return _params;
	}

	/**
	 * Keys are truncated to int, so keys such as 4 and 4.0 land on the same entry and the later
	 * one wins.
	 */
	private Map<Integer, String> convertNumKeys(Map<Number, String> params) {

		Map<Integer, String> _params = new LinkedHashMap<>();
		for (Number key : params.keySet()) {
			String value = params.get(key);
			_params.put(key.intValue(), value);
		}
		return _params;
	}
}

package dalnero.iLib.stats.sample.factory;

import java.util.Map;

import dalnero.iLib.stats.sample.model.forecast.IForecastSample;

/**
 * Two sample overloads: one takes values, ids and dates as matrices, the other takes
 * one-dimensional values and dates with variables ordered by the rows of dates.
 */
public interface IFactoryForecastSample extends IFactorySample {

	/**
	 * Fixed key texts; an options map must use these exact strings.
	 */
	public static final String KEY_VARIABLE_ID = "variable-id";
	public static final String KEY_MATURITY_MAP = "variable-to-maturity";
	public static final String KEY_TENOR_ID_MAP = "tenor-id-mapping";
	public static final String KEY_ISSUE_DATE_MATCH_WEIGHT = "issue-date-match-weight";
	
	/**
	 * Time-series data, assuming most of the data is numerical
	 * The variable IDs are mapped to the data; the maturities are then linked
	 * to the IDs using the maps and stored together with the values in a forecast sample.
	 * 
	 * @param values
	 * @param ids
	 * @param dates
	 * @param options
	 * @return
	 */
	IForecastSample sample(Object[][] values, Object[][] ids, Object[][] dates, Map<String, Object> options);

	/**
	 * Time-series data, assuming most of the data is numerical
	 * The variable IDs are mapped to the data; the maturities are then linked
	 * to the IDs using the maps and stored together with the values in a forecast sample.
	 * 
	 * @param values
	 * @param dates
	 * @param variables ordered according to rows in dates
	 * @param options
	 * @return
	 */
	IForecastSample sample(Object[] values, Object[] dates, Object[][] variables, Map<String, Object> options);
	
}

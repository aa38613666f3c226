/*
 * Declares sorting for account samples: reorders a map of samples by a sort key, metric id,
 * included periods and order, and returns entity ids sorted by a metric. The constants are sort
 * parameter ids and sort types.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.sample;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface ISorterAccountSample {

	/**
	 * Parameter ids for the sort settings.
	 */
	public static final String KEY_SORT_AVG_METRIC = "sort-avg-metric";
	public static final String KEY_SORT_REF_METRIC = "sort-ref-metric";
	public static final String KEY_SORT_ORDER = "sort-order";
	public static final String KEY_SORT_TYPE = "sort-type";

	/**
	 * Sort types: none, by names or by values.
	 */
	public static final String KEY_SORT_NONE = "sort-none";
	public static final String KEY_SORT_BY_NAMES = "sort-by-names";
	public static final String KEY_SORT_BY_VALUES = "sort-by-values";

	public void sortAccountSample(Map<String, IAccountSample> samples, String sortKey, String metricId,
			Map<String, Boolean> periodsIncl, String sortOrder);

	public List<String> getEntityIdSorted(IAccountSample sample, String metricName, String orderType, boolean average,
			IAccountSample metricSample);

}

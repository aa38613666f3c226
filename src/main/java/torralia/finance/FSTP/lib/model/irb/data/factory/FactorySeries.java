package torralia.finance.FSTP.lib.model.irb.data.factory;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import torralia.finance.FSTP.lib.data.Series;

import jkr.core.utils.data.DateUtils;

public class FactorySeries {

	/**
	 * A series of the values by date, in date order; entries with the default date or a NaN value
	 * are left out.
	 */
	public Series setSeries(String id, List<Date> dates, List<Double> values) {
		Date dateDft = DateUtils.getDateDefault();
		Map<Date, Double> _values = new TreeMap<>();
		for (int i = 0; i < dates.size(); i++) {
			if (!dates.get(i).equals(dateDft) && !values.get(i).isNaN())
				_values.put(dates.get(i), values.get(i));
		}
		return new Series(id, _values);
	}
}

package torralia.finance.FSTP.lib.data;

import java.util.Date;
import java.util.Map;

/**
 * A dated series of values, e.g. a curve's values at one tenor.
 */
public class Series {
	protected String id;
	protected Map<Date, Double> values;

	public Series(String id, Map<Date, Double> values) {
		this.id = id;
		this.values = values;
	}

	public String getId() {
		return id;
	}

	public Map<Date, Double> getValues() {
		return values;
	}
}

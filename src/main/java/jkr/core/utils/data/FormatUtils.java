package jkr.core.utils.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and values as display text.
 */
public class FormatUtils {

	/** Whole doubles without a decimal part (2.0 as "2"), null as "". */
	public static String format(Object x) {
		if (x instanceof Double && (Double) x == Math.rint((Double) x) && Math.abs((Double) x) < 1e15)
			return String.valueOf(((Double) x).longValue());
		return x == null ? "" : String.valueOf(x);
	}

	/** dd/MM/yyyy */
	public static String format(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	/** with the given number of decimals, e.g. format(1234.567, 1) is "1234.6"; NaN as "NaN" */
	public static String format(Double x, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", x);
	}
}

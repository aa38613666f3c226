package jkr.core.utils.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and numbers as display text.
 */
public class FormatUtils {

	/** up to 4 decimals; null as "null" */
	public static String format(Double x) {
		return x == null ? "null" : new java.text.DecimalFormat("0.####").format(x);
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

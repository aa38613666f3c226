package jkr.core.utils.data;

/**
 * Values as display text.
 */
public class FormatUtils {

	/** Whole doubles without a decimal part (2.0 as "2"), null as "". */
	public static String format(Object x) {
		if (x instanceof Double && (Double) x == Math.rint((Double) x) && Math.abs((Double) x) < 1e15)
			return String.valueOf(((Double) x).longValue());
		return x == null ? "" : String.valueOf(x);
	}
}

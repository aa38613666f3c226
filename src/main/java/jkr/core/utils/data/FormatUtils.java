package jkr.core.utils.data;

/**
 * Numbers as text.
 */
public class FormatUtils {

	/** up to 4 decimals; null as "null" */
	public static String format(Double x) {
		return x == null ? "null" : new java.text.DecimalFormat("0.####").format(x);
	}
}

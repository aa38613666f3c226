package torralia.finance.FSTP.lib.model.irb;

/**
 * Keys of the IRB data (Bloomberg field names of curves and notes) and the units of its rates.
 */
public class ConstantsIRB {

	// curve parameters
	public static final String KEY_CRNCY = "CRNCY";
	public static final String KEY_DAY_CNT_DES = "DAY_CNT_DES";
	public static final String KEY_CPN_FREQ = "CPN_FREQ";
	public static final String KEY_CRNCY_FROM = "CRNCY_FROM";
	public static final String KEY_CRNCY_TO = "CRNCY_TO";
	// note fields
	public static final String KEY_BB_TICKER = "TICKER";
	public static final String KEY_TENOR = "TENOR";
	public static final String KEY_RTG = "RTG";
	public static final String KEY_MATURITY = "MATURITY";
	// output parameter: list of dates
	public static final String KEY_DATE_LIST = "date-list";

	/** Rates are quoted in percent: 5.0 is 5%. */
	public static Double units = 100.0;

	/**
	 * Day count code of a Bloomberg day count description, e.g. "ACT/360" or "ISMA-30/360" give
	 * "ACT/360" and "30/360"; a description naming none of ACT/360, ACT/365, 30/360 and ACT/ACT
	 * is returned trimmed, in upper case.
	 */
	public static String getDayCount(String description) {
		String s = description.trim().toUpperCase();
		for (String code : new String[] {"ACT/360", "ACT/365", "30/360", "ACT/ACT"})
			if (s.contains(code)) return code;
		return s;
	}
}

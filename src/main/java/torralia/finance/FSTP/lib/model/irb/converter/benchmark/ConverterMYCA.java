/*
 * Holds five public string constants, one per MYCA result, with no state or methods.
 */
package torralia.finance.FSTP.lib.model.irb.converter.benchmark;

/**
 * Keys of the MYCA results.
 */
public class ConverterMYCA {

	public static final String KEY_MYCA_YLD_UNADJ = "myca-yields-unadjusted";
	public static final String KEY_MYCA_YLD_ADJ = "myca-yields-adjusted";
	public static final String KEY_MYCA_SWP_ADJ = "myca-swap-adjustment";
	public static final String KEY_MYCA_SPREAD = "myca-spread";
	/**
	 * Names the full output, besides the four single results above.
	 */
	public static final String KEY_MYCA_OUTPUT_FULL = "myca-output-full";
}

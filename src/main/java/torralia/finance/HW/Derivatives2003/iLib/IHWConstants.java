package torralia.finance.HW.Derivatives2003.iLib;

import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;

/**
 * <p>
 * Title: IHWConstants
 * </p>
 * 
 * <p>
 * Description: a collection of constants
 * </p>
 *
 */
public class IHWConstants {
	
	///////////////////////////////////////////////////////////////////////////////////
	// Tree keys
	
	/** data key: dt */
	public static final String KEY_DT = "dt";
	/** data key: tree states */
	public static final String KEY_TREE_STATES = "tree-states";
	/** data key: rf */
	public static final String KEY_RF = "rf";
	/** data key: discount factor */
	public static final String KEY_B = "B";
	/** data key: state price */
	public static final String KEY_P = "p";
		
	///////////////////////////////////////////////////////////////////////////////////
	// Process and option keys
	
	/** data key: drift */
	public static final String KEY_DRIFT = "drift";
	/** data key: drift function */
	public static final String KEY_DRIFT_FN = "drift-function";
	/** data key: volatility */
	public static final String KEY_VOLATILITY = "volatility";
	/** data key: volatility function */
	public static final String KEY_VOLATILITY_FN = "volatility-function";
	/** data key: mean reversion */
	public static final String KEY_MEAN_REVERSION = "mean-reversion";
	/** data key: sample size */
	public static final String KEY_SAMPLE_SIZE = "sample-size";
	/** data key: min sample size */
	public static final String KEY_SAMPLE_SIZE_MIN = "sample-size-min";
	/** parameter settings: option: */
	public static final String PARAM_OPTION = "option";
	/** parameter settings: option: call */
	public static final String OPTION_CALL = DerivativeType.CALL.getLabel();
	/** parameter settings: option: put */
	public static final String OPTION_PUT = DerivativeType.PUT.getLabel();
	/** call option converted from put */
	public static final String OPTION_CONVERT = "convert";
	
	/** method state-prices */
	public static final String METHOD_STATE_PRICES = "state-prices";
	
	///////////////////////////////////////////////////////////////////////////////////
	// Bond keys
	/** bond calculator container */
	public static final String KEY_BOND_CASH_FLOWS = "bond-calculator";
	/** lower bound for bond yield */
	public static final String KEY_YIELD_MIN = "yield-min";
	/** upper bound for bond yield */
	public static final String KEY_YIELD_MAX = "yield-max";
	/** bond yield */
	public static final String KEY_YIELD = "yield";
	/** iteration number for bond yield (YTM) */
	public static final String KEY_YIELD_ITER = "yield-iter";
	/**  flat yield curve or yield term stucture? */
	public static final String KEY_YIELD_TERM_STRUCTURE = "yield-term-structure";
	/** min present value difference in bond yield */
	public static final String KEY_NPV_DELTA = "npv-delta";
	/** min convexity adjustment */
	public static final String KEY_DX_MIN = "dx-min";
	/** max convexity adjustment */
	public static final String KEY_DX_MAX = "dx-max";
	/** min npv diff */
	public static final String KEY_DF_EPS = "dF-eps";
	/** convexity adjustment iteration */
	public static final String KEY_DX_ITER = "dx-iter";
	/** adjust future cash flow to par */
	public static final String KEY_ADJUST_TO_PAR = "adjust-to-par";
	
	/** method: calc value of an option */
	public static final String METHOD_VALUE_OPTION = "value-option";
	
	///////////////////////////////////////////////////////////////////////////////////
	// ch. 23 interest rate problems
	/** method bond yields */
	public static final String METHOD_BOND_YIELDS = "bond-yields";
	/** method par value / quasi-par value */
	public static final String METHOD_PAR_VALUE = "par-value";
	
	/** srm name*/
	public static final String KEY_SRM_NAME = "srm-name";
	
	/** bond price */
	public static final String KEY_BOND_PRICE = "bond-price";
	/** bond price: bullet */
	public static final String KEY_BOND_PRICE_BULLET = "bond-price-bullet";
	/** bond price (clean): bullet */
	public static final String KEY_BOND_PRICE_BULLET_CLEAN = "bond-price-bullet-clean";
	/** bond yield */
	public static final String KEY_BOND_YTM = "bond-ytm";
	/** bond yield: bullet */
	public static final String KEY_BOND_YTM_BULLET = "bond-ytm-bullet";
	/** bond price (full) */
	public static final String SUMMARY_BOND_PRICE_FULL = "Bond price (dirty/full)";
	/** bond price: bullet (full) */
	public static final String SUMMARY_BOND_PRICE_BULLET = "Bond price bullet (dirty/full)";
	
	// validation of HW model (chpt 23)
	/** key: model parameters */
	public static final String KEY_MODEL_PARAMETERS = "model-parameters";
	/** key: yield curve */
	public static final String KEY_YIELD_CURVE = "yield-curve";
	/** key: tenor term structure */
	public static final String KEY_TENOR_TERM_STRUCTURE = "tenor-term-structure";
	/** key: mean (terminal) */
	public static final String KEY_MEAN_TERMINAL = "validate-mean-path";
	/** key: stdev (terminal) */
	public static final String KEY_STDEV_TERMINAL = "validate-stdev-path";
	/** key: test bond price (bullet) */
	public static final String KEY_TEST_BOND_PRICE_BULLET = "validate-price-bond-bullet";
	
	// ch 23 HW model
	public static final String KEY_PRICECLEAN = "price-clean";
	/**
	 * This is the dirty-price key, the counterpart of KEY_PRICECLEAN. Lookups match the string
	 * value, so the two must stay distinct. It is also a different string from KEY_BOND_PRICE and
	 * from the label SUMMARY_BOND_PRICE_FULL.
	 */
	public static final String KEY_PRICEDIRTY = "price-dirty";
	/**
	 * The remaining-tenor key is a different string from KEY_TENOR_TERM_STRUCTURE, so the two
	 * never address the same entry.
	 */
	public static final String KEY_TENOR_REMAINING = "tenor-remaining";
	/**
	 * The coupon-rate key is kept apart from the coupon-frequency key below.
	 */
	public static final String KEY_CPN_RATE = "coupon-rate";
	/**
	 * The value is hyphenated "coupon-frequency". It is not the "couponFrequency" attribute read
	 * by the ch. 23 calculator parameters item.
	 */
	public static final String KEY_CPN_FREQUENCY = "coupon-frequency";
	/**
	 * The value spells out the make-whole name in full, so keys written by hand must use this
	 * string.
	 */
	public static final String KEY_MW_DURATION = "make-whole-duration";
	/**
	 * The value is longer than the constant name suggests (it ends in "-post-make-whole"), so data
	 * keyed by hand must use the full string.
	 */
	public static final String KEY_REDEEM_PREMIUM = "redemption-premium-post-make-whole";
	/**
	 * "option-value" is a data key. METHOD_VALUE_OPTION ("value-option") names a method and is a
	 * different string.
	 */
	public static final String KEY_OPTION_VALUE = "option-value";
	/**
	 * The key for the annuity adjustment factor, matched by its string value.
	 */
	public static final String KEY_ANNUITY_ADJ_FACTOR = "annuity-adjustment-factor";
	/**
	 * The option-premium key is kept separate from KEY_OPTION_VALUE; the two strings must stay
	 * distinct.
	 */
	public static final String KEY_OPTION_PREMIUM = "option-premium";
	
}

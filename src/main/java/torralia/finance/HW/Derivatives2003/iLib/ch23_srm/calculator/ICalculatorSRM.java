package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch01.calculator.ICalculatorDerivativeR1;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Interface to Short-Rate Process Model \( (SRM)\) calculator. 
 * <p>
 * Includes the following {@code ShortRateModel} classes: 
 * RW, Vasicek, CIR, Ho-Lee, HW-Vasicek, HW-CIR:
 * <p>
 * dF = drift dt + volatility dW,
 * <p>
 * calculate (adjustment) annuity;
 * calculate (market) $C_{par}$: 
 * 
 */
public interface ICalculatorSRM<N extends IStateShortRate> extends 
	ICalculatorDerivativeR1<N> {	
			
	public final static String KEY_BOND_CALCULATOR = "bond-calculator";
	
	public final static String KEY_BOND_PARAMS = "bond-parameters";
	
	
	/**
	 * Equal to ICashFlowCalculator.KEY_YIELD_MIN and KEY_YIELD_MAX, so both constants read the
	 * same map entry.
	 */
	public final static String KEY_YIELD_MIN = "yield-min";
	public final static String KEY_YIELD_MAX = "yield-max";	
	
	public final static String KEY_YIELD = "yield";
	public final static String KEY_YIELD_ITER = "yield-iter";
	public final static String KEY_YIELD_TERM_STRUCTURE = "yield-term-structure";
	
	public final static String KEY_NPV_DELTA = "npv-delta";
	public final static String KEY_DX_MIN = "dx-min";
	public final static String KEY_DX_MAX = "dx-max";
	/**
	 * "dF-eps" has an upper-case F; the keys are matched exactly.
	 */
	public final static String KEY_DF_EPS = "dF-eps";	
	public final static String KEY_DX_ITER = "dx-iter";
		
	public final static String KEY_ADJUST_TO_PAR = "adjust-to-par";
	/**
	 * Per the runValueAAF contract, the results are stored under these two keys for each t.
	 */
	public final static String KEY_AAF = "annuity-adjustment-factor";
	public final static String KEY_AAF_CONSTANT = "annuity-adjustment-factor-constant";
	
	/**
	 * Method names are plain strings beside METHOD_STATE_PRICES from ICalculatorDerivativeR1, and
	 * they must stay distinct from it.
	 */
	public final static String METHOD_VALUE_OPTION = "value-option";
	public final static String METHOD_BOND_YIELDS = "bond-yields";
	public final static String METHOD_PAR_VALUE = "par-value";
	
   /** 
    * Runs derivative pricing computations for price (and yield) 
    * for t= 0; adjust annuity adjustment to change the price (yield) 
    * to par value (0.0 for price deviation from par value), 
    * or par coupon to change yield (0.0 for yield deviation from par 
    * coupon for {@code IBond}).
    */
	public Double runYieldPar();	
 
   /** 
    * Runs derivative pricing computations for option-adjusted spread (OAS (z-spread,
    * add a constant to each period spot yields starting from t=0), for 
    * t=0, where bond is sold at par coupon for yield of y = c. 
    * Note: if bond at par coupon yield = c = y = par, 
    * then OAS yield = y - c = 0 => OAS (z-spread) = 0. 
    * Magnitude OAS (z-spread) is to ball-park 
    * negative price and yield deviations from par coupon and price.
    */
	public Double runCouponPar();	
	
   /** 
    * Calculate AAF (annuity adjustment factor), t=0 conditions (for spot
    * rate at t=0 = t=1).
    * Stores values in map key (KEY_AAF, t) and key (KEY_AAF_CONSTANT, t), resp. 
    */	
	public void runValueAAF();

	/**
	 * The outer key is the time index and the inner map gives a price per state node N.
	 */
	public Map<Integer,Map<N,Double>> getAdjustedBulletPrice();
	
	/**
	 * These results are boxed Double values, as is the return of runYieldPar and runCouponPar.
	 */
	public Double getYieldPar();	

	public Double getCouponPar();	

	public Double getAAF();	

	public Double getAAFConstant();	

	public IBondCalculator getBondCalculator();
	
}

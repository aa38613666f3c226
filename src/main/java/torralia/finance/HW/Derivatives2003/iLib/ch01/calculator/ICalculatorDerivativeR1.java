/*
 * Declares the calculator contract for a one-dimensional derivative model over a diffusion state
 * type N, extending the controlled diffusion calculator. Callers name inputs and results with the
 * string keys: time step, risk-free rate, savings account, pricing kernel, drift, volatility, mean
 * reversion and sample sizes. Computation starts with runDerivativePrices or runGreek, and
 * getOption reports the contract type.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch01.calculator;

import torralia.finance.HW.Derivatives2003.iLib.ch01.Greeks;
import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;

import dalnero.iLib.stats.markov.diffusion.calculator.R1.ICalculatorDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;

/**
 * Calculator interface for the spot process $\psi()$ and state-price density deflator $\xi()$ 
 * <p>
 * See Sects. 1.3, 1.4, 1.5, and 1.6 in [HW, (2003)]. 
 */	
public interface ICalculatorDerivativeR1<N extends IStateDiffusionCtrlR1> extends ICalculatorDiffusionCtrlR1<N> { 

	public final static String KEY_dt = "dt";
	
	public final static String KEY_RF = "rf";

	public final static String KEY_B = "B";	// savings account
	public final static String KEY_P = "p";	// pricing kernel 
	
	public final static String KEY_DRIFT = "drift"; // drift
	public final static String KEY_DRIFT_FN = "drift-function"; 	
	public final static String KEY_VOLATILITY = "volatility"; // volatility
	public final static String KEY_VOLATILITY_FN = "volatility-function"; 		
	public final static String KEY_MEAN_REVERSION = "mean-reversion";
	
	public final static String KEY_SAMPLE_SIZE = "sample-size";
	public final static String KEY_SAMPLE_SIZE_MIN = "sample-size-min";

	public final static String PARAM_OPTION= "option";
	/**
	 * Call and put labels come from DerivativeType.getLabel, so these strings always equal the
	 * enum's own labels.
	 */
	public final static String OPTION_CALL = DerivativeType.CALL.getLabel();
	public final static String OPTION_PUT = DerivativeType.PUT.getLabel();
	/**
	 * Unlike call and put, this label is a plain literal with no DerivativeType lookup here.
	 */
	public final static String OPTION_CONVERT = "convert";

	public final static String METHOD_STATE_PRICES = "state-prices"; 
	
	/**
	 * Returns nothing, so callers cannot get results from this call itself.
	 */
	public void runDerivativePrices(); // invoke computations

	/**
	 * The Greek to compute is chosen by the Greeks argument.
	 */
	public void runGreek(Greeks greek); // invoke computations

	public DerivativeType getOption(); // call/put/convert
	
}

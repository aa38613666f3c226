/*
 * Declares a short-rate model over a tree of controlled diffusion states of type N. String keys
 * name the model parameters, the model name and bond results such as price, clean bullet price and
 * yield to maturity. setStateField stores a map from integer index to value under one of these
 * keys.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch23_srm;

import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;

/**
 * Short-Rate Process Model of the Instantaneous Spot Interest Rate Process (SRM) $r_t$ in 
 * [HW, (2003)].
 * 
 */
public interface IShortRateModel<N extends IStateShortRate> extends ITreeDiffusionCtrlR1<N> {

	/**
	 * These three strings match the drift, mean-reversion and volatility keys in
	 * ICalculatorDerivativeR1, so either constant reads the same map entry.
	 */
	public final static String KEY_DRIFT = "drift";
	public final static String KEY_MEAN_REVERSION = "mean-reversion";
	public final static String KEY_VOLATILITY = "volatility";
	
	public final static String KEY_SRM_NAME = "srm-name";
	
	
	public final static String KEY_BOND_PRICE = "bond-price"; // values(i)
	public final static String KEY_BOND_PRICE_BULLET = "bond-price-bullet"; // priceB
	public final static String KEY_BOND_PRICE_BULLET_CLEAN = "bond-price-bullet-clean"; // priceB
	public final static String KEY_BOND_YTM = "bond-ytm"; // yield
	public final static String KEY_BOND_YTM_BULLET = "bond-ytm-bullet";

	/**
	 * The integer keys index the map entries and the string key names the field being set.
	 */
	public void setStateField(Map<Integer, Object> field, String key);
		
}

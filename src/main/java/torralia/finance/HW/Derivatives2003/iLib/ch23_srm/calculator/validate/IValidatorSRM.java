package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.validate;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * Compares model values of the short-rate process with numeric values from its calculator. The
 * comparison covers the mean and sigma paths, terminal and implied moments, and bullet bond prices
 * and yields. N ties the validator to one state type.
 */
public interface IValidatorSRM<N extends IStateShortRate> {

	/**
	 * Keys naming the three validation checks: mean path, standard deviation path and bullet bond
	 * price. They are the keys used in the validation output map.
	 */
	public static final String KEY_VALIDATE_MEAN_PATH = "validate-mean-path";
	public static final String KEY_VALIDATE_STDEV_PATH = "validate-stdev-path";
	public static final String KEY_VALIDATE_BOND_PRICE_BULLET = "validate-price-bond-bullet";

	/**
	 * Get Calculator Parameter
	 * 
	 * @return
	 */
	public ICalculatorParameterSRM<N> getCalculatorParameterSRM();

	/**
	 * Get Calculator
	 * 
	 * @return
	 */
	public ICalculatorSRM<N> getCalculatorSRM();

	/**
	 * Get model Mean
	 * 
	 * @return
	 */
	public Map<Integer, Double> getModelMean();

	/**
	 * Get estimated Mean
	 * 
	 * @return
	 */
	public Map<Integer, Double> getNumericMean();

	/**
	 * Get model Sigma
	 * 
	 * @return
	 */
	public Map<Integer, Double> getModelSigma();

	/**
	 * Get estimated Sigma
	 * 
	 * @return
	 */
	public Map<Integer, Double> getNumericSigma();

	/**
	 * Get model terminal Mean
	 * 
	 * @param T
	 * @return
	 */
	public Double meanTerminal(Double T);

	/**
	 * Get model terminal Sigma
	 * 
	 * @param T
	 * @return
	 */
	public Double sigmaTerminal(Double T);

	/**
	 * Get model implied Mean
	 * 
	 * @param T
	 * @param TTm
	 * 
	 * @return
	 */
	public Double meanImplied(Double T, Double TTm);

	/**
	 * Get model implied Sigma
	 * 
	 * @param T
	 * @param TTm
	 * @param sigma
	 * @return
	 */
	public Double sigmaImplied(Double T, Double TTm, Double sigma);

	/**
	 * Generate state path
	 * 
	 * @param timeLimit
	 * @return
	 */
	public Map<Integer, Double> getStatePath(Double timeLimit);

	/**
	 * Generate model bond prices
	 * 
	 * @param ys
	 * @return
	 */
	public Map<Integer, Double> getModelPriceBullet(Map<Integer, Double> ys);

	/**
	 * Generate model bond yields
	 * 
	 * @param YtMs
	 * @return
	 */
	public Map<Integer, Double> getModelYieldBullet(Map<Integer, Double> YtMs);

	/**
	 * Generate simulation bond price
	 * 
	 * @param timeLimit
	 * @return
	 */
	public Map<Integer, Double> getNumericPriceBullet(Double timeLimit);

	/**
	 * Generate model bond price
	 * 
	 * @param TMm
	 * @return
	 */
	public Map<Integer, Double> getModelPriceBullet(Double TMm);

}

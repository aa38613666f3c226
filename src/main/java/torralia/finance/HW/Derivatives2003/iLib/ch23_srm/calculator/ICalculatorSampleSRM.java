package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Interface to Short-Rate Process Model (SRM) calculator for a sample of bonds {@code List<Map<String,Object>> bondSampleParameters}
 * along with the calculation of the (market) $C_{par}$. 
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
public interface ICalculatorSampleSRM<N extends IStateShortRate> extends 
	ICalculatorSRM<N> {
			
	/**
	 * The sample is held as a list of parameter maps, one Map<String,Object> per bond.
	 */
	public final static String KEY_BOND_SAMPLE_PARAMS = "bond-sample-parameters";
	
   /** 
    * Gets {@code List<Map<String,Object>> bondParams}. 
    */
	public List<Map<String,Object>> getBondSampleParameters();

   /** 
    * Gets {@code List<Map<String,Double>>} samplePrices. 
    * 
    * @return samplePrices {@code List<Map<String,Double>>} bond sample prices
    */
	public List<Map<String,Double>> getSamplePrices();
	
}

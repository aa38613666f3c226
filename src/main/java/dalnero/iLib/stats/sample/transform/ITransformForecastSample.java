package dalnero.iLib.stats.sample.transform;

import dalnero.iLib.stats.sample.ISample;

/**
 * Interface which handles {@link IForecastSample}s operations
 * <br/><br/>
 * 
 * Sample will be high demanding in generics. In any case all the samples will
 * be of type ISample<String[],Double> (the key array being an array instead of
 * List). The array will be and generally of length 2: variable ID and then maturity.
 * <br/><br/>
 * 
 * The numerical values will be maintained as Double on the value-array as to stick with the ISample framework.
 * This will mean that the maturity (input) will be cast to Double; however,
 * e.g. no internal rounding will be undertaken.
 */
public interface ITransformForecastSample extends ITransformSample {

	/**
	 * @param sample: sample on which subsample is performed
	 * @return
	 */
	<K, V> ISample<K, V> atMaturity(ISample<K, V> sample);
	
}

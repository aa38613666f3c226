package dalnero.iLib.stats.sample.transform;

import dalnero.iLib.stats.sample.ISample;

/**
 * Example: factors 2 and -1 with values 3 and 1 at one key give 2*3 - 1*1 = 5 for that key.
 */
public interface ITransformNumericSample {

	/**
	 * Compute the factor1 * sample1 + factor2 * sample2, given their 
	 * key types.
	 * 
	 * @param factor1
	 * @param sample1
	 * @param factor2
	 * @param sample2
	 * @return
	 */
	<K> ISample<K, Double> linsum(Double factor1, ISample<K, Double> sample1, Double factor2, ISample<K, Double> sample2);
	
}

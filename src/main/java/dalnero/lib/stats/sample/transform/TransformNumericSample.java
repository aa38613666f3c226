/*
 * Offers numeric operations on samples and hands structural work to a TransformSample. linsum
 * returns a deep copy of sampleA made by that helper.
 */
package dalnero.lib.stats.sample.transform;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.transform.ITransformNumericSample;
import dalnero.iLib.stats.sample.transform.ITransformSample;

public class TransformNumericSample implements ITransformNumericSample {

	private ITransformSample transformSample = new TransformSample();
	
	@Override
	public <K> ISample<K, Double> linsum(Double a, ISample<K, Double> sampleA, Double b, ISample<K, Double> sampleB) {
		ISample<K, Double> sampleC = transformSample.copy(sampleA);
		
		return sampleC;
	}

}

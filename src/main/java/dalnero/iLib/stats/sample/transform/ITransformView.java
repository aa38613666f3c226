/*
 * Declares two view transforms on Object-keyed samples: swapping two named keys, and reordering
 * keys by a list.
 */
package dalnero.iLib.stats.sample.transform;

import java.util.List;

import dalnero.iLib.stats.sample.ISample;

public interface ITransformView {

		<V> ISample<Object,V> swap(ISample<Object,V> sample, String key1, String key2);
		<V> ISample<Object,V> permutate(ISample<Object,V> sample, List<String> keyOrder);
	
}

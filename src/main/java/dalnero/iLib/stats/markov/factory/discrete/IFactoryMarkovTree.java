/*
 * Declares the generic contract for factories that build discrete Markov trees whose states N hold
 * values of type X. A converter and per-tree parameter setters sit beside two build overloads that
 * take an id, a start time t0, an initial value x0 and a list of values. Both builds can throw
 * MarkovException.
 */
package dalnero.iLib.stats.markov.factory.discrete;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.utils.converter.ConverterMarkov;

public interface IFactoryMarkovTree<X, N extends IStateMarkov<X>>
{
	//keys fields
	static final String KEY_IS_STATIC = "IS_STATIC";	
	static final String KEY_PROBABILITY_MIN = "PROBABILITY_MIN";
	
	ConverterMarkov<X, N> getConverter();
	
	void setParameters(ITreeMarkov<X, N> tree, Map<String, Object> params);

	void setParameter(ITreeMarkov<X, N> tree, String key, Object value);

	ITreeMarkov<X, N> buildMarkovTree(String id, int t0, X x0, List<X> xList, Object xType, 
			Map<String, Object> treeParams) throws MarkovException;
	
	ITreeMarkov<X, N> buildMarkovTree(String id, int t0, X x0, List<X> xList, int xType, List<Integer> nList, 
			Map<Integer, Boolean> mapFlags, Object xList2, Object xType2, 
			Map<String, Object> treeParams) throws MarkovException;
}

/*
 * Narrows the Markov tree factory to real-valued states by fixing X as Double. It adds build
 * overloads that return ITreeMarkovR1 and are configured through the X-min, X-max, X-count and
 * X-type keys.
 */
package dalnero.iLib.stats.markov.factory.discrete.R1;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.iLib.stats.markov.factory.discrete.IFactoryMarkovTree;
import dalnero.lib.stats.markov.exception.MarkovException;

public interface IFactoryMarkovTreeR1<N extends IStateMarkovR1> extends IFactoryMarkovTree<Double, N>
{
	//keys fields
	static final String KEY_XMIN = "X-min";	
	static final String KEY_XMAX = "X-max";
	static final String KEY_XN = "X-count";	//number of variable x states
	static final String KEY_XTYPE = "X-type";
	
	/**
	 * String values grouped with the X-type key.
	 */
	static final String TYPE_UNIFORM = "uniform";
	static final String TYPE_LOG_UNIFORM = "log-uniform";
	
	/**
	 * The min argument is an Object, so its accepted form is decided by the implementing factory.
	 */
	ITreeMarkovR1<N> buildMarkovTree(String id, int t0, Double x0, Object treeType, Object min, 
			Map<String, Object> params) throws MarkovException;

	ITreeMarkovR1<N> buildMarkovTree(String id, int t0, Double x0, Object treeType, int xType, 
			List<Integer> xmax, Map<Integer, Boolean> xflags, Object min, Object max, 
			Map<String, Object> treeParams) throws MarkovException;	
}

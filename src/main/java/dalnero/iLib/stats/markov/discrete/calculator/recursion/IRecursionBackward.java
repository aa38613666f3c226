package dalnero.iLib.stats.markov.discrete.calculator.recursion;

import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Interface for classes performing algorithms to solve backward recursion relationships associated with 
 * Markov trees of type T<X,N> under an objective and subjective probability threshold
 * @param <X> field type of Markov tree states (e.g. R^1, R^D)
 * @param <N> tree node type (must implement IStateMarkov)
 */
public interface IRecursionBackward<X,N extends IStateMarkov<X>> {
	
	/**
	 * Set objective function for recursion relationship
	 * @param mkv Markov chain data object
	 * @param objective functional representing objective of Markov tree
	 */
	void setObjectiveMapping(ITreeMarkov<X,N> mkv, Object objective);
	
	/**
	 * Set discount function for recursion relationship
	 * @param mkv Markov chain data object
	 * @param discount functional representing discount of Markov tree
	 */
	void setDiscountMapping(ITreeMarkov<X,N> mkv, Object discount);
	
	/**
	 * Run backward recursion algorithm to obtain value of option V(S,t)
	 * @param mkv Markov tree data object
	 * @return constant value of process being formally the inverse of the sub-discount to t=0
	 */
	Double runBackwardRecursion(ITreeMarkov<X,N> mkv);
	
	/** @return value mapping */
	Map<Integer,Map<N,Double>> getValueMapping();
	
	/** @return objective mapping */
	Map<Integer,Map<N,Double>> getObjectiveMapping();
	
	/** @return discount mapping */
	Map<Integer,Map<N,Double>> getDiscountMapping();
}

package dalnero.iLib.stats.markov.discrete.calculator.recursion;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.math.function.IFunctionXY;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;

/**
 * Interface for classes performing algorithms to solve backward recursion relationships associated with 
 * Markov trees of type T<<X,Y>N> under an objective and subjective probability threshold
 * @param <X> field type of Markov tree states (e.g. R^1, R^D)
 * @param <Y> field action type on states (e.g. R^1, R^D, {0,1})
 * @param <N> tree node type (must implement IStateMarkovCtrl)
 */
public interface IRecursionBackwardCtrl<X,Y,N extends IStateMarkovCtrl<X,Y>> 
	extends IRecursionBackward<X,N> {
	
	/**
	 * Set objective (single argument) and discount functions parameters for recursion relationship
	 * @param mkv Markov chain data object
	 * @param objective functional representing objective of Markov tree
	 * @param discount functional representing discount of Markov tree
	 */
	void setParameters(ITreeMarkovCtrl<X,Y,N> mkv, IFunctionX<List<Object>,Double> objective,
			IFunctionX<List<Object>,Double> discount);

	/**
	 * Set objective (double argument) and discount functions parameters for recursion relationship
	 * @param mkv Markov chain data object
	 * @param objective functional representing objective of Markov tree
	 * @param discount functional representing discount of Markov tree
	 */
	void setParameters(ITreeMarkovCtrl<X,Y,N> mkv, IFunctionXY<X,IActionMarkov<Y>,Double> objective,
			IFunctionX<List<Object>,Double> discount);
	
	/**
	 * Run backward recursion algorithm to obtain value of option V(S,t)
	 * @param mkv Markov tree data object
	 * @return constant value of process being formally the inverse of the sub-discount to t=0
	 */
	Double runBackwardRecursion(ITreeMarkovCtrl<X,Y,N> mkv);
	
	/**
	 * Run backward recursion algorithm to obtain value of option V(S,t)
	 * @param mkv Markov tree data object (can be N-dimensional)
	 * @param isAlreadyOptimal true if process is already optimal and therefore does not need to be vectorized to build on methods
	 * @return constant value of process being formally the inverse of the sub-discount to t=0
	 */
	Double runBackwardRecursion(ITreeMarkovCtrl<X,Y,N> mkv, boolean isAlreadyOptimal);
	
	/** @return control mapping */
	Map<Integer,Map<N,IActionMarkov<Y>>> getControlMapping();
	
	/** @return objective control mapping */
	Map<Integer,Map<N,Map<IActionMarkov<Y>,Double>>> getObjectiveCtrlMapping();
	
	/** @return value control mapping */
	Map<Integer,Map<N,Map<IActionMarkov<Y>,Double>>> getValueCtrlMapping();
}

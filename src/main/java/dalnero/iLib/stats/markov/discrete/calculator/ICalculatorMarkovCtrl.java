/*
 * Extends the Markov calculator with results per action: the objective and the value of every
 * action at each node, and the action chosen at each node, all keyed by period and then by node.
 */
package dalnero.iLib.stats.markov.discrete.calculator;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;

/**
 * Calculator of a controlled Markov tree: the backward recursion chooses an action at each node.
 */
public interface ICalculatorMarkovCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends ICalculatorMarkov<X, N> {

	void setCalculator(ITreeMarkovCtrl<X, Y, N> mkv, Map<String, Object> calcParams);

	/**
	 * Narrowed return type, so that callers get the controlled tree without a cast.
	 */
	@Override
	ITreeMarkovCtrl<X, Y, N> getMarkovProcess();

	Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> getObjectiveCtrlMapping();

	Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> getValueCtrlMapping();

	IFunctionX<List<Object>, IActionMarkov<Y>> getControlFunction();

	Map<Integer, Map<N, IActionMarkov<Y>>> getControlMapping();
}

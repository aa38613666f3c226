package dalnero.iLib.stats.markov.discrete.state;

import java.util.Map;
import java.util.Set;

/**
 * Node of a controlled Markov tree: its children depend on the action taken; the plain
 * getChildren follows the node's current action.
 */
public interface IStateMarkovCtrl<X, Y> extends IStateMarkov<X> {

	<N> Set<N> getChildren(IActionMarkov<Y> action);

	<N> Double getChildProbability(IActionMarkov<Y> action, N child);

	<N> void setActionChildProbabilities(Map<IActionMarkov<Y>, Map<N, Double>> Q);

	IActionMarkov<Y> getAction();

	void setAction(IActionMarkov<Y> action);
}

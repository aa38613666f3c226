package dalnero.iLib.stats.markov.discrete.tree;

import java.util.List;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;

/**
 * Controlled Markov tree: the actions are the pairs of mode actions and state actions.
 */
public interface ITreeMarkovCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends ITreeMarkov<X, N> {

	IActionMarkov<Y> getActionDefault();

	void setActionDefault(IActionMarkov<Y> action);

	List<IActionMarkov<Y>> getActions();

	/** Sets the default action on every node. */
	void setActionsDefault();

	List<Y> getStateActions();

	List<Integer> getModeActions();

	void setActions(List<Integer> modeActions, List<Y> stateActions);
}

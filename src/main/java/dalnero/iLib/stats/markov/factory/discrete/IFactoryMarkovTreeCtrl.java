package dalnero.iLib.stats.markov.factory.discrete;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;

public interface IFactoryMarkovTreeCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends IFactoryMarkovTree<X, N> {

	/** Sets on every node the action that control gives for (t*dt, mode, x). */
	void setControlFunction(ITreeMarkovCtrl<X, Y, N> tree, IFunctionX<List<Object>, IActionMarkov<Y>> control);
}

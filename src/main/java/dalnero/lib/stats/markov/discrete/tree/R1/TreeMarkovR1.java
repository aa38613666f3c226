/*
 * Markov tree of real-valued states; its node factory makes StateMarkovR1 nodes.
 */
package dalnero.lib.stats.markov.discrete.tree.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.lib.stats.markov.discrete.state.R1.StateMarkovR1;
import dalnero.lib.stats.markov.discrete.tree.TreeMarkov;

public class TreeMarkovR1<N extends IStateMarkovR1> extends TreeMarkov<Double, N> implements ITreeMarkovR1<N> {

	@SuppressWarnings("unchecked")
	@Override
	public N newNodeInstance(Double x, int mode, int t) {
		// The cast is unchecked, so N must be a type that StateMarkovR1 satisfies.
		return (N) new StateMarkovR1(x, mode, t);
	}
}

package dalnero.iLib.stats.markov.discrete.calculator.recursion;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Forward recursion: the probability of each node from the start node, and the cumulative
 * probabilities in the order of each level.
 */
public interface IRecursionForward<X, N extends IStateMarkov<X>> {

	void runStateDistribution(ITreeMarkov<X, N> mkv);

	void smoothStateFunction(ITreeMarkov<X, N> mkv, String method);
}

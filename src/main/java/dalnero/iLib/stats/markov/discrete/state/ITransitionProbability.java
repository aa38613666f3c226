package dalnero.iLib.stats.markov.discrete.state;

import java.util.Map;

/**
 * Transition probabilities of one period: child nodes and their probabilities for a node.
 */
public interface ITransitionProbability<X, N> {

	Map<N, Double> getNodeProbabilities(N node);
}

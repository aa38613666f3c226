package dalnero.iLib.stats.markov.discrete.state;

import java.util.Map;

/**
 * Transition probabilities of one period per action; getNodeProbabilities gives the rows of the
 * default action y0.
 */
public interface ITransitionProbabilityCtrl<X, Y, N> extends ITransitionProbability<X, N> {

	void setActionNodeProbabilities(Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Q, IActionMarkov<Y> y0);

	Map<IActionMarkov<Y>, Map<N, Double>> getActionNodeProbabilities(N node);
}

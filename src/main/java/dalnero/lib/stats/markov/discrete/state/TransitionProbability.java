package dalnero.lib.stats.markov.discrete.state;

import java.util.LinkedHashMap;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.ITransitionProbability;

/**
 * Transition probabilities of one period: rows of child nodes by node (empty for a node with no
 * row).
 */
public class TransitionProbability<X, N> implements ITransitionProbability<X, N> {

	protected Map<N, Map<N, Double>> Q = new LinkedHashMap<>();

	public TransitionProbability() {
	}

	public TransitionProbability(Map<N, Map<N, Double>> Q) {
		this.Q = Q;
	}

	@Override
	public Map<N, Double> getNodeProbabilities(N node) {
		Map<N, Double> Qn = Q.get(node);
		return Qn == null ? new LinkedHashMap<>() : Qn;
	}
}

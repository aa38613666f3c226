/*
 * Holds a period's rows for every action and, for one node, collects the row it has under each
 * action.
 */
package dalnero.lib.stats.markov.discrete.state;

import java.util.LinkedHashMap;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.ITransitionProbabilityCtrl;

/**
 * Transition probabilities of one period by action; the plain rows are those of the default
 * action y0.
 */
public class TransitionProbabilityCtrl<X, Y, N> extends TransitionProbability<X, N> implements ITransitionProbabilityCtrl<X, Y, N> {

	protected Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Qa = new LinkedHashMap<>();

	@Override
	public void setActionNodeProbabilities(Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Q, IActionMarkov<Y> y0) {
		this.Qa = Q;
		// The default action's row map is shared with Qa, not copied, so a change made through
		// either one shows in both.
		this.Q = Q.containsKey(y0) ? Q.get(y0) : new LinkedHashMap<>();
	}

	@Override
	public Map<IActionMarkov<Y>, Map<N, Double>> getActionNodeProbabilities(N node) {
		Map<IActionMarkov<Y>, Map<N, Double>> Qn = new LinkedHashMap<>();
		// Actions without a row for the node are left out, and the result follows Qa's order.
		for (IActionMarkov<Y> a : Qa.keySet())
			if (Qa.get(a).containsKey(node))
				Qn.put(a, Qa.get(a).get(node));
		return Qn;
	}
}

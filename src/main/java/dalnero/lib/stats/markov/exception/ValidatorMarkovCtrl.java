package dalnero.lib.stats.markov.exception;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;

public class ValidatorMarkovCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends ValidatorMarkov<X, N> {

	/**
	 * Q by time, action, state and next state (kind "state" or "mode"): every row sums to 1.
	 */
	public void validateMapCtrl(Map<?, ?> Q, List<Double> time, List<?> actions, List<?> states, String kind) throws MarkovException {
		validateMap(Q, 3, kind);
	}

	/**
	 * Every node of the period has a row under every action of the tree.
	 */
	public void validateTransitionMapCompleteness(ITreeMarkovCtrl<X, Y, N> tree, Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Q,
			Map<Integer, List<N>> nodes) throws MarkovException {
		for (IActionMarkov<Y> a : tree.getActions())
			for (List<N> mnodes : nodes.values())
				for (N node : mnodes)
					if (Q.get(a) == null || Q.get(a).get(node) == null)
						throw new MarkovException("No transition probabilities for node " + node + " under action " + a);
	}
}

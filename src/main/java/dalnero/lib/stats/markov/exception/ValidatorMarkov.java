package dalnero.lib.stats.markov.exception;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Checks of Markov trees and their inputs; each failure throws a MarkovException.
 */
public class ValidatorMarkov<X, N extends IStateMarkov<X>> {

	protected static final double EPS = 1e-6;

	public void validateCalculatorInputs(IFunctionX<List<Object>, Double> discount, IFunctionX<List<Object>, Double> objective) throws MarkovException {
		if (discount == null || objective == null)
			throw new MarkovException("The calculator needs a discount and an objective function");
	}

	/**
	 * Every node before the last period has children, with probabilities summing to 1.
	 */
	public void validateTreeStructure(ITreeMarkov<X, N> tree) throws MarkovException {
		for (int t = tree.getStartPeriod(); t < tree.getLastPeriod(); t++) {
			for (N node : tree.getNodes().get(t)) {
				double P = 0;
				for (N child : node.<N>getChildren())
					P += node.getChildProbability(child);
				if (Math.abs(P - 1) > EPS)
					throw new MarkovException("Node " + node + " has transition probabilities summing to " + P + " (a state without a row in Q?)");
			}
		}
	}

	/**
	 * Each row {x': p} found depth levels down Q has probabilities in [0,1] summing to 1.
	 */
	public void validateMap(Map<?, ?> Q, int depth, String kind) throws MarkovException {
		for (Object key : Q.keySet()) {
			Object Qk = Q.get(key);
			if (depth > 1) {
				validateMap((Map<?, ?>) Qk, depth - 1, kind);
				continue;
			}
			double P = 0;
			for (Object p : ((Map<?, ?>) Qk).values()) {
				double _p = ((Number) p).doubleValue();
				if (_p < -EPS || _p > 1 + EPS)
					throw new MarkovException("Transition probability " + _p + " of the " + kind + " " + key + " is not in [0,1]");
				P += _p;
			}
			if (Math.abs(P - 1) > EPS)
				throw new MarkovException("Transition probabilities of the " + kind + " " + key + " sum to " + P + ", not 1");
		}
	}
}

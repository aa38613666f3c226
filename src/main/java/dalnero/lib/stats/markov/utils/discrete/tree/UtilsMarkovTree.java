package dalnero.lib.stats.markov.utils.discrete.tree;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

public class UtilsMarkovTree {

	/**
	 * @return the node of the sorted list equal to the probe in mode and state; for a numeric state
	 * with no equal, the node of the probe's mode with the nearest state (null if none)
	 */
	public static <N extends IStateMarkov<?>> N getNode(List<N> nodes, N probe) {
		N _node = null;
		double dmin = Double.POSITIVE_INFINITY;
		for (N node : nodes) {
			if (!node.getMode().equals(probe.getMode())) continue;
			Object x = node.getState(), x0 = probe.getState();
			if (x == null ? x0 == null : x.equals(x0)) return node;
			if (x instanceof Number && x0 instanceof Number) {
				double d = Math.abs(((Number) x).doubleValue() - ((Number) x0).doubleValue());
				if (d < dmin) {
					dmin = d;
					_node = node;
				}
			}
		}
		return _node;
	}

	/**
	 * @return by period (start to last-1), each node's children and their probabilities
	 */
	public static <X, N extends IStateMarkov<X>> Map<Integer, Map<N, Map<N, Double>>> getTransitionProbabilities(ITreeMarkov<X, N> tree) {
		Map<Integer, Map<N, Map<N, Double>>> Q = new LinkedHashMap<>();
		for (int t = tree.getStartPeriod(); t < tree.getLastPeriod(); t++) {
			Map<N, Map<N, Double>> Qt = new LinkedHashMap<>();
			for (N node : tree.getNodes().get(t)) {
				Map<N, Double> Qn = new LinkedHashMap<>();
				for (N child : node.<N>getChildren())
					Qn.put(child, node.getChildProbability(child));
				Qt.put(node, Qn);
			}
			Q.put(t, Qt);
		}
		return Q;
	}
}

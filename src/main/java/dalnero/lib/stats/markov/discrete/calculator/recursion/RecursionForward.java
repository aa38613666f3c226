/*
 * Propagates state probabilities forward through the tree level by level and then derives each
 * level's cumulative probabilities. Smoothing reworks the probabilities and refreshes the
 * cumulative ones the same way.
 */
package dalnero.lib.stats.markov.discrete.calculator.recursion;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionForward;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Forward recursion p(child) = sum over parents of p(parent)*q from the start level's
 * probabilities; the cumulative probabilities then run over each level in node order.
 */
public class RecursionForward<X, N extends IStateMarkov<X>> implements IRecursionForward<X, N> {

	@Override
	public void runStateDistribution(ITreeMarkov<X, N> tree) {
		Map<Integer, List<N>> nodes = tree.getNodes();
		// Later levels are zeroed because children accumulate from several parents; the start
		// level keeps its probabilities as the input.
		for (int t = tree.getStartPeriod() + 1; t <= tree.getLastPeriod(); t++)
			for (N node : nodes.get(t))
				node.setStateProbability(0.);
		// Periods run in increasing order, so each level's probabilities are complete before they
		// are pushed to the next level.
		for (int t = tree.getStartPeriod(); t < tree.getLastPeriod(); t++)
			for (N node : nodes.get(t))
				for (N child : node.<N>getChildren())
					child.setStateProbability(child.getStateProbability() + node.getStateProbability() * node.getChildProbability(child));
		setCumulativeProbabilities(tree);
	}

	/**
	 * Smooths each level's probabilities with the weights (1/4, 1/2, 1/4) of neighbouring nodes,
	 * keeping the level's total.
	 */
	@Override
	public void smoothStateFunction(ITreeMarkov<X, N> tree, String method) {
		for (List<N> level : tree.getNodes().values()) {
			int n = level.size();
			double[] p = new double[n], q = new double[n];
			double P = 0, Q = 0;
			for (int i = 0; i < n; i++)
				P += p[i] = level.get(i).getStateProbability();
			// End nodes reuse their own value for the missing neighbour; e.g. p = (1, 0, 0) gives
			// q = (0.75, 0.25, 0).
			for (int i = 0; i < n; i++)
				Q += q[i] = 0.5 * p[i] + 0.25 * (i > 0 ? p[i - 1] : p[i]) + 0.25 * (i < n - 1 ? p[i + 1] : p[i]);
			// Scaling by P/Q keeps the level's total, and an all-zero level stays unchanged.
			for (int i = 0; i < n; i++)
				level.get(i).setStateProbability(Q > 0 ? q[i] * P / Q : p[i]);
		}
		setCumulativeProbabilities(tree);
	}

	/**
	 * Running sums in list order, so a level's last node holds the level's total.
	 */
	protected void setCumulativeProbabilities(ITreeMarkov<X, N> tree) {
		for (List<N> level : tree.getNodes().values()) {
			double P = 0;
			for (N node : level)
				node.setStateCumulativeProbability(P += node.getStateProbability());
		}
	}
}

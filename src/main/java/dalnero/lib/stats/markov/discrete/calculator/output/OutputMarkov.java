package dalnero.lib.stats.markov.discrete.calculator.output;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import dalnero.iLib.stats.markov.discrete.calculator.output.IOutputMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Tables of a Markov tree: one row per period, one column per slot. The slots are, mode by mode,
 * the tree's states (one slot for an absorbing mode); a slot with no node in the period is null.
 */
public abstract class OutputMarkov<X, N extends IStateMarkov<X>> implements IOutputMarkov<X, N> {

	protected ITreeMarkov<X, N> markovProcess;

	@Override
	public void setMarkovProcess(ITreeMarkov<X, N> markovProcess) {
		this.markovProcess = markovProcess;
	}

	@Override
	public List<List<Number>> getMapAsArray(Map<Integer, Boolean> isAbsorbingMode, Map<Integer, Map<N, Double>> F) {
		List<List<Number>> A = new ArrayList<>();
		for (Integer t : markovProcess.getNodes().keySet())
			A.add(getRow(isAbsorbingMode, t, n -> F.get(t) == null ? null : F.get(t).get(n)));
		return A;
	}

	/** @return the table of a node field (getNumericField) */
	public List<List<Number>> getFieldAsArray(String key) {
		List<List<Number>> A = new ArrayList<>();
		for (Integer t : markovProcess.getNodes().keySet())
			A.add(getRow(markovProcess.isAbsorbingMode(), t, n -> getNumericField(n, key)));
		return A;
	}

	/** @return the row of period t: f of each slot's node */
	protected List<Number> getRow(Map<Integer, Boolean> isAbsorbingMode, int t, Function<N, Number> f) {
		List<Number> row = new ArrayList<>();
		List<N> nodes = markovProcess.getNodes().get(t);
		for (int m : markovProcess.getModes()) {
			boolean isAbsorbing = isAbsorbingMode != null && Boolean.TRUE.equals(isAbsorbingMode.get(m));
			for (X x : isAbsorbing ? new ArrayList<X>() : markovProcess.getStates()) {
				N node = getNode(nodes, m, x, false);
				row.add(node == null ? null : f.apply(node));
			}
			if (isAbsorbing) {
				N node = getNode(nodes, m, null, true);
				row.add(node == null ? null : f.apply(node));
			}
		}
		return row;
	}

	protected N getNode(List<N> nodes, int m, X x, boolean anyState) {
		for (N node : nodes)
			if (node.getMode() == m && (anyState || x.equals(node.getState())))
				return node;
		return null;
	}

	/**
	 * @return the node's state or stats-distribution (state probability); null for other keys
	 */
	protected Number getNumericField(N node, String key) {
		switch (key) {
		case "state": return node.getState() instanceof Number ? (Number) node.getState() : null;
		case "stats-distribution": return node.getStateProbability();
		default: return null;
		}
	}
}

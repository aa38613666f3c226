/*
 * Keeps a tree's levels by period together with its states, modes, absorbing flags and named
 * parameters. setChildNodes creates level t+1 from a map of parents to children and records each
 * child's parents.
 */
package dalnero.lib.stats.markov.discrete.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.lib.stats.markov.discrete.state.StateMarkov;

/**
 * Markov tree with periods 0..T; a level holds the nodes reached from the start node.
 */
public abstract class TreeMarkov<X, N extends IStateMarkov<X>> implements ITreeMarkov<X, N> {

	protected String id = "";
	protected Map<String, Object> params = new LinkedHashMap<>();
	protected Map<Integer, List<N>> nodes = new LinkedHashMap<>();
	protected int T;
	protected List<X> states;
	protected List<Integer> modes;
	protected Map<Integer, Boolean> isAbsorbingMode;

	public TreeMarkov() {
		// dt defaults to 1.0, so getDt works before it is set; a non-numeric "dt" makes getDt
		// throw ClassCastException.
		params.put("dt", 1.0);
	}

	@Override public String getId() { return id; }
	@Override public void setId(String id) { this.id = id; }
	@Override public Object getParameter(String key) { return params.get(key); }
	@Override public void setParameter(String key, Object value) { params.put(key, value); }
	@Override public Map<Integer, List<N>> getNodes() { return nodes; }
	/**
	 * Periods run from 0 to T, with T set by setNumberPeriods.
	 */
	@Override public int getStartPeriod() { return 0; }
	@Override public int getLastPeriod() { return T; }
	@Override public void setNumberPeriods(int T) { this.T = T; }
	@Override public Double getDt() { return ((Number) params.get("dt")).doubleValue(); }
	@Override public List<X> getStates() { return states; }
	@Override public void setStates(List<X> states) { this.states = states; }
	@Override public List<Integer> getModes() { return modes; }
	@Override public void setModes(List<Integer> modes) { this.modes = modes; }
	@Override public Map<Integer, Boolean> isAbsorbingMode() { return isAbsorbingMode; }
	@Override public void setAbsorbingModes(Map<Integer, Boolean> isAbsorbingMode) { this.isAbsorbingMode = isAbsorbingMode; }

	@Override
	public void setChildNodes(int t, Map<N, Set<N>> childs) {
		// A child reached from several parents enters the level once, while addParent records
		// every parent; each child must be a StateMarkov for the cast below.
		Set<N> level = new LinkedHashSet<>();
		for (N node : childs.keySet()) {
			for (N child : childs.get(node)) {
				level.add(child);
				((StateMarkov<?>) child).addParent(node);
			}
		}
		List<N> _level = new ArrayList<>(level);
		// Orders the level by compareTo, that is by mode and then by state.
		Collections.sort(_level);
		// Replaces any level already stored for t + 1.
		nodes.put(t + 1, _level);
	}
}

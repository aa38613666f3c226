/*
 * Each action maps to its own children with their probabilities, and setAction chooses which of
 * these rows the action-free getters read.
 */
package dalnero.lib.stats.markov.diffusion.state.R1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;

/**
 * Node of a controlled diffusion tree: children per action; the plain children and probabilities
 * follow the node's current action when it has one, else the default action's rows.
 */
@SuppressWarnings("unchecked")
public class StateDiffusionCtrlR1 extends StateDiffusionR1 implements IStateDiffusionCtrlR1 {

	protected Map<IActionMarkov<Double>, Map<Object, Double>> actionChilds = new LinkedHashMap<>();
	protected IActionMarkov<Double> action;

	@Override
	public <N> Set<N> getChildren(IActionMarkov<Double> a) {
		Map<Object, Double> Q = actionChilds.get(a);
		// An action without rows has no children, so callers can loop over any action.
		return Q == null ? Collections.emptySet() : (Set<N>) Q.keySet();
	}

	@Override
	public <N> Double getChildProbability(IActionMarkov<Double> a, N child) {
		// An action without rows throws NullPointerException here; a known action with an unknown
		// child gives null.
		return actionChilds.get(a).get(child);
	}

	@Override
	public <N> void setActionChildProbabilities(Map<IActionMarkov<Double>, Map<N, Double>> Q) {
		// Copies the outer map only: the per-action maps are still the caller's, so changing them
		// changes this node.
		this.actionChilds = (Map<IActionMarkov<Double>, Map<Object, Double>>) (Map<?, ?>) new LinkedHashMap<>(Q);
	}

	@Override
	public <N> Set<N> getChildren() {
		// Falls back as well when the current action is set but has no rows, so such a node
		// behaves as uncontrolled.
		return action != null && actionChilds.containsKey(action) ? getChildren(action) : super.getChildren();
	}

	@Override
	public <N> Double getChildProbability(N child) {
		return action != null && actionChilds.containsKey(action) ? getChildProbability(action, child) : super.getChildProbability(child);
	}

	@Override
	public IActionMarkov<Double> getAction() {
		return action;
	}

	@Override
	public void setAction(IActionMarkov<Double> action) {
		this.action = action;
	}
}

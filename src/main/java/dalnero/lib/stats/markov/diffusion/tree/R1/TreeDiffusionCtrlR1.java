/*
 * Builds the action set of a controlled diffusion tree and reads its per-action transition tables:
 * setActions forms the action list, getActionTransitionProbabilities asks each node for its rows
 * under every action, and setActionsDefault puts actionDefault on every node. getActions returns
 * the field itself until setActions replaces it.
 */
package dalnero.lib.stats.markov.diffusion.tree.R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.diffusion.state.R1.StateDiffusionCtrlR1;
import dalnero.lib.stats.markov.discrete.state.ActionMarkov;
import dalnero.lib.stats.markov.discrete.state.StateMarkov;

/**
 * Controlled diffusion tree. Its actions pair each mode action a with each state action y; new
 * nodes are instances of the root's class (StateDiffusionCtrlR1 without a root).
 */
@SuppressWarnings("unchecked")
public class TreeDiffusionCtrlR1<N extends IStateDiffusionCtrlR1> extends TreeDiffusionR1<N> implements ITreeDiffusionCtrlR1<N> {

	protected N root;
	protected List<Integer> modeActions = new ArrayList<>();
	protected List<Double> stateActions = new ArrayList<>();
	protected List<IActionMarkov<Double>> actions = new ArrayList<>();
	protected IActionMarkov<Double> actionDefault;

	/**
	 * The model goes to the field declared in TreeDiffusionR1.
	 */
	public TreeDiffusionCtrlR1(N root, IDiffusionModel model) {
		this.root = root;
		this.diffusionModel = model;
	}

	@Override
	public N newNodeInstance(Double x, int mode, int t) {
		try {
			// The root's class needs a no-argument constructor, whose absence or failure is
			// rethrown as IllegalStateException, and it must extend StateMarkov.
			StateMarkov<Double> node = root == null ? new StateDiffusionCtrlR1() : (StateMarkov<Double>) root.getClass().getDeclaredConstructor().newInstance();
			node.set(x, mode, t);
			return (N) node;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public Map<Integer, Map<N, Map<IActionMarkov<Double>, Map<N, Double>>>> getActionTransitionProbabilities() {
		Map<Integer, Map<N, Map<IActionMarkov<Double>, Map<N, Double>>>> Q = new LinkedHashMap<>();
		// Runs to getLastPeriod() exclusive, so the last period has no table of its own.
		for (int t = getStartPeriod(); t < getLastPeriod(); t++) {
			Map<N, Map<IActionMarkov<Double>, Map<N, Double>>> Qt = new LinkedHashMap<>();
			for (N node : nodes.get(t)) {
				Map<IActionMarkov<Double>, Map<N, Double>> Qn = new LinkedHashMap<>();
				for (IActionMarkov<Double> a : actions) {
					Map<N, Double> Qa = new LinkedHashMap<>();
					// With StateDiffusionCtrlR1 nodes, an action without rows gives an empty map
					// rather than a failure.
					for (N child : node.<N>getChildren(a))
						Qa.put(child, node.getChildProbability(a, child));
					Qn.put(a, Qa);
				}
				Qt.put(node, Qn);
			}
			Q.put(t, Qt);
		}
		return Q;
	}

	@Override public IActionMarkov<Double> getActionDefault() { return actionDefault; }
	@Override public void setActionDefault(IActionMarkov<Double> action) { this.actionDefault = action; }
	@Override public List<IActionMarkov<Double>> getActions() { return actions; }
	@Override public List<Double> getStateActions() { return stateActions; }
	@Override public List<Integer> getModeActions() { return modeActions; }

	@Override
	public void setActions(List<Integer> modeActions, List<Double> stateActions) {
		this.modeActions = modeActions;
		this.stateActions = stateActions;
		// A new list, so one taken earlier from getActions keeps the old actions. Mode actions are
		// outer and state actions inner: modes [0, 1] with states [0.5, 1.0] give (0, 0.5), (0,
		// 1.0), (1, 0.5), (1, 1.0).
		this.actions = new ArrayList<>();
		for (int a : modeActions)
			for (Double y : stateActions)
				actions.add(new ActionMarkov<>(a, y));
	}

	@Override
	public void setActionsDefault() {
		// Every node of every period, so a null default clears all their actions.
		for (List<N> level : nodes.values())
			for (N node : level)
				node.setAction(actionDefault);
	}
}

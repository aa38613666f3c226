/*
 * Builds controlled diffusion trees. Each period's state rows are computed once with state action
 * 0.0 and stored under that action, then ConverterMarkovCtrl combines them with the mode rows into
 * per-action transition rows. setMarkovTree links each node to the union of its children over all
 * actions and takes its row under the default action as its plain children, which the final
 * validation checks. setControlFunction later gives every node an action computed from its time,
 * mode and state.
 */
package dalnero.lib.stats.markov.factory.diffusion.R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.ITransitionProbabilityCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.diffusion.tree.R1.TreeDiffusionCtrlR1;
import dalnero.lib.stats.markov.discrete.state.ActionMarkov;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.utils.converter.ConverterMarkovCtrl;
import dalnero.lib.stats.markov.utils.diffusion.process.UtilsDiffusionCtrlR1;

/**
 * Controlled diffusion trees. The actions are the mode actions with the one state action 0.0
 * (mu and sigma take (t, 0.0, x)); a mode action moves the modes by Qm {a: {m: {m': p}}}, and an
 * absorbing mode holds one node, at stateAbsorbing.
 */
public class FactoryDiffusionCtrlR1<N extends IStateDiffusionCtrlR1> extends FactoryDiffusionR1<N> implements IFactoryDiffusionCtrlR1<N> {

	/**
	 * modeVoid and modeActionVoid are the mode and the mode action of the default mode table, both
	 * set to 0.
	 */
	protected int modeVoid;
	protected int modeActionVoid;
	protected List<Integer> modeActions;
	protected Map<Integer, Map<Integer, Map<Integer, Double>>> modeTransitionProbability;

	/** The callers' uncontrolled factory is not needed: the rows are built here. */
	public FactoryDiffusionCtrlR1(IFactoryDiffusionR1<N> factoryDiffusionR1) {
		super();
	}

	@Override
	protected void setDefaultParameters() {
		super.setDefaultParameters();
		stateAbsorbing = 0.0;
		modeVoid = 0;
		modeActionVoid = 0;
		modeActions = new ArrayList<>(Arrays.asList(modeActionVoid));
		// The default table holds one entry: action 0 keeps mode 0 with probability 1.
		modeTransitionProbability = new LinkedHashMap<>();
		addModeElement(modeActionVoid, modeVoid, modeVoid, 1.0);
	}

	protected void addModeElement(int a, int m, int m_, double p) {
		// Nested maps are created on demand, and adding the same (a, m, m_) again overwrites p.
		modeTransitionProbability.computeIfAbsent(a, k -> new LinkedHashMap<>()).computeIfAbsent(m, k -> new LinkedHashMap<>()).put(m_, p);
	}

	@Override
	protected ITreeDiffusionCtrlR1<N> newMarkovTree() {
		// The tree reads the factory's diffusion model, so setDiffusionModel must come first, as
		// buildMarkovTree does.
		return new TreeDiffusionCtrlR1<N>(null, diffusionModel);
	}

	@Override
	public ITreeDiffusionCtrlR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, int m0,
			List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, int a0, List<Integer> modeActions,
			IDiffusionModel model, Object Qm, Map<String, Object> params) throws MarkovException {
		return buildMarkovTree(id, T, dt, x0, states, m0, modes, isAbsorbingMode, a0, modeActions, model, null, Qm, params);
	}

	@Override
	public ITreeDiffusionCtrlR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, int m0,
			List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, int a0, List<Integer> modeActions,
			IDiffusionModel model, Map<Double, Double> Qx, Object Qm, Map<String, Object> params) throws MarkovException {
		setDiffusionModel(model);
		model.setParameter("dt", dt);
		model.setParameter("is-controlled", true);
		List<Double> xs = getStates(states, x0);
		ITreeDiffusionCtrlR1<N> tree = newMarkovTree();
		tree.setParameter("dt", dt);
		// The only state action is 0.0, matching the key under which the rows are stored in Q
		// below.
		tree.setActions(modeActions, Arrays.asList(0.));
		// The default action pairs a0 with state action 0.0, and its rows become the nodes' plain
		// children.
		tree.setActionDefault(new ActionMarkov<Double>(a0, 0.));
		// Periods are rounded to the nearest count; e.g. T = 1 and dt = 0.3 give 3 periods.
		int n = (int) Math.round(T / dt);
		Map<Double, Object> Q = new LinkedHashMap<>();
		// Rows are keyed by time t*dt and then by state action 0.0; without jumps Qx the default
		// structure is used.
		for (int t = 0; t < n; t++)
			Q.put(t * dt, Map.of(0., getRows(xs, t * dt, dt, 0., Qx == null ? setDefaultTreeStructure() : Qx)));
		setMarkovTree(tree, id, n, x0, xs, m0, modes, isAbsorbingMode, Q, Qm, params);
		// Adjustment runs only for a number above KEY_Q_ADJUSTMENT_NO under KEY_Q_ADJUSTMENT; a
		// value of another type there throws ClassCastException.
		Object adj = params == null ? null : params.get(KEY_Q_ADJUSTMENT);
		if (adj != null && ((Number) adj).intValue() > KEY_Q_ADJUSTMENT_NO)
			UtilsDiffusionCtrlR1.adjustTransitionProbabilities(tree, ((Number) adj).intValue(), params);
		return tree;
	}

	/**
	 * Builds the tree as FactoryMarkovTree does, with the rows of every action: each node's
	 * children under each action (normalized), its plain children those of the default action.
	 */
	@Override
	protected void setMarkovTree(ITreeMarkov<Double, N> treeMarkov, String id, int T, Double x0, List<Double> states,
			int m0, List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, Object Qx, Object Qm,
			Map<String, Object> params) throws MarkovException {
		ITreeDiffusionCtrlR1<N> tree = (ITreeDiffusionCtrlR1<N>) treeMarkov;
		this.T = T;
		this.states = states;
		tree.setId(id);
		tree.setNumberPeriods(T);
		setStates(tree, states);
		tree.setModes(modes);
		tree.setAbsorbingModes(isAbsorbingMode);
		setParameters(tree, params);
		Map<Integer, Map<Integer, List<N>>> nodes = setInitialNodes(tree, states, modes, x0, m0, isAbsorbingMode);
		ConverterMarkovCtrl<Double, Double, N> converter = new ConverterMarkovCtrl<>();
		// With at most one mode, the mode rows, absorbing flags and start mode are not passed to
		// the converter.
		Map<Double, ITransitionProbabilityCtrl<Double, Double, N>> Q = modes.size() <= 1
				? converter.getTransitionProbabilities(tree, Qx, nodes, isStatic)
				: converter.getTransitionProbabilities(tree, Qx, Qm, isAbsorbingMode, m0, nodes, isStatic);
		for (int t = 0; t < T; t++) {
			Map<N, Set<N>> childs = new LinkedHashMap<>();
			for (N node : tree.getNodes().get(t)) {
				// The time key t*getDt() matches the keys built with the same dt, since
				// buildMarkovTree set the tree's dt first.
				Map<IActionMarkov<Double>, Map<N, Double>> Qn = Q.get(t * tree.getDt()).getActionNodeProbabilities(node);
				Set<N> _childs = new LinkedHashSet<>();
				for (IActionMarkov<Double> a : Qn.keySet()) {
					// Each action's row is normalized in place; replacing a value leaves the key
					// set unchanged, so the loop over it stays valid.
					Qn.put(a, normalizeQtx(Qn.get(a)));
					_childs.addAll(Qn.get(a).keySet());
				}
				node.setActionChildProbabilities(Qn);
				// Without a row under the default action, the node gets no plain children, and the
				// validation below then fails for that period.
				node.setChildProbabilities(Qn.getOrDefault(tree.getActionDefault(), new LinkedHashMap<>()));
				childs.put(node, _childs);
			}
			// Level t+1 is created here, before the next iteration reads it.
			tree.setChildNodes(t, childs);
		}
		validator.validateTreeStructure(tree);
	}

	@Override
	public void setControlFunction(ITreeMarkovCtrl<Double, Double, N> tree, IFunctionX<List<Object>, IActionMarkov<Double>> control) {
		// Every level, the last included, gets an action from (t*dt, mode as a double, state).
		for (List<N> level : tree.getNodes().values())
			for (N node : level)
				node.setAction(control.value(Arrays.asList(node.getPeriod() * tree.getDt(), (double) node.getMode(), node.getState())));
	}
}

/*
 * Builds uncontrolled diffusion trees. The state grid comes from getStates, each period's rows
 * come from the model's mu and sigma through getRows, and the inherited setMarkovTree turns them
 * and the mode rows into the tree before the optional adjustment. The shorter buildMarkovTree
 * overloads fill the jumps, modes and mode rows from the factory's fields and end in the fullest
 * one. The diffusion model is kept on the factory and read by newMarkovTree and getRows, so it is
 * set first.
 */
package dalnero.lib.stats.markov.factory.diffusion.R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModelLibrary;
import dalnero.lib.stats.markov.diffusion.tree.R1.TreeDiffusionR1;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.discrete.R1.FactoryMarkovTreeR1;
import dalnero.lib.stats.markov.utils.diffusion.process.UtilsDiffusion;
import dalnero.lib.stats.markov.utils.diffusion.process.UtilsDiffusionR1;

/**
 * Diffusion trees over T/dt periods of length dt. A state x at time t moves with the step's mean
 * x + mu(t,x)*dt and standard deviation sigma(t,x)*sqrt(dt) (UtilsDiffusion.getRow, with the
 * grid's dx-down and dx-up, 3 unless given, and the jumps Qx). "Q-adjustment" in params (1 to 3)
 * then fits each row to those moments (UtilsDiffusionR1).
 */
public class FactoryDiffusionR1<N extends IStateDiffusionR1> extends FactoryMarkovTreeR1<N> implements IFactoryDiffusionR1<N> {

	/**
	 * Set by every build and read when trees and rows are made.
	 */
	protected IDiffusionModel diffusionModel;
	protected IDiffusionModelLibrary diffusionModelLibrary;

	@Override
	public void setDiffusionModel(IDiffusionModel model) {
		this.diffusionModel = model;
	}

	@Override
	public void setDiffusionModelLibrary(IDiffusionModelLibrary library) {
		this.diffusionModelLibrary = library;
	}

	@Override
	public Map<String, Number> getStateParams() {
		return stateParams;
	}

	@Override
	protected ITreeDiffusionR1<N> newMarkovTree() {
		TreeDiffusionR1<N> tree = new TreeDiffusionR1<N>();
		tree.setDiffusionModel(diffusionModel);
		return tree;
	}

	@Override
	public ITreeDiffusionR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states,
			IDiffusionModel model, Map<String, Object> params) throws MarkovException {
		return buildMarkovTree(id, T, dt, x0, states, model, null, params);
	}

	@Override
	public ITreeDiffusionR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states,
			IDiffusionModel model, Map<Double, Double> Qx, Map<String, Object> params) throws MarkovException {
		// The mode arguments come from the factory's modeDefault, modes, isAbsorbingMode and
		// modeTransitionProbability.
		return buildMarkovTree(id, T, dt, x0, states, modeDefault, modes, isAbsorbingMode, model, Qx, modeTransitionProbability, params);
	}

	@Override
	public ITreeDiffusionR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, int m0,
			List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, IDiffusionModel model, Object Qm,
			Map<String, Object> params) throws MarkovException {
		return buildMarkovTree(id, T, dt, x0, states, m0, modes, isAbsorbingMode, model, null, Qm, params);
	}

	@Override
	public ITreeDiffusionR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, int m0,
			List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, IDiffusionModel model, Map<Double, Double> Qx,
			Object Qm, Map<String, Object> params) throws MarkovException {
		setDiffusionModel(model);
		// The model receives the step length before any rows are computed.
		model.setParameter("dt", dt);
		List<Double> xs = getStates(states, x0);
		ITreeDiffusionR1<N> tree = newMarkovTree();
		tree.setParameter("dt", dt);
		// Rounded to the nearest count; e.g. T = 2 and dt = 0.25 give 8 periods.
		int n = (int) Math.round(T / dt);
		Map<Double, Object> Q = new LinkedHashMap<>();
		// Rows are keyed by time t*dt, and a null action makes mu and sigma take (t, x).
		for (int t = 0; t < n; t++)
			Q.put(t * dt, getRows(xs, t * dt, dt, null, Qx == null ? setDefaultTreeStructure() : Qx));
		setMarkovTree(tree, id, n, x0, xs, m0, modes, isAbsorbingMode, Q, Qm, params);
		adjustTransitionProbabilities(tree, params);
		return tree;
	}

	@Override
	public List<Double> buildStates(ITreeDiffusionR1<N> tree, Object treeType, Double xmin, Double xmax, Double x0) {
		// Grid settings: the given bounds and type, with the factory's number of points.
		Map<String, Object> grid = new LinkedHashMap<>();
		grid.put(KEY_XMIN, xmin);
		grid.put(KEY_XMAX, xmax);
		grid.put(KEY_XN, stateParams.get(KEY_XN));
		grid.put(KEY_XTYPE, treeType);
		try {
			return getStates(grid, x0);
		} catch (MarkovException e) {
			// The checked MarkovException becomes an IllegalArgumentException with the same
			// message.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * @return the rows {x: {x': p}} at time t of the states xs; with an action y, mu and sigma take
	 * (t, y, x)
	 */
	protected Map<Double, Map<Double, Double>> getRows(List<Double> xs, double t, double dt, Double y, Map<Double, Double> Qx) {
		Map<Double, Map<Double, Double>> rows = new LinkedHashMap<>();
		double dxDown = stateParams.getOrDefault(KEY_DX_DOWN, 3.).doubleValue();
		double dxUp = stateParams.getOrDefault(KEY_DX_UP, 3.).doubleValue();
		// One argument list serves every x, and its last slot is overwritten each time; e.g. (t,
		// x), or with y = 0.0, (t, 0.0, x).
		List<Double> args = new ArrayList<>(y == null ? Arrays.asList(t, 0.) : Arrays.asList(t, y, 0.));
		for (Double x : xs) {
			args.set(args.size() - 1, x);
			// Worked step: x = 1, mu = 0.05, sigma = 0.2 and dt = 0.25 give mean 1.0125 and
			// deviation 0.1.
			double m = x + diffusionModel.getMu().value(args) * dt;
			double s = diffusionModel.getSigma().value(args) * Math.sqrt(dt);
			// Each row is keyed by its starting state x, in the order of xs.
			rows.put(x, UtilsDiffusion.getRow(xs, m, s, Qx, dxDown, dxUp));
		}
		return rows;
	}

	/** @return the jumps used when none are given: null, the normal weights of getRow */
	protected Map<Double, Double> setDefaultTreeStructure() {
		return null;
	}

	protected void adjustTransitionProbabilities(ITreeDiffusionR1<N> tree, Map<String, Object> params) {
		// Runs only for a number above KEY_Q_ADJUSTMENT_NO under KEY_Q_ADJUSTMENT; a non-numeric
		// value throws ClassCastException.
		Object adj = params == null ? null : params.get(KEY_Q_ADJUSTMENT);
		if (adj != null && ((Number) adj).intValue() > KEY_Q_ADJUSTMENT_NO)
			UtilsDiffusionR1.adjustTransitionProbabilities(tree, ((Number) adj).intValue(), params);
	}
}

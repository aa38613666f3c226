/*
 * Builds Markov trees over real states by turning the caller's states argument into a list of
 * doubles and handing it to the inherited buildMarkovTree overloads. A list is copied value by
 * value. A map describes a uniform or log-uniform grid laid through x0, and its numeric entries
 * are kept in stateParams.
 */
package dalnero.lib.stats.markov.factory.discrete.R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.iLib.stats.markov.factory.discrete.R1.IFactoryMarkovTreeR1;
import dalnero.lib.stats.markov.discrete.tree.R1.TreeMarkovR1;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.discrete.FactoryMarkovTree;

/**
 * Markov trees on real states. The states are a list, or a grid {X-min, X-max, X-count, X-type}
 * (uniform or log-uniform) laid through x0 with step (X-max - X-min)/(X-count - 1).
 */
public class FactoryMarkovTreeR1<N extends IStateMarkovR1> extends FactoryMarkovTree<Double, N> implements IFactoryMarkovTreeR1<N> {

	/**
	 * Holds the numeric entries of the last grid map, in its key order. It is cleared on each map
	 * call, and non-numeric entries such as the type are skipped.
	 */
	protected Map<String, Number> stateParams = new LinkedHashMap<>();

	@Override
	protected ITreeMarkov<Double, N> newMarkovTree() {
		return new TreeMarkovR1<N>();
	}

	@Override
	public ITreeMarkovR1<N> buildMarkovTree(String id, int T, Double x0, Object states, Object Qx,
			Map<String, Object> params) throws MarkovException {
		return (ITreeMarkovR1<N>) buildMarkovTree(id, T, x0, getStates(states, x0), Qx, params);
	}

	@Override
	public ITreeMarkovR1<N> buildMarkovTree(String id, int T, Double x0, Object states, int m0, List<Integer> modes,
			Map<Integer, Boolean> isAbsorbingMode, Object Qx, Object Qm, Map<String, Object> params) throws MarkovException {
		return (ITreeMarkovR1<N>) buildMarkovTree(id, T, x0, getStates(states, x0), m0, modes, isAbsorbingMode, Qx, Qm, params);
	}

	@SuppressWarnings("unchecked")
	protected List<Double> getStates(Object states, Double x0) throws MarkovException {
		List<Double> xs = new ArrayList<>();
		if (states instanceof List) {
			// Each element must be a Number, or the cast throws. A list is returned as given, with
			// no check against x0 or on its order.
			for (Object x : (List<Object>) states)
				xs.add(((Number) x).doubleValue());
			return xs;
		}
		if (!(states instanceof Map))
			throw new MarkovException("States must be a list or a map of " + KEY_XMIN + ", " + KEY_XMAX + ", " + KEY_XN + ", " + KEY_XTYPE);
		Map<String, Object> grid = (Map<String, Object>) states;
		stateParams.clear();
		for (String key : grid.keySet())
			if (grid.get(key) instanceof Number)
				stateParams.put(key, (Number) grid.get(key));
		// Any type other than log-uniform, including a missing type, gives a uniform grid.
		boolean isLog = TYPE_LOG_UNIFORM.equals(grid.get(KEY_XTYPE));
		// A missing X-min or X-max makes stateParams.get return null and throws
		// NullPointerException.
		double xmin = stateParams.get(KEY_XMIN).doubleValue(), xmax = stateParams.get(KEY_XMAX).doubleValue();
		// A missing X-count throws the same way, and a fractional count is truncated.
		int n = stateParams.get(KEY_XN).intValue();
		if (n < 2 || xmin >= xmax || x0 < xmin || x0 > xmax || (isLog && xmin <= 0))
			throw new MarkovException("The state grid needs X-count >= 2 and X-min <= x0 <= X-max (X-min > 0 if log-uniform)");
		// On a log grid the points are spaced evenly in log x and mapped back with exp.
		double a = isLog ? Math.log(xmin) : xmin, b = isLog ? Math.log(xmax) : xmax, c = isLog ? Math.log(x0) : x0;
		double dx = (b - a) / (n - 1);
		// The first k is the lowest one that keeps c + k dx at or above a, so x0 itself is always
		// a grid point. For example, X-min 0, X-max 10, X-count 6 gives dx 2; x0 = 3 starts at k =
		// -1 and yields 1, 3, 5, 7, 9, while x0 = 4 yields 0, 2, ..., 10. The 1e-9 tolerances keep
		// points that land on a bound from being lost to rounding.
		for (long k = (long) Math.ceil((a - c) / dx - 1e-9); c + k * dx <= b + 1e-9 * dx; k++)
			xs.add(isLog ? Math.exp(c + k * dx) : c + k * dx);
		return xs;
	}
}

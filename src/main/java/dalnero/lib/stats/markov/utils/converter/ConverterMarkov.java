package dalnero.lib.stats.markov.utils.converter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.state.ITransitionProbability;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.lib.stats.markov.discrete.state.TransitionProbability;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.exception.ValidatorMarkov;

/**
 * Turns transition probabilities between states (and modes) into transition probabilities between
 * the nodes of a tree, keyed by period.
 * <p>Qx is keyed by time t*dt, then state x, then next state x' (lists go by index in the time and
 * state lists; map keys match the states by value). Without the time level, the same Qx holds for
 * every period. A static tree (isStatic) has one time, the start; a period with no entry reuses the
 * last one before it. Qm is keyed by time, then mode m, then next mode m'.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ConverterMarkov<X, N extends IStateMarkov<X>> {

	protected ValidatorMarkov<X, N> validator = new ValidatorMarkov<X, N>();

	public Map<Integer, ITransitionProbability<X, N>> getTransitionProbabilities(ITreeMarkov<X, N> tree, Object Qx,
			Map<Integer, Map<Integer, List<N>>> nodes, boolean isStatic) throws MarkovException {
		return getTransitionProbabilities(tree, Qx, null, null, tree.getModes().get(0), nodes, isStatic);
	}

	/**
	 * A node moves to the node of x' in mode m' with probability Qx[x][x']*Qm[m][m']; a mode with
	 * one node in the next period (absorbing) takes Qm[m][m'] on that node. Without Qm the tree
	 * stays in the mode.
	 */
	public Map<Integer, ITransitionProbability<X, N>> getTransitionProbabilities(ITreeMarkov<X, N> tree, Object Qx, Object Qm,
			Map<Integer, Boolean> isAbsorbingMode, int m0, Map<Integer, Map<Integer, List<N>>> nodes, boolean isStatic)
			throws MarkovException {
		double dt = tree.getDt();
		List<Double> time = getTimeList(tree, isStatic);
		Map<Integer, List> keys = new LinkedHashMap<>();
		keys.put(0, time);
		keys.put(1, tree.getStates());
		keys.put(2, tree.getStates());
		Map _Qx = convertObjectToMap(Qx, keys);
		validator.validateMap(_Qx, 2, "state");
		Map _Qm = null;
		if (Qm != null) {
			keys.put(1, tree.getModes());
			keys.put(2, tree.getModes());
			_Qm = convertObjectToMap(Qm, keys);
			validator.validateMap(_Qm, 2, "mode");
		}
		Map<Integer, ITransitionProbability<X, N>> Q = new LinkedHashMap<>();
		Map<X, Map<X, Double>> Qxt = null;
		Map<Integer, Map<Integer, Double>> Qmt = null;
		for (int t : getPeriodList(tree)) {
			Qxt = _Qx.containsKey(t * dt) ? (Map) _Qx.get(t * dt) : Qxt;
			Qmt = _Qm != null && _Qm.containsKey(t * dt) ? (Map) _Qm.get(t * dt) : Qmt;
			Map<N, Map<N, Double>> Qt = new LinkedHashMap<>();
			for (int m : nodes.get(t).keySet()) {
				Map<Integer, Double> Qmm = Qmt == null ? null : Qmt.get(m);
				for (N node : nodes.get(t).get(m)) {
					Map<N, Double> Qn = new LinkedHashMap<>();
					for (int m_ : Qmm == null ? List.of(m) : Qmm.keySet()) {
						double q2 = Qmm == null ? 1. : Qmm.get(m_);
						List<N> nodes_ = nodes.get(t + 1).get(m_);
						if (q2 <= 1e-5) continue;
						if (nodes_.size() <= 1) {
							Qn.put(nodes_.get(0), q2);
							continue;
						}
						Map<X, Double> Qxx = Qxt == null ? null : Qxt.get(node.getState());
						if (Qxx == null) continue;
						Map<X, N> x2n = createMapX2N(tree, new ArrayList<>(Qxx.keySet()), m_, t + 1, nodes);
						for (X x_ : Qxx.keySet()) {
							if (x2n.get(x_) == null)
								throw new MarkovException("Failed to map state x=" + x_ + " with mode m=" + m_ + " to a node in period t=" + (t + 1));
							Qn.put(x2n.get(x_), Qxx.get(x_) * q2);
						}
					}
					Qt.put(node, Qn);
				}
			}
			Q.put(t, new TransitionProbability<X, N>(Qt));
		}
		return Q;
	}

	/** @return the periods start..last-1 */
	protected List<Integer> getPeriodList(ITreeMarkov<X, N> tree) {
		List<Integer> periods = new ArrayList<>();
		for (int t = tree.getStartPeriod(); t < tree.getLastPeriod(); t++)
			periods.add(t);
		return periods;
	}

	/** @return the times t*dt of the periods; only the start for a static tree */
	protected List<Double> getTimeList(ITreeMarkov<X, N> tree, boolean isStatic) {
		List<Double> time = new ArrayList<>();
		for (int t : getPeriodList(tree))
			if (!isStatic || time.isEmpty())
				time.add(t * tree.getDt());
		return time;
	}

	/** @return the same Q at every time */
	protected Object createSimpleMap(Object Q, List<Double> time) {
		Map<Double, Object> _Q = new LinkedHashMap<>();
		for (Double t : time)
			_Q.put(t, Q);
		return _Q;
	}

	/**
	 * Nested lists and maps to nested maps whose keys at level l come from levelKeys[l] (a list
	 * index gives the element; a numeric map key gives the equal element, else its Double); values
	 * are Doubles. A Q one level short of levelKeys gets the time level.
	 */
	protected Map convertObjectToMap(Object Q, Map<Integer, List> levelKeys) {
		if (getDepth(Q) < levelKeys.size())
			Q = createSimpleMap(Q, levelKeys.get(0));
		return (Map) convert(Q, levelKeys, 0);
	}

	protected int getDepth(Object Q) {
		if (Q instanceof Map)
			return ((Map) Q).isEmpty() ? 1 : 1 + getDepth(((Map) Q).values().iterator().next());
		if (Q instanceof List)
			return ((List) Q).isEmpty() ? 1 : 1 + getDepth(((List) Q).get(0));
		return 0;
	}

	protected Object convert(Object Q, Map<Integer, List> levelKeys, int level) {
		List keys = levelKeys.get(level);
		if (Q instanceof List) {
			Map _Q = new LinkedHashMap();
			List _list = (List) Q;
			for (int i = 0; i < _list.size(); i++)
				_Q.put(keys != null && i < keys.size() ? keys.get(i) : i, convert(_list.get(i), levelKeys, level + 1));
			return _Q;
		} else if (Q instanceof Map) {
			Map _Q = new LinkedHashMap();
			for (Object k : ((Map) Q).keySet())
				_Q.put(getKey(k, keys), convert(((Map) Q).get(k), levelKeys, level + 1));
			return _Q;
		}
		return Q instanceof Number ? ((Number) Q).doubleValue() : Q;
	}

	protected Object getKey(Object k, List keys) {
		Double d = null;
		try {
			d = k instanceof Number ? ((Number) k).doubleValue() : Double.valueOf(k.toString().trim());
		} catch (NumberFormatException e) {
			return k;
		}
		if (keys != null)
			for (Object key : keys)
				if (key instanceof Number && ((Number) key).doubleValue() == d)
					return key;
		return d;
	}

	/** @return the nodes of mode m in period t by state, for the states that have one */
	protected Map<X, N> createMapX2N(ITreeMarkov<X, N> tree, List<X> xs, int m, int t, Map<Integer, Map<Integer, List<N>>> nodes) {
		Map<X, N> x2n = new LinkedHashMap<>();
		Set<X> _xs = new LinkedHashSet<>(xs);
		for (N node : nodes.get(t).get(m))
			if (_xs.contains(node.getState()))
				x2n.put(node.getState(), node);
		return x2n;
	}
}

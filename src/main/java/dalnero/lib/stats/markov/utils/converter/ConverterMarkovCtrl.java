package dalnero.lib.stats.markov.utils.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.state.ITransitionProbabilityCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;
import dalnero.lib.stats.markov.discrete.state.ActionMarkov;
import dalnero.lib.stats.markov.discrete.state.TransitionProbabilityCtrl;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.exception.ValidatorMarkovCtrl;

/**
 * <br>The class <code>ConverterMarkovCtrl</code> transforms transition probabilities 
 * between state-actions (i.e., Χ x Υ) to transition probabilities between nodes of the 
 * Controlled Markov Tree.
 * <p>Class <code>ConverterMarkovCtrl</code> extends the class {@link ConverterMarkov}.
 */
public class ConverterMarkovCtrl<X,Y,N extends IStateMarkovCtrl<X,Y>> extends ConverterMarkov<X,N> {
	
	// DATA //

	/** the validator */
	protected ValidatorMarkovCtrl<X,Y,N> validator = new ValidatorMarkovCtrl<X,Y,N>();
	
    // METHODS //

	/**
	 * Returns the transition probabilities Q[t][y][x][x'] for a tree with only one mode.
	 * <p>The transition probabilities could be either static, i.e., Q[t][y][i][j],
	 * or dynamic, i.e., Q[t][y][x][x'].
	 * <p>The order of keys in the map Qx is as follows: t -> y -> x -> x'.
	 * However, if isStatic = <code>true</code>, then the order of keys is as follows: t -> y -> i -> j.
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Qx map with transition probabilities between states x: index = t, then y, then x and x' 
	 * or t, then y, then between nodes i and j (if the state values X are not integer types) 
	 * @param nodes map by period t and mode m containing the list of nodes {N(m,t,i)| i=1..I[m,t]} 
	 * (used to efficiently store the list of nodes before matching nodes between periods t and t+1)
	 * @param isStatic <code>true</code> if transition probabilities Qx are static (defined between 
	 * integer numbers i and j); <code>false</code> if transition probabilities are defined for state X
	 * @return Map<Double, ITransitionProbabilityCtrl<X,Y,N>>
	 * @throws MarkovException 
	 */
	public Map<Double, ITransitionProbabilityCtrl<X,Y,N>> getTransitionProbabilities(
			final ITreeMarkovCtrl<X,Y,N> tree, final Object Qx, 
			final Map<Integer, Map<Integer, List<N>>> nodes,
			final boolean isStatic ) throws MarkovException {
		
		final Double dt = tree.getDt();

		final Map<Double, ITransitionProbabilityCtrl<X,Y,N>> Q = new LinkedHashMap<Double, ITransitionProbabilityCtrl<X,Y,N>>();
		final List<Integer> periods = this.getPeriodList( tree );
		final List<Double> time = this.getTimeList(tree, false);
		final List<X> states = tree.getStates();
		final List<Y> actions = tree.getStateActions();
		final List<Integer> modes = tree.getModes(); 
		// This variant supports exactly one mode. More throw here, and an empty mode list fails at
		// get(0).
		if (modes.size() >= 2)
			throw new MarkovException("Number of modes in the tree is greater than 1. " + 
					"Construct the transition probabilities using the method below designed for " + 
					"generic mode structure"); 
		final int m = modes.get(0);
		
		final Map Qx_ = this.getTransitionProbabilityMapping(tree, Qx, states, actions, isStatic);
		this.validator.validateMapCtrl(Qx_, time, actions, states, "state"); 
		final IActionMarkov<Y> y0 = tree.getActionDefault();

		Map Qxt = null; Map QxtPrev = null;
		for (final Integer t : periods) {
			// The single-mode map is looked up by time t*dt. A period with no entry
			// reuses the last period that had one. If the first period has none, there is nothing
			// to carry forward and null is passed on.
			Qxt = (Map) Qx_.get(t*dt);
			if (Qxt == null) 
				Qxt = QxtPrev;
			else
				QxtPrev = Qxt;
			
			final Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Qt = 
				this.convertMapCtrl(tree, Qxt, m, t, nodes);
			final ITransitionProbabilityCtrl<X,Y,N> Qt_ = new TransitionProbabilityCtrl<X,Y,N>(); 
			Qt_.setActionNodeProbabilities(Qt, y0);
			// Results are keyed by time, e.g. period 3 with dt = 0.5 is stored under 1.5. The
			// LinkedHashMap keeps the period order.
			Q.put(t*dt, Qt_);
		}
		return Q;
	}

	/**
	 * Returns the transition probabilities Q[t][y][x][x'].
	 * <p>The transition probabilities could be either static, i.e., Q[t][y][i][j],
	 * or dynamic, i.e., Q[t][y][x][x'].
	 * <p>The order of keys in the map Qx is as follows: t -> y -> x -> x'.
	 * However, if isStatic = <code>true</code>, then the order of keys is as follows: t -> y -> i -> j.
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Qx map with transition probabilities between states x: index = t, then y, then x and x' 
	 * or t, then y, then between nodes i and j (if the state values X are not integer types)
	 * @param Qm map with transition probabilities between modes m; it can be defined as a map with 
	 * one series for each transition: index = t, then a, then m and m' (i.e., it can be the map of a map) 
	 * or as a map with just one series for each action: index = a, then m and m' (i.e., the same series 
	 * is applied to all time-steps)
	 * @param absorbingModes map by mode m identifying absorbing modes (if key m = <code>true</code>, 
	 * then mode m is absorbing; if key m = <code>false</code>, then mode m is not absorbing)
	 * @param m0 initial mode
	 * @param nodes map by period t and mode m containing the list of nodes {N(m,t,i)| i=1..I[m,t]} 
	 * (used to efficiently store the list of nodes before matching nodes between periods t and t+1)
	 * @param isStatic <code>true</code> if transition probabilities Qx are static (defined between integer numbers i and j); 
	 * <code>false</code> if transition probabilities are defined for state X
	 * @return Map<Double, ITransitionProbabilityCtrl<X,Y,N>>
	 * @throws MarkovException 
	 */
	public Map<Double, ITransitionProbabilityCtrl<X,Y,N>> getTransitionProbabilities(
			final ITreeMarkovCtrl<X,Y,N> tree, final Object Qx, Object Qm, 
			final Map<Integer, Boolean> absorbingModes, final int m0,
			final Map<Integer, Map<Integer, List<N>>> nodes,
			final boolean isStatic ) throws MarkovException {
		
		final Double dt = tree.getDt();

		Map Qxt, _QxtPrev, Qmt, _QmtPrev;
		
		final Map<Double, ITransitionProbabilityCtrl<X,Y,N>> Q = new LinkedHashMap<Double, ITransitionProbabilityCtrl<X,Y,N>>();
		final List<X> states = tree.getStates(); 
		final List<Y> stateActions = tree.getStateActions(); 
		final List<Integer> modes = tree.getModes(); 
		final List<Integer> modeActions = tree.getModeActions();
		final List<Integer> periods = this.getPeriodList( tree );
		final List<Double> time = this.getTimeList(tree, isStatic);
		
		if (Qm instanceof Map<?, ?>)
			/* 
			 * the following means that the transition probabilities Qm are defined 
			 * only for each mode action, not for each action at each period;
			 * Qm is then defined for each action
			 */
			Qm = this.createSimpleMap(Qm, time);
		
		// Both carry-forward maps start null, so a first period missing from Qx or Qm passes null
		// to the conversion.
		_QxtPrev = _QmtPrev = null;
		final Map _Qx = this.getTransitionProbabilityMapping(tree, Qx, states, stateActions, isStatic);
		final Map _Qm = this.getTransitionProbabilityMapping(tree, Qm, modes, modeActions, isStatic);
		this.validator.validateMapCtrl(_Qx, time, stateActions, states, "state"); 
		this.validator.validateMapCtrl(_Qm, time, modeActions, modes, "mode"); 
		final IActionMarkov<Y> y0 = tree.getActionDefault();

		for (final Integer t : periods) {
			// Here periods are looked up by time t*dt, and missing periods reuse the previous one,
			// independently for Qx and Qm.
			Qxt = (Map) _Qx.get(t*dt);
			if (Qxt == null) 
				Qxt = _QxtPrev;
			else
				_QxtPrev = Qxt;
			Qmt = (Map) _Qm.get(t*dt);
			if (Qmt == null) 
				Qmt = _QmtPrev;
			else
				_QmtPrev = Qmt;
			
			final ITransitionProbabilityCtrl<X,Y,N> Qt = new TransitionProbabilityCtrl<X,Y,N>();
			final Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Qt_ = 
				this.convertMapCtrl(tree, Qxt, Qmt, m0, t, absorbingModes, nodes);
			Qt.setActionNodeProbabilities(Qt_, y0);
			Q.put(t*dt, Qt);
		}
		return Q;
	}

	/**
	 * Returns the map of transition probabilities Q, where the keys are time, action, state i 
	 * and state j.
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Q map with transition probabilities between states x: index = t, then y, then x and x' 
	 * or t, then y, then between nodes i and j (if the state values X are not integer types)
	 * @param states list of state values
	 * @param actions list of action values
	 * @param isStatic <code>true</code> if transition probabilities Q are static (defined between integer numbers i and j); 
	 * <code>false</code> if transition probabilities are defined for state X
	 * @return Map
	 */
	protected Map getTransitionProbabilityMapping(
			final ITreeMarkovCtrl<X,Y,N> tree, final Object Q, 
			final List states, final List actions, final boolean isStatic) {

		final List<Double> time = this.getTimeList(tree, isStatic);
		
		// Nesting levels of the converted map: level 0 is keyed by time, level 1 by action, and
		// levels 2 and 3 by source and target state, both taken from the same state list.
		final Map<Integer, List> keys = new LinkedHashMap<Integer, List>();
		keys.put(0, time);
		keys.put(1, actions);
		keys.put(2, states);
		keys.put(3, states);
		final Map _Q = this.convertObjectToMap(Q, keys);
		return _Q;
	}

	/**
	 * Returns the map of transition probabilities between nodes 
	 * n = N(m,t,i) and n' = N(m',t+1,j) with i=1..I[m,t] and j=1..I[m,t+1] 
	 * for a MDP (i.e., m=m'=1).
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Q transition probabilities between states within each mode and period 
	 * (i.e., Qx[y][x][x'] with x,x' belonging to the state space Χ[m,t])
	 * @param m mode
	 * @param t period
	 * @param nodes list of nodes {N(m,t,i)| i=1..I[m,t]}
	 * @return Map<IActionMarkov<Y>, Map<N, Map<N, Double>>>
	 * @throws MarkovException
	 */
	protected Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> convertMapCtrl(
			final ITreeMarkovCtrl<X,Y,N> tree, 
			final Map<Y, Map<X, Map<X, Double>>> Q, final int m, final int t, 
			final Map<Integer, Map<Integer, List<N>>> nodes ) throws MarkovException {
		
		final Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> _Q = 
			new LinkedHashMap<IActionMarkov<Y>, Map<N, Map<N, Double>>>();

		/* first create maps x2n and x2n_ */
		// check all state values x and x' in all actions
		final Set<X> Xt = new LinkedHashSet<X>();
		// Source and target states are gathered separately because sources map to nodes of period
		// t and targets to nodes of period t+1. LinkedHashSet drops duplicates across actions and
		// keeps first-seen order.
		final Set<X> Xt_ = new LinkedHashSet<X>();
		for (final Y yi : Q.keySet()) {							
			final Map<X, Map<X, Double>> Qy = Q.get(yi);
			for (final X xi : Qy.keySet()) {
				Xt.add(xi);
				final Map<X, Double> Qyx = Qy.get(xi);
				for (final X xj : Qyx.keySet()) {
					Xt_.add(xj);
				}
			}
		}
		final Map<X, N> x2n = this.createMapX2N(tree, new ArrayList<X>(Xt), m, t, nodes);
		final Map<X, N> x2n_ = this.createMapX2N(tree, new ArrayList<X>(Xt_), m, t+1, nodes);
		/* transition probabilities Q from one action y to all others */
		// get Qy for each action y value
		for (final Y y : Q.keySet()) {							
			final Map<X, Map<X, Double>> Qy = Q.get(y);
			// create new probability transition matrix using ITransitionProbability
			final Map<N, Map<N, Double>> _Qy = new LinkedHashMap<N, Map<N, Double>>();
			final IActionMarkov<Y> ny = new ActionMarkov<Y>(y);
			/* transition probabilities for period t */
			for (final X xi : Qy.keySet()) {
				// get probabilities for each node ni = N(i) = N(m,t,i)
				// N(i) = | i=1..I[m,t] }
				final Map<X, Double> Qyx = Qy.get(xi);
				// Every source state must match a node of mode m in period t, else the conversion
				// stops.
				final N ni = x2n.get(xi);
				if (ni == null)
					throw new MarkovException("Failed to map state x=" + xi + 
					" with mode m=" + m + " to a node in period t=" + t + 
					" (action y=" + y + ")");
				/* transition probabilities for period t+1 */
				Map<N, Double> _Qyx = new LinkedHashMap<N, Double>();
				for (final X xj : Qyx.keySet()) {
					/* calculate probability for each node nj = N(j) = N(m,t+1,j)
					 * N(j) = | j=1..I[m,t+1] }
					 */
					final N nj = x2n_.get(xj);
					// Every target state must match a node in period t+1, even when its
					// probability is zero.
					if (nj == null)
						throw new MarkovException("Failed to map state x=" + xj + 
								" with mode m=" + m + " to a node in period t=" + (t+1) + 
								" (action y=" + y + ")");
					// Probabilities are copied as given, with no rescaling. If two target states
					// map to the same node, the later one replaces the earlier.
					final Double pij = Qyx.get(xj);
					_Qyx.put(nj, pij);
				}
				// add the transition probabilities for period t+1 and node i
				_Qy.put(ni, _Qyx);
			}
			// add the probability transition matrix for period t for action y
			_Q.put(ny, _Qy);
		}
		return _Q;
	}

	/**
	 * Returns the map of transition probabilities between nodes 
	 * n = N(m,t,i) and n' = N(m',t+1,j) with i=1..I[m,t] and j=1..I[m,t+1].
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Q1 transition probabilities between states within each mode and period 
	 * (i.e., Qx[y][x][x'] with x,x' belonging to the state space Χ[m,t])
	 * @param Q2 transition probabilities between modes
	 * (i.e., Qm[a][m][m'])
	 * @param m0 initial mode
	 * @param t period
	 * @param absorbingStates map by mode m identifying absorbing modes (if key m = <code>true</code>, 
	 * then mode m is absorbing; if key m = <code>false</code>, then mode m is not absorbing)
	 * @param nodes list of nodes {N(m,t,i)| i=1..I[m,t]}
	 * @return Map<IActionMarkov<Y>, Map<N, Map<N, Double>>>
	 * @throws MarkovException
	 */
	protected Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> convertMapCtrl(
			final ITreeMarkovCtrl<X,Y,N> tree, Map<Y, Map<X, Map<X, Double>>> Q1, 
			final Map<Integer, Map<Integer, Map<Integer, Double>>> Q2, final int m0, final int t, 
			final Map<Integer, Boolean> absorbingStates, final Map<Integer, Map<Integer, List<N>>> nodes ) 
	throws MarkovException {

		/* first create maps x2n and x2n_ */
		// check all state values x and x' in all actions
		final Set<X> Xt = new LinkedHashSet<X>();
		// Only target states x' are collected. Source nodes come straight from the period-t node
		// lists, so their states need no mapping.
		for (final Y yi : Q1.keySet()) {							
			final Map<X, Map<X, Double>> Qy = Q1.get(yi);
			for (final X xi : Qy.keySet()) {
				final Map<X, Double> Qyx = Qy.get(xi);
				for (final X xj : Qyx.keySet()) {
					Xt.add(xj);
				}
			}
		}
		// nodes must hold entries for both t and t+1, since the t+1 entry is used without a null
		// check.
		final Map<Integer, List<N>> tnodes = nodes.get(t);
		final Map<Integer, List<N>> tnodes_ = nodes.get(t+1);
		final Map<Integer, Map<X, N>> x2n = new LinkedHashMap<Integer, Map<X,N>>();
		// Only target modes with two or more nodes in period t+1 get a state-to-node map;
		// single-node modes are handled without one further down.
		for (final int m_ : tnodes_.keySet()) {
			if (tnodes_.get(m_).size() >= 2) {
				final Map<X, N> x2nm = this.createMapX2N(tree, new ArrayList<X>(Xt), m_, t+1, nodes);
				x2n.put(m_, x2nm);
			}
		}

		/* transition probabilities Q from one action y to all others */
		final Map<IActionMarkov<Y>, Map<N, Map<N, Double>>> Q = new LinkedHashMap<IActionMarkov<Y>, Map<N, Map<N, Double>>>();
		final List<IActionMarkov<Y>> actions = tree.getActions();
		// Every tree action is processed, not just the keys of Qx, so both Qx and Qm must cover
		// each action's state action and mode action.
		for (final IActionMarkov<Y> action : actions) {
			final Y y = action.getStateAction();
			final int a = action.getModeAction();
			final Map<X, Map<X, Double>> Q1y = Q1.get(y);
			if (Q1y == null) 
				throw new MarkovException("Transition probabilities Qx do not include state action y=" + y + "; Qx is not complete.");
			final Map<Integer, Map<Integer, Double>> Q2a = Q2.get(a);
			if (Q2a == null) 
				throw new MarkovException("Transition probabilities Qm do not include mode action a=" + a + "; Qm is not complete.");
			Q.put(action, new LinkedHashMap<N, Map<N,Double>>());
			final Map<N, Map<N, Double>> Qy = Q.get(action);
			/* transition probabilities for period t */
			for (final int m : tnodes.keySet()) {
				final Map<Integer, Double> Q2am = Q2a.get(m);
				if (Q2am == null) 
					throw new MarkovException("Transition probabilities Qm do not include mode m=" + m + 
							" for mode action a=" + a + "; " + "Qm is not complete.");
				for (final N node : tnodes.get(m)) {
					final X x = node.getState();
					final Map<X, Double> Q1yx = Q1y.get(x);
					// absorbingStates must hold an entry for every mode present in period t, since
					// a missing entry fails when the null Boolean is unboxed. Only absorbing modes
					// may leave a node's state without a row in Qx.
					if (Q1yx == null && ! absorbingStates.get(m)) 
						throw new MarkovException("Transition probabilities Qx do not include state x=" + x + 
								" for state action y=" + y + "; " + "Qx is not complete.");
					Qy.put(node, new LinkedHashMap<N, Double>());
					final Map<N, Double> Qyn = Qy.get(node);
					/* transition probabilities for period t+1 */
					for (final int m_ : Q2am.keySet()) {
						final Double q2 = Q2am.get(m_);
						// Mode transitions with probability at or below 1e-05 are skipped, so
						// their target nodes get no entry at all. A null probability in Qm fails
						// here when it is unboxed.
						if (q2 > 1e-05) {
							final List<N> tmnodes_ = tnodes_.get(m_);
							// A mode with at most one node in period t+1 gets probability 1 on
							// that node instead of q1 * q2, so Qx is never read for it. It also
							// takes index 0, so that mode's list must not be empty.
							if (tmnodes_.size() <= 1) {
								/* there is only one node in the absorbing or perfectly invariant mode */
								final N node_ = tmnodes_.get(0);
								Qyn.put(node_, 1.);
							}
							else {
								final Map<X, N> x2nm = x2n.get(m_);
								// Only multi-node target modes come here, and Q1yx is iterated, so
								// the source state must have a row in Qx even if its mode is
								// absorbing.
								for (final X x_ : Q1yx.keySet()) {
									final Double q1 = Q1yx.get(x_);
									// The node probability is the product of the state and mode
									// transitions, e.g. q1 = 0.4 and q2 = 0.5 give 0.2.
									final Double q = q1 * q2;
									final N node_ = x2nm.get(x_);
									Qyn.put(node_, q);
								}
							}
						}
					}
				}
			}
		}
		
		// The finished map is checked against the nodes of period t.
		this.validator.validateTransitionMapCompleteness(tree, Q, nodes.get(t));
		
		return Q;
	}

	/**
	 * Creates a map y2a containing each pair of state and mode actions (a, y) in the tree.
	 * @param tree ITreeMarkovCtrl<X,Y,N>
	 * @param Q1 transition probabilities between states within each mode and period 
	 * (i.e., Qx[y][x][x'] with x,x' belonging to the state space Χ[m,t])
	 * @param Q2 transition probabilities between modes
	 * (i.e., Qm[a][m][m'])
	 * @return Map<Integer, Map<Y, IActionMarkov<Y>>>
	 * @throws MarkovException
	 */
	protected Map<Integer, Map<Y, IActionMarkov<Y>>> createMapY2A( 
			final ITreeMarkovCtrl<X,Y,N> tree, 
			final Map<Y, Map<X, Map<X, Double>>> Q1, 
			final Map<Integer, Map<Integer, Map<Integer, Double>>> Q2 ) 
	throws MarkovException {

		final Map<Integer, Map<Y, IActionMarkov<Y>>> y2a = new LinkedHashMap<Integer, Map<Y, IActionMarkov<Y>>>();

		final List<IActionMarkov<Y>> actions = tree.getActions();
		// Groups tree actions by mode action, keeping the tree's order within each group. The last
		// action of a group is the fallback used below.
		final Map<Integer, List<IActionMarkov<Y>>> actionMap = new LinkedHashMap<Integer, List<IActionMarkov<Y>>>();
		for (final IActionMarkov<Y> action : actions) {
			int a = action.getModeAction();
			if ( ! actionMap.containsKey(a))
				actionMap.put(a, new ArrayList<IActionMarkov<Y>>());
			actionMap.get(a).add(action);
		}
		
		/* find y2a first and last values for each a from the corresponding list of states */
		for (final Integer a : Q2.keySet()) {
			final Map<Y, IActionMarkov<Y>> _y2a = new LinkedHashMap<Y,IActionMarkov<Y>>();
			y2a.put(a, _y2a);
			final List<IActionMarkov<Y>> _actions = actionMap.get(a);
			// Each mode action in Qm must have at least one tree action.
			if (_actions == null || _actions.size() == 0)
				throw new MarkovException("The set of tree actions does not contain the list of actions for mode action a=" + a);
			Iterator<IActionMarkov<Y>> aIter = _actions.iterator();
			IActionMarkov<Y> _action = aIter.next();
			Y _y = _action.getStateAction();
			boolean b;
			for (final Y yi : Q1.keySet()) {
				b = this.compareTo(_y,yi) <= 0;
				while ( ! b && aIter.hasNext()) {
					_action = aIter.next();
					_y = _action.getStateAction();
					b = this.compareTo(_y,yi) <= 0;
				}
				if (b) 
					_y2a.put(yi, _action);
			}
			// State actions left unmatched get the group's last action when the first action's
			// state value is greater than theirs; any other unmatched value throws.
			_action = _actions.get(_actions.size()-1);
			for (final Y yi : Q1.keySet()) 
				if ( ! _y2a.containsKey(yi)) {
					if (this.compareTo(_actions.get(0).getStateAction(),yi) > 0)
						_y2a.put(yi, _action);
					else
						throw new MarkovException("Failed to match action y" + yi + " with mode a=" + a + 
								" to the set of nodes with first node = " + _actions.get(0) + 
								" and last node = " + _action);
				}
		}
		
		return y2a;
	}

	/**
	 * Returns the standard comparison between the two action values yi and yj.
	 * @param yi
	 * @param yj
	 * @return int
	 */
	protected int compareTo(Y yi, Y yj) {
		// Numbers are compared by their double values, so mixed Integer and Double actions compare
		// numerically, e.g. 2 against 2.5 gives -1. Any other type must implement Comparable or
		// the cast fails.
		if (yi instanceof Number && yj instanceof Number) {
			Double vi = ((Number)yi).doubleValue();
			Double vj = ((Number)yj).doubleValue();
			return vi.compareTo(vj);
		}
		return (((Comparable)yi).compareTo(yj));
	}
	
	/**
	 * Checks if every value of map Q is a map containing all the actions as keys.
	 * @param Q Map
	 * @param actions List<Y>
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	protected boolean isActionKey( Map Q, List<Y> actions) {
		
		// An empty map gives true. The result is false at the first period whose value is not a
		// map or lacks one of the actions. An empty action list only checks that every value is a
		// map.
		for (Object t : Q.keySet()) {
			final Object Qt = Q.get(t);
			if ( ! (Qt instanceof Map)) return false;
			for (final Y action : actions)
				if ( ! ((Map<Y,Object>) Qt).containsKey(action)) return false;
		}
		return true;
	} 

}

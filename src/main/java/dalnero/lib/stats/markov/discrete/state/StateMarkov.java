/*
 * Stores one node's state, mode, period and value, its state and cumulative probabilities, its
 * children with transition probabilities, and its parents. next samples a child from those
 * probabilities, and compareTo orders nodes by mode, then by state.
 */
package dalnero.lib.stats.markov.discrete.state;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;

/**
 * Node of a Markov tree. Each node is its own instance per period, mode and state.
 */
@SuppressWarnings("unchecked")
public class StateMarkov<X> implements IStateMarkov<X> {

	/**
	 * One generator is shared by all nodes, so the draws from next depend on the order in which
	 * nodes sample.
	 */
	protected static final Random RAND = new Random();

	protected X state;
	protected Integer mode;
	protected Integer period;
	protected Double value;
	protected Double p = 0.;
	protected Double pcum = 0.;
	/**
	 * Insertion order of the children is kept, and next walks that order to build its cumulative
	 * sum.
	 */
	protected Map<Object, Double> childs = new LinkedHashMap<>();
	protected Set<Object> parents = new LinkedHashSet<>();

	public StateMarkov() {
	}

	public StateMarkov(X x, int m, int t) {
		set(x, m, t);
	}

	public void set(X x, int m, int t) {
		this.state = x;
		this.mode = m;
		this.period = t;
	}

	@Override public X getState() { return state; }
	@Override public void setState(X x) { this.state = x; }
	@Override public Integer getMode() { return mode; }
	@Override public Integer getPeriod() { return period; }
	@Override public Double getValue() { return value; }
	@Override public void setValue(Double value) { this.value = value; }
	@Override public Double getStateProbability() { return p; }
	@Override public void setStateProbability(Double p) { this.p = p; }
	@Override public Double getStateCumulativeProbability() { return pcum; }
	@Override public void setStateCumulativeProbability(Double p) { this.pcum = p; }

	@Override
	public <N> Set<N> getChildren() {
		return (Set<N>) childs.keySet();
	}

	@Override
	public <N> Set<N> getParents() {
		return (Set<N>) parents;
	}

	public void addParent(Object parent) {
		parents.add(parent);
	}

	@Override
	public <N> Double getChildProbability(N child) {
		return childs.get(child);
	}

	@Override
	public <N> void setChildProbabilities(Map<N, Double> Q) {
		// Copies Q into a new map in Q's order, so later changes to Q's mappings do not reach this
		// node.
		this.childs = new LinkedHashMap<>(Q);
	}

	@Override
	public <N> N next() {
		// Inverse-CDF draw: child probabilities 0.2, 0.5, 0.3 with u = 0.6 give sums 0.2 then 0.7,
		// so the second child is chosen. If the sum never reaches u the last child is returned,
		// and null when there are no children.
		double u = RAND.nextDouble(), P = 0;
		N last = null;
		for (Object child : getChildren()) {
			last = (N) child;
			P += getChildProbability(child);
			if (P >= u) break;
		}
		return last;
	}

	@Override
	public int compareTo(IStateMarkov<X> o) {
		int c = mode.compareTo(o.getMode());
		// Differing modes decide; with equal modes, a null state on either side makes the nodes
		// compare as equal.
		if (c != 0 || state == null || o.getState() == null) return c;
		return ((Comparable<X>) state).compareTo(o.getState());
	}

	@Override
	public String toString() {
		return "(" + period + "," + mode + "," + state + ")";
	}
}

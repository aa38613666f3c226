package dalnero.iLib.stats.markov.discrete.state;

import java.util.Map;
import java.util.Set;

/**
 * Node of a Markov tree: a state in a mode at a period, with its probability, value and children.
 * Nodes are ordered by mode, then by state.
 * @param <X> state type
 */
public interface IStateMarkov<X> extends Comparable<IStateMarkov<X>> {

	X getState();

	void setState(X x);

	Integer getMode();

	Integer getPeriod();

	Double getValue();

	void setValue(Double value);

	Double getStateProbability();

	void setStateProbability(Double p);

	Double getStateCumulativeProbability();

	void setStateCumulativeProbability(Double p);

	<N> Set<N> getChildren();

	<N> Set<N> getParents();

	<N> Double getChildProbability(N child);

	<N> void setChildProbabilities(Map<N, Double> Q);

	/** @return a child drawn at random with the transition probabilities */
	<N> N next();
}

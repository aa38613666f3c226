package dalnero.iLib.stats.markov.discrete.tree;

import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;

/**
 * Markov tree: levels of nodes by period, from the start period (0) to the last period (the
 * number of periods). Parameters hold "dt" (1.0 unless set) and any other tree parameter.
 */
public interface ITreeMarkov<X, N extends IStateMarkov<X>> {

	String getId();

	void setId(String id);

	Object getParameter(String key);

	void setParameter(String key, Object value);

	/** @return the live map of nodes by period */
	Map<Integer, List<N>> getNodes();

	int getStartPeriod();

	int getLastPeriod();

	void setNumberPeriods(int T);

	Double getDt();

	List<X> getStates();

	void setStates(List<X> states);

	List<Integer> getModes();

	void setModes(List<Integer> modes);

	Map<Integer, Boolean> isAbsorbingMode();

	void setAbsorbingModes(Map<Integer, Boolean> isAbsorbingMode);

	N newNodeInstance(X x, int mode, int t);

	/** Links the children of the nodes of period t and puts them, sorted, at period t+1. */
	void setChildNodes(int t, Map<N, Set<N>> childs);
}

package dalnero.iLib.stats.markov.discrete.calculator.output;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

public interface IOutputMarkov<X, N extends IStateMarkov<X>> {

	void setMarkovProcess(ITreeMarkov<X, N> markovProcess);

	/**
	 * @return one row per period: the mapping's values of the period's nodes, in node order
	 */
	List<List<Number>> getMapAsArray(Map<Integer, Boolean> isAbsorbingMode, Map<Integer, Map<N, Double>> F);
}

package dalnero.iLib.stats.markov.discrete.calculator.R1.output;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;

public interface IOutputMarkovCtrlR1<Y, N extends IStateMarkovCtrlR1<Y>> extends IOutputMarkovR1<N> {

	/**
	 * @return one row per period and action: the action's values of the period's nodes
	 */
	List<List<Number>> getMapCtrlAsArray(Map<Integer, Boolean> isAbsorbingMode, Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> F);
}

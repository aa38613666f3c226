/*
 * Joins the real-state calculator and the controlled calculator, with the state type fixed to
 * Double and the action type Y left open.
 */
package dalnero.iLib.stats.markov.discrete.calculator.R1;

import dalnero.iLib.stats.markov.discrete.calculator.ICalculatorMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;

public interface ICalculatorMarkovCtrlR1<Y, N extends IStateMarkovCtrlR1<Y>> extends ICalculatorMarkovR1<N>, ICalculatorMarkovCtrl<Double, Y, N> {

	/**
	 * This override merges the two inherited getMarkovProcess signatures into one.
	 */
	@Override
	ITreeMarkovCtrlR1<Y, N> getMarkovProcess();
}

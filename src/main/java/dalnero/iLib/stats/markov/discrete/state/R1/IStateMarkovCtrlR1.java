/*
 * Controlled Markov node whose state is a Double; no new members.
 */
package dalnero.iLib.stats.markov.discrete.state.R1;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;

public interface IStateMarkovCtrlR1<Y> extends IStateMarkovR1, IStateMarkovCtrl<Double, Y> {
}

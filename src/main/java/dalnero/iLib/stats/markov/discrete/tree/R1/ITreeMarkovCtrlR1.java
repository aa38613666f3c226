/*
 * Controlled Markov tree whose node states are Double, joining the real-state tree and the
 * controlled tree.
 */
package dalnero.iLib.stats.markov.discrete.tree.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;

public interface ITreeMarkovCtrlR1<Y, N extends IStateMarkovCtrlR1<Y>> extends ITreeMarkovR1<N>, ITreeMarkovCtrl<Double, Y, N> {
}

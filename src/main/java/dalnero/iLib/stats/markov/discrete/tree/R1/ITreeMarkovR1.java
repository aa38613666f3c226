/*
 * Markov tree of real-state nodes; it declares nothing beyond ITreeMarkov.
 */
package dalnero.iLib.stats.markov.discrete.tree.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

public interface ITreeMarkovR1<N extends IStateMarkovR1> extends ITreeMarkov<Double, N> {
}

/*
 * Markov node with a single Double state; no new members.
 */
package dalnero.iLib.stats.markov.discrete.state.R1;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;

public interface IStateMarkovR1 extends IStateMarkov<Double> {
}

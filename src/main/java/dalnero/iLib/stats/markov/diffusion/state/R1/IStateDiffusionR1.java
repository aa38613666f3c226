/*
 * Diffusion tree node; it adds nothing to the real-state Markov node.
 */
package dalnero.iLib.stats.markov.diffusion.state.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;

public interface IStateDiffusionR1 extends IStateMarkovR1 {
}

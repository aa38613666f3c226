/*
 * Node that is both a diffusion node and a controlled real-state node.
 */
package dalnero.iLib.stats.markov.diffusion.state.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;

public interface IStateDiffusionCtrlR1 extends IStateDiffusionR1, IStateMarkovCtrlR1<Double> {
}

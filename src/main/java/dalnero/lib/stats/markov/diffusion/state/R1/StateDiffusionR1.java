/*
 * Adds nothing to StateMarkovR1: an empty constructor, and one that passes x, m and t up
 * unchanged.
 */
package dalnero.lib.stats.markov.diffusion.state.R1;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.lib.stats.markov.discrete.state.R1.StateMarkovR1;

public class StateDiffusionR1 extends StateMarkovR1 implements IStateDiffusionR1 {

	public StateDiffusionR1() {
	}

	public StateDiffusionR1(Double x, int m, int t) {
		super(x, m, t);
	}
}

/*
 * Tree node whose state is a Double; both constructors only pass through to StateMarkov.
 */
package dalnero.lib.stats.markov.discrete.state.R1;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.lib.stats.markov.discrete.state.StateMarkov;

public class StateMarkovR1 extends StateMarkov<Double> implements IStateMarkovR1 {

	public StateMarkovR1() {
	}

	public StateMarkovR1(Double x, int m, int t) {
		super(x, m, t);
	}
}

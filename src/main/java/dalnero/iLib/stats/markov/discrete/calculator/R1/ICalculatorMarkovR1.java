/*
 * Markov calculator narrowed to Double states over real-state nodes; it adds no members.
 */
package dalnero.iLib.stats.markov.discrete.calculator.R1;

import dalnero.iLib.stats.markov.discrete.calculator.ICalculatorMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;

public interface ICalculatorMarkovR1<N extends IStateMarkovR1> extends ICalculatorMarkov<Double, N> {
}

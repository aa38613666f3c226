/*
 * Adds nothing to CalculatorMarkov; it only fixes the state type to Double and the nodes to R1
 * Markov states.
 */
package dalnero.lib.stats.markov.discrete.calculator.R1;

import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.lib.stats.markov.discrete.calculator.CalculatorMarkov;

public class CalculatorMarkovR1<N extends IStateMarkovR1> extends CalculatorMarkov<Double, N> implements ICalculatorMarkovR1<N> {
}

/*
 * Adds nothing to CalculatorMarkovCtrlR1; it only fixes the control type to Double and the node
 * type to controlled diffusion states.
 */
package dalnero.lib.stats.markov.diffusion.calculator.R1;

import dalnero.iLib.stats.markov.diffusion.calculator.R1.ICalculatorDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.CalculatorMarkovCtrlR1;

public class CalculatorDiffusionCtrlR1<N extends IStateDiffusionCtrlR1> extends CalculatorMarkovCtrlR1<Double, N> implements ICalculatorDiffusionCtrlR1<N> {
}

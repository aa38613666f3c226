package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovCtrlR1;

/**
 * Tables of a short-rate tree, with the bond fields of its nodes.
 */
public interface IOutputSRM<N extends IStateShortRate> extends IOutputMarkovCtrlR1<Double, N> {
}

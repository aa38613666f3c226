package dalnero.lib.stats.markov.discrete.calculator.recursion;

import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionForwardCtrl;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;

/**
 * Forward recursion of a controlled tree: each node's children are those of its current action.
 */
public class RecursionForwardCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends RecursionForward<X, N> implements IRecursionForwardCtrl<X, Y, N> {
}

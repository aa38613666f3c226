/*
 * Forward recursion typed to controlled nodes; it adds no members.
 */
package dalnero.iLib.stats.markov.discrete.calculator.recursion;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;

public interface IRecursionForwardCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends IRecursionForward<X, N> {
}

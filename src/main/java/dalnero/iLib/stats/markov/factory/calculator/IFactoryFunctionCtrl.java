/*
 * Extends the node function factory with a builder of control functions, which map a node's
 * argument list to an action of type Y.
 */
package dalnero.iLib.stats.markov.factory.calculator;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;

public interface IFactoryFunctionCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends IFactoryFunction {

	IFunctionX<List<Object>, IActionMarkov<Y>> getFunctionControlConstant(IActionMarkov<Y> action);
}

/*
 * Adds a control function that returns the given action whatever its arguments and reports 3
 * arguments under "xdim".
 */
package dalnero.lib.stats.markov.factory.calculator;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.factory.calculator.IFactoryFunctionCtrl;

public class FactoryFunctionCtrl<X, Y, N extends IStateMarkovCtrl<X, Y>> extends FactoryFunction implements IFactoryFunctionCtrl<X, Y, N> {

	@Override
	public IFunctionX<List<Object>, IActionMarkov<Y>> getFunctionControlConstant(IActionMarkov<Y> action) {
		// The same action instance is returned on every call.
		return function(x -> action, 3);
	}
}

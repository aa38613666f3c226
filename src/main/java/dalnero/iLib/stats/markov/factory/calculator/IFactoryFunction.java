package dalnero.iLib.stats.markov.factory.calculator;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Functions of a node for the calculators: discount (t, x), objective (t, mode, x), controlled
 * objective (t, mode action, state action, mode, x).
 */
public interface IFactoryFunction {

	/** @return the discount factor rate^dt per period (rate is the factor per unit of time) */
	IFunctionX<List<Object>, Double> getFunctionDiscount(double rate, double dt);

	IFunctionX<List<Object>, Double> getFunctionObjectiveConstant(double f);

	IFunctionX<List<Object>, Double> reverseFunctionSign(IFunctionX<List<Object>, Double> f);
}

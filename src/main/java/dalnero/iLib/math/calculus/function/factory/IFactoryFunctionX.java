package dalnero.iLib.math.calculus.function.factory;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Factory of functions built from other functions.
 */
public interface IFactoryFunctionX {

	/** @return -F, so that the argmax of -F is the argmin of F */
	<X> IFunctionX<X, Double> getFunctionReverse(IFunctionX<X, Double> F);
}

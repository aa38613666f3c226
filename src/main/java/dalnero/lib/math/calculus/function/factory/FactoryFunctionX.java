package dalnero.lib.math.calculus.function.factory;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFx;

import dalnero.iLib.math.calculus.function.factory.IFactoryFunctionX;

public class FactoryFunctionX implements IFactoryFunctionX {

	/**
	 * -F as the linear sum -1*F + 0*F + 0 (jkr Reverse is a/F, not -F).
	 */
	public <X> IFunctionX<X, Double> getFunctionReverse(IFunctionX<X, Double> F) {
		return FactoryFunctionFx.getLinsum(-1.0, F, 0.0, F, 0.0);
	}
}

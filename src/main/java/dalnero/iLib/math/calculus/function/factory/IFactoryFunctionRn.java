package dalnero.iLib.math.calculus.function.factory;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Factory of common functions on Rn.
 */
public interface IFactoryFunctionRn {

	/** @return f(x) = x'Qx + a'x + c */
	IFunctionX<List<Double>, Double> getQuadraticFunction(List<List<Double>> Q, List<Double> a, double c);

	/** @return f(x) = Ax + b */
	IFunctionX<List<Double>, List<Double>> getLinearFunction(List<List<Double>> A, List<Double> b);
}

/*
 * Makes IFunctionX objects on argument lists: a constant discount, a constant objective and the
 * negation of another function. Each reports its argument count under "xdim" and ignores
 * setParameter.
 */
package dalnero.lib.stats.markov.factory.calculator;

import java.util.List;
import java.util.function.Function;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.factory.calculator.IFactoryFunction;

public class FactoryFunction implements IFactoryFunction {

	@Override
	public IFunctionX<List<Object>, Double> getFunctionDiscount(double rate, double dt) {
		// Computed once; e.g. rate 0.99 and dt 0.5 give D of about 0.995 for every argument.
		double D = Math.pow(rate, dt);
		return function(x -> D, 2);
	}

	@Override
	public IFunctionX<List<Object>, Double> getFunctionObjectiveConstant(double f) {
		return function(x -> f, 3);
	}

	@Override
	public IFunctionX<List<Object>, Double> reverseFunctionSign(IFunctionX<List<Object>, Double> f) {
		Object xdim = f.getParameter("xdim");
		// The negation keeps f's xdim when it is a number and otherwise reports 3.
		return function(x -> -f.value(x), xdim instanceof Number ? ((Number) xdim).intValue() : 3);
	}

	/** @return the function f of xdim arguments */
	protected static <V> IFunctionX<List<Object>, V> function(Function<List<Object>, V> f, int xdim) {
		return new IFunctionX<List<Object>, V>() {
			@Override
			public V value(List<Object> x) {
				return f.apply(x);
			}

			@Override
			public Object getParameter(String name) {
				return name.equals("xdim") ? xdim : null;
			}

			@Override
			public void setParameter(String name, Object value) {
			}
		};
	}
}

package dalnero.lib.jmc.function.math.calculus.transform.array;

import java.util.ArrayList;
import java.util.List;

import jkr.parser.lib.jmc.formula.function.Function;

/**
 * Formula function applied to a number, or to each number of a list (of lists).
 */
public abstract class FunctionArray extends Function {

	protected Object evaluate(Object x) {
		if (x instanceof List) {
			List<Object> y = new ArrayList<Object>();
			for (Object xi : (List<?>) x) {
				y.add(evaluate(xi));
			}
			return y;
		}
		return value(((Number) x).doubleValue());
	}

	protected abstract double value(double x);
}

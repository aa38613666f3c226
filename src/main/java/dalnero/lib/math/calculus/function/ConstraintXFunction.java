/*
 * Turns a real-valued function into a membership test, where a point belongs when the function's
 * value there is zero or more.
 */
package dalnero.lib.math.calculus.function;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * The constraint f(x) >= 0 given by a function f.
 */
public class ConstraintXFunction implements IConstraintX<List<Double>> {

	private IFunctionX<List<Double>, Double> f;

	public ConstraintXFunction(IFunctionX<List<Double>, Double> f) {
		this.f = f;
	}

	public boolean belongToSet(List<Double> x) {
		// A NaN value compares false, so such a point is outside the set.
		return f.value(x) >= 0;
	}
}

package jkr.datalink.lib.data.math.function.Fx.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: Reverse
 * </p>
 * 
 * <p>
 * Description: Reverse: f(x) = a * G(x)^(-1), where a is a number and G(x) is the given function
 * </p>
 * 
 */
public class Reverse<X> extends FxTemplate<X, Double> {

	private Double a;
	private IFunctionX<X, Double> Fa;
	
	public Reverse(IFunctionX<X, X> parent, Double a, IFunctionX<X, Double> Fa) {
		this.parent = parent;
		this.a = a;
		this.Fa = Fa;
	}

	/**
	 * Evaluate the function value for a given x value
	 */
	@Override
	public Double value(X x) {
		// This function applies its parent first, so G sees the parent's output; e.g. a = 2 and G
		// = 4 gives 0.5.
		x = parentValue(x);
		Double fa = Fa.value(x);
		return a / fa;
	}

	/**
	 * Obtain the parameter of this function based on the given key
	 */
	@Override
	public Object getParameter(String name) {
		// This is G's input dimension, which describes the parent's output when a parent is set.
		Object value = name.equals("xdim")? Fa.getParameter("xdim") : null;
		return value;
	}

}

package jkr.datalink.lib.data.math.function.Fx.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: Times
 * </p>
 * 
 * <p>
 * Description: Times: f(x) = a * F(x) * G(x), where a is a number and F(x) and G(x) are given functions
 * </p>
 * 
 */
public class Times<X> extends FxTemplate<X, Double> {

	private Double a;
	private IFunctionX<X, Double> Fa;
	private IFunctionX<X, Double> Fb;
	
	public Times(Double a, IFunctionX<X, Double> Fa, IFunctionX<X, Double> Fb) {
		this.a = a;
		this.Fa = Fa;
		this.Fb = Fb;
	}

	/**
	 * Evaluate the function value for a given x value
	 */
	@Override
	public Double value(X x) {
		Double fa = Fa.value(x);
		Double fb = Fb.value(x);
		// Both functions see the raw x, with no parent applied; e.g. a = 0.5, F = 4, G = 3 gives
		// 6.
		return a * fa * fb;
	}

	/**
	 * Obtain the parameter of this function based on the given key
	 */
	@Override
	public Object getParameter(String name) {
		// The input dimension is read from F alone; G receives the same x.
		Object value = name.equals("xdim")? Fa.getParameter("xdim") : null;
		return value;
	}

}

package jkr.datalink.lib.data.math.function.Fx.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: Linsum
 * </p>
 * 
 * <p>
 * Description: Linear sum: f(x) = a * F(x) + b * G(x) + c, where a, b, c are numbers and F(x), G(x) are given functions
 * </p>
 * 
 */
public class Linsum<X> extends FxTemplate<X, Double> {

	private Double a;
	private Double b;
	private Double c;
	private IFunctionX<X, Double> Fa;
	private IFunctionX<X, Double> Fb;
	
	public Linsum(Double a, IFunctionX<X, Double> Fa, Double b, IFunctionX<X, Double> Fb, Double c) {
		this.a = a;
		this.b = b;
		this.c = c;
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
		// Both functions see the raw x, with no parent applied; e.g. a = 2, F = 3, b = -1, G = 5,
		// c = 0.5 gives 1.5.
		return a * fa + b * fb + c;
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

package jkr.datalink.lib.data.math.function.Fx.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: Divide
 * </p>
 * 
 * <p>
 * Description: Divide: f(x) = a * F(x)/G(x), where a is a number and F(x) and G(x) are given functions
 * </p>
 * 
 */
public class Divide<X> extends FxTemplate<X, Double> {

	private Double a;
	private IFunctionX<X, Double> Fa;
	private IFunctionX<X, Double> Fb;
	
	public Divide(Double a, IFunctionX<X, Double> Fa, IFunctionX<X, Double> Fb) {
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
		// Both functions see the raw x, since no parent is applied here; e.g. a = 2, F = 3, G = 4
		// gives 1.5.
		return a * fa / fb;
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

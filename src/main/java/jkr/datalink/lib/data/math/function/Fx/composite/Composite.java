package jkr.datalink.lib.data.math.function.Fx.composite;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * <p>
 * Class: Composite
 * </p>
 * 
 * <p>
 * Description: Composite of two functions: f(x) = F(G(x))
 * </p>
 * 
 */
public class Composite<X, Y, V> implements IFunctionX<X, V> {

	/** function F */
	private IFunctionX<Y, V> Fa;
	/** function G */
	private IFunctionX<X, Y> Fb;
	
	public Composite(IFunctionX<Y, V> Fa, IFunctionX<X, Y> Fb) {
		this.Fa = Fa;
		this.Fb = Fb;
	}

	/**
	 * Compute the function value for a given x value
	 */
	@Override
	public V value(X x) {
		// The order matters: G runs first, and its output is the only input F sees.
		Y y = Fb.value(x); // compute the value of inside function first
		V v = Fa.value(y); // compute the value of outside function
		return v;
	}

	/**
	 * Obtain the specified input parameter of this function
	 */
	@Override
	public Object getParameter(String name) {
		// The dimension comes from G, the inner function, because it is the one that receives x.
		Object value = name.equals("xdim")? Fb.getParameter("xdim") : null;
		return value;
	}

	/**
	 * Parameters are not stored by this function
	 */
	@Override
	public void setParameter(String name, Object value) throws ClassCastException {
		
	}

}

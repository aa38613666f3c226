package jkr.datalink.lib.data.math.function.Fx.wrapper;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: F1Fn
 * </p>
 * 
 * <p>
 * Description: A wrapper function for a 1-variate function to transform it into an n-variate function
 * </p>
 * 
 */
public class F1Fn<X, V> extends FxTemplate<List<X>, V> {

	/** the 1-variate function F */
	private IFunctionX<X, V> F;
	/** index of the variable for the 1-variate function F */
	private int index = 0;
	/** size of the n-varaite input */
	private int n;
	
	/**
	 * index is zero-based, since it goes straight to List.get.
	 */
	public F1Fn(IFunctionX<X, V> F, int index, int n) {
		this.F = F;
		this.index = index;
		this.n = n;
	}

	/**
	 * Evaluate the function value given the input
	 */
	@Override
	public V value(List<X> x) {
		// need to check if the dimension of this input and this function match
		return F.value(x.get(index));
	}

	/**
	 * Obtain the specified parameter
	 */
	@Override
	public Object getParameter(String name) {
		// This reports n regardless of the actual list length; value reads only the position
		// index.
		Object value = name.equals("xdim")? n : null;
		return value;
	}

}

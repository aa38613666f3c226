package jkr.datalink.lib.data.math.function.Fx.wrapper;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: FxList
 * </p>
 * 
 * <p>
 * Description: Wrapper function for a list of functions
 * </p>
 * 
 */
public class FxList<X, V> extends FxTemplate<X, List<V>> {

	/** list of functions */
	private List<IFunctionX<X, V>> F;
	
	public FxList(IFunctionX<X, X> parent, List<IFunctionX<X, V>> F) {
		this.parent = parent;
		this.F = F;
	}

	/**
	 * Evaluate the function value given the input
	 */
	@Override
	public List<V> value(X x) {
		x = parentValue(x); // treat the output of parent function as the input
		
		// iterate over the Fi of the list of Fi
		List<V> v = new ArrayList<V>();
		// Every function gets the same preprocessed x, and results keep the order of F, so
		// v.get(i) holds the value of the i-th function.
		for (IFunctionX<X, V> Fi : F) {
			V vi = Fi.value(x);
			v.add(vi);
		}
		
		return v;
	}

	/**
	 * Obtain the specified parameter
	 */
	@Override
	public Object getParameter(String name) {
		// The dimension is read from the first function only.
		Object value = name.equals("xdim")? F.get(0).getParameter("xdim") : null;
		return value;
	}

}

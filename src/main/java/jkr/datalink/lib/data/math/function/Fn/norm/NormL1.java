package jkr.datalink.lib.data.math.function.Fn.norm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

/**
 * <p>
 * Class: NormL1
 * </p>
 * 
 * <p>
 * Description: L1 norm: f(x) = a1*abs(x1) + ... + an*abs(xn), where a1, ..., an are the given nubmers
 * </p>
 * 
 */
public class NormL1 extends FnTemplate {

	private List<Double> a;
	
	public NormL1(Object parent, List<Double> a, Map<String, Object> params) {
		this.setParent(parent);
		this.a = a;
		this.setParameters(params);
	}

	/**
	 * Evaluate the function value of this L1 norm function
	 */
	@Override
	public Double value(List<Double> x) {
		x = this.parentValue(x); // preprocess the input x first
		
		// iterate over x_i to compute the L1 norm: (1) with a_i; (2) average
		int n = x.size();
		// Weights pair with the components of x by position, after the parent has transformed x.
		Iterator<Double> aIterator = (a == null)? null : a.iterator();
		double v = 0.0;
		for (double xi : x) {
			// Without weights every term gets 1/n, so the result is the mean of |xi|; e.g. x = (3,
			// -1) gives 0.5*3 + 0.5*1 = 2.0.
			double ai = (aIterator == null)? 1.0/n : aIterator.next();
			v = v + ai * Math.abs(xi); // accumulate the value of norm L1
		}
		
		return v;
	}

	/**
	 * Obtain the parameter information of this L1 norm function
	 */
	@Override
	public Object getParameter(String name) {
		Object value = (name.equals("xdim"))? (a == null ? super.getParameter(name) : a.size()) : null;
		return value;
	}

}

package jkr.datalink.lib.data.math.function.Fn.norm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

/**
 * <p>
 * Class: NormL2
 * </p>
 * 
 * <p>
 * Description: L2 norm: f(x) = sqrt(a1*x1^2 + ... + an*xn^2), where a1, ..., an are the given nubmers
 * </p>
 * 
 */
public class NormL2 extends FnTemplate {

	private List<Double> a;
	
	public NormL2(Object parent, List<Double> a, Map<String, Object> params) {
		this.setParent(parent);
		this.a = a;
		this.setParameters(params);
	}

	/**
	 * Evaluate the function value of this L2 norm function
	 */
	@Override
	public Double value(List<Double> x) {
		x = this.parentValue(x); // preprocess the input x first
		
		// iterate over x_i to compute the L2 norm: (1) with a_i; (2) average
		int n = x.size();
		Iterator<Double> aIterator = (a == null)? null : a.iterator();
		double v = 0.0;
		for (double xi : x) {
			// Without weights every term gets 1/n, giving the root mean square; e.g. x = (3, 4)
			// gives sqrt(0.5*9 + 0.5*16), about 3.54.
			double ai = (aIterator == null)? 1.0/n : aIterator.next();
			v = v + ai * xi * xi; // accumulate the value of norm L2
		}
		
		// The root is taken once after summing, so weights scale the squares; e.g. a = (4) and x =
		// (1) gives 2, not 4.
		return Math.sqrt(v);
	}

	/**
	 * Obtain the parameter information of this L2 norm function
	 */
	@Override
	public Object getParameter(String name) {
		Object value = (name.equals("xdim"))? (a == null ? super.getParameter(name) : a.size()) : null;
		return value;
	}

}

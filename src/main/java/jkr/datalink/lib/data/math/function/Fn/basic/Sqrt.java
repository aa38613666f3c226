/*
 * Scaled square root of a weighted sum, a times sqrt(sum of b_k times x_k), applied to the list
 * first passed through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Sqrt extends FnTemplate {

	/*
	 * params
	 */
	private Double a = 1.;
	private List<Double> b = Arrays.asList(1.);
	
	public Sqrt(Object parent, Double a, List<Double> b, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.a = a;
		this.b = b;
		this.setParameters(params);
	}

	@Override
	public Object getParameter(String name) {
		// The dimension is the number of weights in b.
		return name.equals("xdim") ? this.b.size() : null;
	}

	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		//a*sqrt(b_k*x_k)
		Iterator<Double> xit = x.iterator();
		Iterator<Double> bit = b.iterator();
		double v = 0.;
		// Pairs stop at the shorter list. A negative sum makes Math.sqrt return NaN.
		while(xit.hasNext() && bit.hasNext()) {
			v += bit.next() * xit.next();
		}
		
		// Example: a = 2, b = [1, 1] and x = [3, 6] give 2 * sqrt(9) = 6.
		return a * Math.sqrt(v);
	}

	
}

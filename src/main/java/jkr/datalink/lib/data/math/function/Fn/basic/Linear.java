/*
 * Affine function a + sum of b_k times x_k, applied to the list first passed through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Linear extends FnTemplate {

	/*
	 * params
	 */
	private Double a = 0.;
	/**
	 * These defaults are replaced by whatever the constructor receives.
	 */
	private List<Double> b = Arrays.asList(1.);
	
	public Linear(Object parent, Double a, List<Double> b, Map<String, Object> params) {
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
		//a + b_k*x_k
		Iterator<Double> xit = x.iterator();
		Iterator<Double> bit = b.iterator();
		double v = 0.;
		// Iteration stops at the shorter of x and b, so unmatched entries add nothing.
		while(xit.hasNext() && bit.hasNext()) {
			v += bit.next() * xit.next();
		}
		
		// Example: a = 1, b = [2, 3] and x = [4, 5] give 1 + 8 + 15 = 24.
		return a + v;
	}

	
}

/*
 * Smallest element of the input, taken after parentValue. Each evaluation also records the input
 * size.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Min extends FnTemplate {

	/*
	 * params
	 */
	private int dim = -1;
	
	public Min(Object parent, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.setParameters(params);
	}
	
	@Override
	public Object getParameter(String name) {
		return name.equals("xdim") ? this.dim : null;
	}


	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		this.dim = x.size();
		// An empty input returns positive infinity. A NaN element makes the result NaN because
		// Math.min propagates it.
		double v = Double.POSITIVE_INFINITY;
		for(Double xi : x) {
			v = Math.min(v, xi);
		}
		
		return v;
	}
	
	
}

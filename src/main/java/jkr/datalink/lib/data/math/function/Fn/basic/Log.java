/*
 * Weighted sum of logarithms, sum of alpha_k times log(x_k), applied to the list first passed
 * through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Log extends FnTemplate{
	private List<Double> alpha = Arrays.asList(1.);
	
	public Log(Object parent, List<Double> alpha, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.alpha = alpha;
		this.setParameters(params);
	}

	@Override
	public Object getParameter(String name) {
		// The dimension is the length of alpha.
		return name.equals("xdim") ? this.alpha.size() : null;
	}

	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		//alpha_k*log(x_k)
		Iterator<Double> xit = x.iterator();
		Iterator<Double> ait = alpha.iterator();
		double v = 0.;
		while(xit.hasNext() && ait.hasNext()) {
			// Math.log gives negative infinity for 0 and NaN for negative values, and these pass
			// straight into the sum. Example: alpha = [2] and x = [1] give 0.
			v += ait.next() * Math.log(xit.next());
		}
		
		return v;
	}
}

/*
 * Exponential of a weighted sum. It returns exp(sum of alpha_k times x_k), where x is the list
 * first passed through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Exp extends FnTemplate {

	/*
	 * params
	 */
	private List<Double> alpha = Arrays.asList(1.);
	
	public Exp(Object parent, List<Double> alpha, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.alpha = alpha;
		this.setParameters(params);
	}

	@Override
	public Object getParameter(String name) {
		// The dimension comes from the length of alpha, not from any input.
		return name.equals("xdim") ? this.alpha.size() : null;
	}

	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		//exp(alpha_k*x_k)
		Iterator<Double> xit = x.iterator();
		Iterator<Double> ait = alpha.iterator();
		double v = 0.;
		// Pairs stop at the shorter list, so extra entries in x or alpha are ignored.
		while(xit.hasNext() && ait.hasNext()) {
			v += ait.next() * xit.next();
		}
		
		// Example: alpha = [2, 1] and x = [1, 3] give v = 2*1 + 1*3 = 5, so the result is exp(5).
		return Math.exp(v);
	}

	
}

/*
 * Sum of monomials plus a constant. Each row of b holds a coefficient followed by one exponent per
 * input coordinate. The input is first passed through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Poly extends FnTemplate {

	/*
	 * params
	 */
	private Double c;
	private List<List<Double>> b;
	
	
	public Poly(Object parent, List<List<Double>> b, Double c, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.b = b;
		this.c = c;
		this.setParameters(params);
	}
	
	@Override
	public Object getParameter(String name) {
		// The dimension is the length of the first row minus its leading coefficient; all rows are
		// assumed to share that layout.
		return name.equals("xdim") ? this.b.get(0).size() - 1 : null;
	}



	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		//sum_i(b_i0 * prod_j(x_j^b_i(j+1)))
		Double v = c; //b0
		// An empty b returns just c.
		for(List<Double> bi : this.b) {
			Iterator<Double> _x = x.iterator();
			Double vi = 0.;
			// row component
			int j = 0;
			for(Double bij : bi) {
				if(j == 0) { // b_i0
					vi = bij;
				} else {
					// A row must have at most x.size() + 1 entries, or this next() throws
					// NoSuchElementException.
					Double xj = _x.next();
					// A zero exponent skips the power entirely, so that coordinate contributes a
					// factor of 1.
					if(bij != 0.) {// b_ij
						Double vij = Math.pow(xj, bij);
						vi *= vij;
					}
				}
				j++;
			}
			// total
			v += vi;
		}
		// Example: c = 1, b = [[3, 2, 0]] and x = [2, 5] give 1 + 3 * 2^2 = 13.
		return v;
	}

	
}

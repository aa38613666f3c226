/*
 * Scaled sum of powered terms, c times the sum of alpha_k times x_k to the power beta_k. Inputs
 * are optionally made absolute first. The input is first passed through parentValue.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Pow extends FnTemplate {

	/*
	 * params
	 */
	private Double c;
	private List<Double> alpha;
	private List<Double> beta;
	private boolean isAbs = false;
	
	public Pow(Object parent, Double c, List<Double> alpha, List<Double> beta, boolean isAbs, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.c = c;
		this.alpha = alpha;
		this.beta = beta;
		this.isAbs = isAbs;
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
		//alpha*(x^beta)
		Iterator<Double> xit = x.iterator();
		Iterator<Double> ait = alpha.iterator();
		Iterator<Double> bit = beta.iterator();
		double v = 0.;
		// Terms stop at the shortest of x, alpha and beta.
		while(xit.hasNext() && ait.hasNext() && bit.hasNext()) {
			// Each branch consumes exactly one element, so xit stays aligned with ait and bit.
			Double xi = isAbs ? Math.abs(xit.next()) : xit.next();
			Double ai = ait.next(), bi = bit.next(); 
			// A zero exponent gives 1 even when x is 0. A zero base with a nonzero exponent gives
			// 0, which also covers negative exponents. Example: c = 2, alpha = [1, 3], beta = [2,
			// 0] and x = [3, 7] give 2 * (9 + 3) = 24.
			v += ai * (bi == 0. ? 1. : xi == 0. ? 0. : Math.pow(xi, bi));
		}
		v *= c;		
		return v;
	}

	
}

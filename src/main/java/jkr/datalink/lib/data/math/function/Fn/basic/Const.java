/*
 * Constant function: it returns c for every input and ignores both the input and any parent.
 */
package jkr.datalink.lib.data.math.function.Fn.basic;

import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Const extends FnTemplate {

	/*
	 * params
	 */
	private Double c;
	private Integer xdim;
	
	public Const(Object parent, Double c, Integer xdim, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.c = c;
		this.xdim = xdim;
		this.setParameters(params);
	}
	
	@Override
	public Object getParameter(String name) {
		// Only "xdim" is answered, with the value given to the constructor; any other name gives
		// null.
		return name.equals("xdim") ? this.xdim : null;
	}

	@Override
	public Double value(List<Double> x) {
		return this.c;
	}


	
}

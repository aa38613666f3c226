package jkr.datalink.lib.data.math.function.Fn.composite;

import java.util.List;
import java.util.Map;

import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

public class Coord extends FnTemplate {

	/*
	 * params
	 */
	private int index;
	
	public Coord(Object parent, int index, Map<String, Object> params) {
		//parent setter
		this.setParent(parent);
		//params
		this.index = index;
		this.setParameters(params);
	}
	
	@Override
	public Double value(List<Double> x) {
		//parent value retrieve
		x = super.parentValue(x);
		// clamp index into the valid range
		int i = Math.max(0, Math.min(this.index, x.size() - 1));
		// An index past the end returns the last coordinate and a negative index the first; an
		// empty x still throws.
		return x.get(i);
	}


	
}

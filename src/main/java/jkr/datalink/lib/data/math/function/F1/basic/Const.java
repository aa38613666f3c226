/*
 * Constant function: value returns c for every input and never calls the parent, which is only
 * stored. params are applied through setParameters when the object is built.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

public class Const extends F1Template {
	
	private Double c;
	
	public Const( IFunctionX<Double,Double> parent , Double c , Map<String,Object> params ) {
		this.parent = parent;
		this.c = c;
		this.setParameters( params );
	}

	@Override
	public Double value( Double x ) {
		return this.c;
	}

}

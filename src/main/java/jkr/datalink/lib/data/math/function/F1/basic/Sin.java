/*
 * Evaluates a * sin(b * x + c) in radians after x is replaced by parentValue(x). For example, a=3,
 * b=2, c=0 at a parent value of 0 yields 0.0.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

public class Sin extends F1Template {

	private Double a;
	private Double b;
	private Double c;
	
	public Sin( IFunctionX<Double,Double> parent , Double a , Double b , Double c ) {
		this.parent = parent;
		this.a = a;
		this.b = b;
		this.c = c;
	}

	@Override
	public Double value( Double x ) {
		x = this.parentValue( x );
		return a * Math.sin( b * x + c );
	}

}

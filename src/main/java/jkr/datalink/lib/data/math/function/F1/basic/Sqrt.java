/*
 * Evaluates a * sqrt(b * x + c) after x is replaced by parentValue(x). A negative radicand gives
 * NaN, and a=1, b=1, c=0 at a parent value of 9 gives 3.0.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

public class Sqrt extends F1Template {

	private Double a;
	private Double b;
	private Double c;
	
	public Sqrt( IFunctionX<Double,Double> parent , Double a , Double b , Double c ) {
		this.parent = parent;
		this.a = a;
		this.b = b;
		this.c = c;
	}

	@Override
	public Double value( Double x ) {
		x = this.parentValue( x );
		return a * Math.sqrt( b * x + c );
	}

}

/*
 * Evaluates a + b * x after x is replaced by parentValue(x); a=1, b=2 at a parent value of 3 gives
 * 7. The constructor always overwrites the field defaults, so a null a or b fails on unboxing.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

/**
 * Linear Function: y = a + bx<br>
 *   <br>
 */
public class Linear extends F1Template {
  
  private Double a = 0.0;
  private Double b = 1.0;
  
  public Linear( IFunctionX<Double,Double> parent , Double a , Double b ) {
    this.parent = parent;
    this.a = a;
    this.b = b;
  }

  @Override
  public Double value( Double x ) {
    x = this.parentValue( x );
    return a + b * x;
  }
  
}

/*
 * Evaluates a * |x|^b after x is replaced by parentValue(x), so negative inputs act like their
 * magnitude: a=1, b=0.5 gives 2.0 for both 4 and -4.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

/**
 * Power Function (abs value): y = a |x| ^ b <br>
 * 
 */
public class PowAbs extends F1Template {

  private Double a;
  private Double b;
  
  public PowAbs( IFunctionX<Double,Double> parent , Double a , Double b ) {
    this.parent = parent;
    this.a = a;
    this.b = b;
  }
  
  @Override
  public Double value( Double x ) {
    x = this.parentValue( x );
    return a * Math.pow(Math.abs(x),b);
  }
  
}

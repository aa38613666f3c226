/*
 * Evaluates a * x^b through Math.pow after x is replaced by parentValue(x). A negative base with a
 * fractional exponent gives NaN, for example a=1, b=0.5, x=-4.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

/**
 * Power Function: y = ax ^ b <br>
 * 
 */
public class Pow extends F1Template {

  private Double a;
  private Double b;
  
  public Pow( IFunctionX<Double,Double> parent , Double a , Double b ) {
    this.parent = parent;
    this.a = a;
    this.b = b;
  }
  
  @Override
  public Double value( Double x ) {
    x = this.parentValue( x );
    return a * Math.pow(x,b);
  }
  
}

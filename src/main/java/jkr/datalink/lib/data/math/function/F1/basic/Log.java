/*
 * Evaluates a * ln(b * x + c) after x is replaced by parentValue(x). An argument of 0 gives a
 * times -Infinity, and a negative argument gives NaN.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

public class Log extends F1Template {

  private Double a;
  private Double b;
  private Double c;
  
  public Log( IFunctionX<Double,Double> parent , Double a , Double b , Double c  ) {
    this.parent = parent;
    this.a = a;
    this.b = b;
    this.c = c;
  }
  
  @Override
  public Double value( Double x ) {
    x = this.parentValue( x );
    return a * Math.log( b * x + c );
  }
  
}

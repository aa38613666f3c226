/*
 * Sums a_i * x^b_i over paired entries of alpha and beta after x is replaced by parentValue(x);
 * empty lists give 0.0.
 */
package jkr.datalink.lib.data.math.function.F1.basic;

import java.util.Iterator;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

/**
 * Polynom Function: y = a_0 * x ^ b0 + a_1 * x ^ b1 + ... + a_i * x ^ bi<br>
 * 
 */
public class Polynom extends F1Template {

  private List<Double> alpha;
  private List<Double> beta;
  
  public Polynom( IFunctionX<Double,Double> parent , List<Double> alpha , List<Double> beta ) {
    this.parent = parent;
    this.alpha = alpha;
    this.beta = beta;
  }
  
  @Override
  public Double value( Double x ) {
    x = this.parentValue( x );
    Double v = 0.0;
    Iterator<Double> _alpha = alpha.iterator();
    Iterator<Double> _beta= beta.iterator();
    // The loop stops at the shorter list, so extra entries are ignored. For example, alpha [2,3]
    // and beta [1,2] at x=2 give 2*2 + 3*4 = 16.
    while( _alpha.hasNext() && _beta.hasNext() ) {
      Double ai = _alpha.next();
      Double bi = _beta.next();
      Double vi = ai * Math.pow(x,bi);
      v += vi;
    }
    return v;
  }
  
}

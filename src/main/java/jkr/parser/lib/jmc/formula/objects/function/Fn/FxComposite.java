/*
 * Chains two functions so that the input passes through fx1x2 and that result feeds fx2v, giving v
 * = fx2v(fx1x2(x1)).
 */
package jkr.parser.lib.jmc.formula.objects.function.Fn;

import jkr.datalink.iLib.data.math.function.IFunctionX;

public class FxComposite<X1,X2,V> extends FxFunction<X1,V> {
	
	protected IFunctionX<X1,X2> fx1x2;
	protected IFunctionX<X2,V> fx2v;
	
	public FxComposite(IFunctionX<X1,X2> fx1x2, IFunctionX<X2,V> fx2v){
		super();
		this.fx1x2 = fx1x2;
		this.fx2v = fx2v;
	}
	
	@Override
	public V value( X1 x1v ){
		X2 x2v = fx1x2.value( x1v );
		return fx2v.value( x2v );
	}
}

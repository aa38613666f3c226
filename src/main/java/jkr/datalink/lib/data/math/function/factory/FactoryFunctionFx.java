/*
 * Combines existing functions of any input type X by wrapping them in the Fx basic and wrapper
 * classes, so functions from the F1 and Fn factories can be joined while keeping their input type.
 */
package jkr.datalink.lib.data.math.function.factory;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.basic.Divide;
import jkr.datalink.lib.data.math.function.Fx.basic.Linsum;
import jkr.datalink.lib.data.math.function.Fx.basic.Reverse;
import jkr.datalink.lib.data.math.function.Fx.basic.Times;
import jkr.datalink.lib.data.math.function.Fx.wrapper.F1Fn;
import jkr.datalink.lib.data.math.function.Fx.wrapper.FxList;

public class FactoryFunctionFx {
	
	/**
	 * The element type is inferred through the diamond operator, and a, Fa, b, Fb and c reach
	 * Linsum in the same order.
	 */
	public static < X > IFunctionX< X, Double > getLinsum( 
			Double a, IFunctionX< X, Double > Fa, 
			Double b, IFunctionX< X, Double > Fb, 
			Double c
	){
		return new Linsum<>(a, Fa, b, Fb, c);
	}
	public static < X > IFunctionX< X, Double > getTimes( Double a, IFunctionX< X, Double > Fa, IFunctionX< X, Double > Fb ){
		return new Times<>(a, Fa, Fb);
	}
	public static < X > IFunctionX< X, Double > getDivide( Double a, IFunctionX< X, Double > Fa, IFunctionX< X, Double > Fb ){
		return new Divide<>(a, Fa, Fb);
	}
	
	public static < X > IFunctionX< X, Double > getReverse( IFunctionX<X, X> parent, Double a, IFunctionX< X, Double > Fa){
		return new Reverse<>(parent, a, Fa);
	}
	
	/**
	 * The returned function takes List<X> instead of X; F, index and n are forwarded unchanged.
	 */
	public static< X, V > IFunctionX< List<X>, V > getF1Fn(IFunctionX<X, V> F, int index, int n){
		return new F1Fn<>(F, index, n);
	}
	
	/**
	 * The list F becomes a single function whose result type is List<V>.
	 */
	public static< X, V > IFunctionX< X, List<V> > getList(IFunctionX<X, X> parent, List<IFunctionX<X,V>> F){
		return new FxList<>(parent, F);
	}

}

/*
 * Builds functions of a vector argument, typed List<Double> → Double, by forwarding arguments to
 * the Fn basic, composite, norm and wrapper classes. Parents are typed as Object here rather than
 * IFunctionX. getFxMap gives a new map of four presets on each call. The wrapper methods accept
 * single-variable functions of the type FactoryFunctionF1 produces, together with an int index or
 * a list of indices.
 */
package jkr.datalink.lib.data.math.function.factory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fn.basic.Const;
import jkr.datalink.lib.data.math.function.Fn.basic.Exp;
import jkr.datalink.lib.data.math.function.Fn.basic.Linear;
import jkr.datalink.lib.data.math.function.Fn.basic.Log;
import jkr.datalink.lib.data.math.function.Fn.basic.Max;
import jkr.datalink.lib.data.math.function.Fn.basic.Min;
import jkr.datalink.lib.data.math.function.Fn.basic.Poly;
import jkr.datalink.lib.data.math.function.Fn.basic.Pow;
import jkr.datalink.lib.data.math.function.Fn.basic.Rng;
import jkr.datalink.lib.data.math.function.Fn.basic.Sqrt;
import jkr.datalink.lib.data.math.function.Fn.composite.Coord;
import jkr.datalink.lib.data.math.function.Fn.norm.NormL1;
import jkr.datalink.lib.data.math.function.Fn.norm.NormL2;
import jkr.datalink.lib.data.math.function.Fn.wrapper.WrapperF1Fn;
import jkr.datalink.lib.data.math.function.Fn.wrapper.WrapperF1LinearFn;

public class FactoryFunctionFn {
	/**
	 * Each call builds a new HashMap, so its iteration order differs from the put order. The const
	 * preset has value 0 and xdim 1. The min and max presets get null parent and null params. The
	 * raw map leaves X unchecked.
	 */
	public static < X > Map< String, IFunctionX< X, Double > > getFxMap( ) {
		Map fxList = new HashMap<>( );
		fxList.put( "const", new Const( null, 0d, 1, null ) );
		fxList.put( "rng",   new Rng( ) );
		fxList.put( "min",   new Min( null, null ) );
		fxList.put( "max",   new Max( null, null ) );
		return fxList;
	}

	public static IFunctionX< List<Double>, Double > getConst( Object parent, Double c, int xdim, Map< String, Object > params ) { return new Const(parent, c, xdim, params); }
	public static IFunctionX< List<Double>, Double > getLog(   Object parent, List<Double> b, Map< String, Object > params ) { return new Log(parent, b, params); }
	public static IFunctionX< List<Double>, Double > getExp(   Object parent, List<Double> b, Map< String, Object > params ) { return new Exp(parent, b, params); }
	public static IFunctionX< List<Double>, Double > getSqrt(  Object parent, Double a, List<Double> b, Map< String, Object > params ) { return new Sqrt(parent, a, b, params); }
	/**
	 * This builds the same class as the "rng" preset in getFxMap, but a new instance on each call.
	 */
	public static IFunctionX< List<Double>, Double > getE() { return new Rng(); }
	public static IFunctionX< List<Double>, Double > getMin(   Object parent, Map< String, Object > params ) {return new Min(parent, params);}
	public static IFunctionX< List<Double>, Double > getMax(   Object parent, Map< String, Object > params ) {return new Max(parent, params);}
	/**
	 * getPow and getPowAbs both construct Pow and differ only in the boolean passed: false here,
	 * true in getPowAbs.
	 */
	public static IFunctionX< List<Double>, Double > getPow( Object parent, Double c, List<Double> alpha, List<Double> beta, Map< String, Object > params ) { return new Pow(parent, c, alpha, beta, false, params); }
	public static IFunctionX< List<Double>, Double > getPowAbs( Object parent, Double c, List<Double> alpha, List<Double> beta, Map< String, Object > params ) { return new Pow(parent, c, alpha, beta, true, params); }
	
	public static IFunctionX< List<Double>, Double > getLinear(Object parent, Double a, List<Double> b, Map< String, Object > params ) { return new Linear(parent, a, b, params); }
	/**
	 * The argument order differs from getLinear: the coefficient lists come before the scalar c.
	 */
	public static IFunctionX< List<Double>, Double > getPoly(Object parent, List<List<Double>> b, Double c, Map< String, Object > params ) { return new Poly(parent, b, c, params); }

	public static IFunctionX< List<Double>, Double > getNormL1(Object parent, List<Double> a, Map< String, Object > params ) {
		return new NormL1(parent, a, params);
	}
	public static IFunctionX< List<Double>, Double > getNormL2(Object parent, List<Double> a, Map< String, Object > params ){
		return new NormL2(parent, a, params);
	}
	/**
	 * The index is forwarded without any range check here; Coord alone decides how it is handled.
	 */
	public static IFunctionX< List<Double>, Double > getCoord( Object parent, int index, Map< String, Object > params ) {
		return new Coord(parent, index, params);
	}

	public static IFunctionX< List<Double>, Double > getWrapF1Fn(Object parent, IFunctionX<Double, Double> F1, int index, Map< String, Object > params ) {
		return new WrapperF1Fn(parent, F1, index, params);
	}
	/**
	 * The F1 and indices lists are forwarded together. This method does not check that they have
	 * the same length.
	 */
	public static IFunctionX< List<Double>, Double > getWrapF1LinearFn(Object parent, List<IFunctionX<Double, Double>> F1, List<Integer> indices, Map< String, Object > params ) {
		return new WrapperF1LinearFn(parent, F1, indices, params);
	}
}

/*
 * Builds single-variable real functions, typed IFunctionX<Double, Double>, by passing arguments
 * straight to the constructors of the F1 basic classes. It also provides a name-keyed map of
 * preset instances. Every factory method returns a new object and keeps no state of its own.
 * getMapping is the only method that does work before constructing: it pairs two lists into an
 * ordered lookup table for Mapping.
 */
package jkr.datalink.lib.data.math.function.factory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.math.function.factory.IFactoryFunctionF1;
import jkr.datalink.lib.data.math.function.F1.basic.Const;
import jkr.datalink.lib.data.math.function.F1.basic.Cos;
import jkr.datalink.lib.data.math.function.F1.basic.Exp;
import jkr.datalink.lib.data.math.function.F1.basic.Linear;
import jkr.datalink.lib.data.math.function.F1.basic.Log;
import jkr.datalink.lib.data.math.function.F1.basic.Mapping;
import jkr.datalink.lib.data.math.function.F1.basic.Polynom;
import jkr.datalink.lib.data.math.function.F1.basic.Pow;
import jkr.datalink.lib.data.math.function.F1.basic.PowAbs;
import jkr.datalink.lib.data.math.function.F1.basic.Sin;
import jkr.datalink.lib.data.math.function.F1.basic.Sqrt;

public class FactoryFunctionF1 implements IFactoryFunctionF1{
	/**
	 * Because this map is static, one instance is shared by every use of this class and its
	 * subclasses. LinkedHashMap keeps the entries in the order they were inserted.
	 */
	protected static Map<String, IFunctionX> references = new LinkedHashMap<>();

	/**
	 * A new HashMap is built on each call, so a caller may change the returned map without
	 * affecting later calls. Its iteration order is not the order of the put calls. Every preset
	 * gets a null parent. The raw Map type means X is not checked, so the type of each entry rests
	 * on the caller. PowAbs, Polynom and Mapping have no preset here.
	 */
	public static < X > Map< String, IFunctionX< X, Double > > getFxMap( ) {
		Map fxList = new HashMap<>( );
		fxList.put( "const", new Const( null, 0d,  null ) );
		fxList.put( "sin",   new Sin( null, 1d, 1d, 0d ) );
		fxList.put( "cos",   new Cos( null, 1d, 1d, 0d ) );
		fxList.put( "log",   new Log( null, 1d, 1d, 0d ) );
		fxList.put( "exp",   new Exp( null, 1d, 1d, 0d ) );
		fxList.put( "sqrt",  new Sqrt( null, 1d, 1d, 0d ) );
		fxList.put( "linear", new Linear( null, 0d, 1d ) );
		fxList.put( "pow", new Pow( null, 1d, 1d ) );
		return fxList;
	}
	/**
	 * The params map goes to Const as given, and may be null, as the "const" preset shows.
	 */
	public static IFunctionX< Double, Double > getConst( IFunctionX< Double, Double > parent, Double c, Map< String, Object > params ){
		return new Const( parent, c, params );
	}
	public static IFunctionX< Double, Double > getSin( IFunctionX< Double, Double > parent, Double a, Double b, Double c ) { return new Sin( parent, a, b, c ); }
	public static IFunctionX< Double, Double > getCos( IFunctionX< Double, Double > parent, Double a, Double b, Double c ) { return new Cos( parent, a, b, c ); }
	public static IFunctionX< Double, Double > getLog( IFunctionX< Double, Double > parent, Double a, Double b, Double c ) { return new Log( parent, a, b, c ); }
	public static IFunctionX< Double, Double > getExp( IFunctionX< Double, Double > parent, Double a, Double b, Double c ) { return new Exp( parent, a, b, c ); }
	public static IFunctionX< Double, Double > getSqrt( IFunctionX< Double, Double > parent, Double a, Double b, Double c ) { return new Sqrt( parent, a, b, c ); }
	public static IFunctionX< Double, Double > getPow( IFunctionX< Double, Double > parent, Double a, Double b ) { return new Pow( parent, a, b ); }
	public static IFunctionX< Double, Double > getPowAbs( IFunctionX< Double, Double > parent, Double a, Double b ) { return new PowAbs( parent, a, b ); }
	public static IFunctionX< Double, Double > getLinear( IFunctionX< Double, Double > parent, Double a, Double b ) { return new Linear( parent, a, b ); }
	public static IFunctionX< Double, Double > getPolynom( IFunctionX< Double, Double > parent, List< Double > a, List< Double > b ) { return new Polynom( parent, a, b ); }
	/**
	 * Values are paired by position, and pairing stops at the end of the shorter list, so extra
	 * elements are dropped: x=[0,1,2] with fx=[5,6] gives {0→5, 1→6}. A repeated x keeps its first
	 * position but takes the later value: x=[1,1] with fx=[3,4] gives {1→4}. A null list throws
	 * NullPointerException when its iterator is requested.
	 */
	public static IFunctionX< Double, Double > getMapping( IFunctionX< Double, Double > parent, List< Double > x, List< Double > fx, int matchType ){
		Map<Double, Double> fxmap = new LinkedHashMap<>( );
		Iterator<Double> _x  = x.iterator();
		Iterator<Double> _fx = fx.iterator();
		while( _x.hasNext() && _fx.hasNext() ){
			Double xi = _x.next();
			Double fi = _fx.next();

			fxmap.put( xi, fi );
		}
		return new Mapping( parent, fxmap, matchType );
	}
	/**
	 * This overload forwards the caller's map without building an ordered copy, so entry order is
	 * whatever that map provides.
	 */
	public static IFunctionX< Double, Double > getMapping( IFunctionX< Double, Double > parent, Map< Double, Double > fx, int matchType ){
		return new Mapping( parent, fx, matchType );
	}

}

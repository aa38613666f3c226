package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jkr.core.utils.data.CollectionUtils;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXFY;

/**
 * Class returns y=fxy(x).value(y) function, with fxy specific for x parameter 
 */
public class CodeFunctionMapXFY<X extends Comparable<X>,Y,V> extends CodeFunction<V> implements ICodeFunctionMapXFY<X,Y,V> {
	
	private Map<X, IFunctionX<Y,V>> functionMapping;
	private List<X> xargKeyList; //defined for obtaining neighbours of x
	
	public CodeFunctionMapXFY(){ super(); }

	@Override
	public void setMappingParameters(Map<X,IFunctionX<Y,V>> functionMapping) {
		this.functionMapping = functionMapping;	

		//create sorted list of arguments
		xargKeyList = new ArrayList<X>( functionMapping.keySet() );
		// Sorting gives the neighbour search an ordered list. It is rebuilt only here, so later
		// changes to the map are not reflected.
		Collections.sort( xargKeyList );
	}

	@Override
	public V value(X x, Y y) {
		V v = null;
		
		//check for xi0: vx  = bx(xi0)*vxi0 + bx(xi1)*vyi1
		//               vxi = Fxi(y)
		if( functionMapping.containsKey( x ) ){
			// Exact key: the mapped function is evaluated at y and no interpolation takes place.
			IFunctionX<Y,V> Fx = functionMapping.get( x );
			v = Fx.value( y );
		} else{ //interpolation: xi0<x<xi1
			List<Integer> indices =  CollectionUtils.searchComparableNeighborIndex( x, xargKeyList );
			int ia = indices.get(0);
			X xa = xargKeyList.get( ia );
			IFunctionX<Y,V> Fxa = functionMapping.get( xa );
			V fa = Fxa.value(y);
			
			// A single neighbour index, a non-numeric key or a non-numeric value returns the first
			// neighbour's value unchanged.
			if( indices.size()==1 || (!(xa instanceof Number)) || (!(fa instanceof Number)) ) v = fa; //x is beyond domain or functions do not return numerical values
			else{ //numerical interpolation
				int ib = indices.get(1);
				X xb = xargKeyList.get( ib );
				IFunctionX<Y,V> Fxb = functionMapping.get( xb );
				V fb = Fxb.value(y);
				
				Double _x  = ((Number) x).doubleValue();
				Double _xa = ((Number) xa).doubleValue();
				Double _xb = ((Number) xb).doubleValue();
				Double _fa = ((Number) fa).doubleValue(); //y=fxa(x)=fxa(y)
				Double _fb = ((Number) fb).doubleValue();
				
				// Neighbours closer than 1e-8 would make the weight divide by almost zero, so fa
				// is used instead.
				if( Math.abs( _xa-_xb )<=1.0E-8 ) v = fa; //in case of equal values return value for xi0
				else{
					// Linear weight: xa=1, xb=3, x=2 gives w=0.5, so fa=10 and fb=30 give 20.
					Double w =  (_xb-_x)/(_xb-_xa);
					Double f = w*_fa + (1 - w)*_fb;
					v = (V) f;
				}						
			}
		}
		return v;
	}

	@Override
	public Object getParameter(String name) {
		return null;
	}

}

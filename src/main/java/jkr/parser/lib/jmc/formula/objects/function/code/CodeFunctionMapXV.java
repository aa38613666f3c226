package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jkr.core.utils.data.CollectionUtils;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXV;

/**
 * Class returns value of function r1=>V mapped by r1: v(x) = vxi, if x=xi, or v(x) = vxi(xi0,xi1), se if xi0 < x < xi1
 */
public class CodeFunctionMapXV<X extends Comparable<X>,V> extends CodeFunction<V> implements ICodeFunctionMapXV<X,V> {
	
	private Map<X,V> functionMapping;
	private List<X> xargKeyList; //defined for obtaining neighbours of x
	
	public CodeFunctionMapXV(){ super(); }

	@SuppressWarnings("unchecked")
	@Override
	public void setMappingParameters(Map<X,V> functionMapping) {
		this.functionMapping = functionMapping;	

		//create sorted list of arguments
		xargKeyList = new ArrayList<X>( functionMapping.keySet() );
		// The sorted copy is made once here; changes to the map after this call are not seen by
		// the search.
		Collections.sort( xargKeyList );
	}

	@Override
	public V value(X x) {
		V v = null;
		
		//check for xi0: vx  = bx(xi0)*vxi0 + bx(xi1)*vyi1
		//               vxi = Fxi(y)
		if( functionMapping.containsKey( x ) ){
			// An exact match returns the stored value, which may be of any type V.
			v = functionMapping.get( x );
		} else{ //interpolation: Fxi0<x<Fxi1
			List<Integer> indices =  CollectionUtils.searchComparableNeighborIndex( x, xargKeyList );
			int ia = indices.get(0);
			X xa = xargKeyList.get( ia );
			V fa = functionMapping.get( xa );
			
			// Returns fa when only one neighbour index comes back, or when a key or value is not a
			// Number, so non-numeric maps use a step lookup.
			if( indices.size()==1 || (!(xa instanceof Number)) || (!(fa instanceof Number)) ) v = fa; //x is beyond domain or functions do not return numerical values
			else{ //numerical interpolation
				int ib = indices.get(1);
				X xb = xargKeyList.get( ib );
				V fb = functionMapping.get( xb );
				
				Double _x  = ((Number) x).doubleValue();
				Double _xa = ((Number) xa).doubleValue();
				Double _xb = ((Number) xb).doubleValue();
				Double _fa = ((Number) fa).doubleValue(); //y=fxa(x)=fxa(y)
				Double _fb = ((Number) fb).doubleValue();
				
				// Near-equal neighbour keys would make the weight divide by almost zero, so the
				// first neighbour's value is returned.
				if( Math.abs( _xa-_xb )<=1.0E-8 ) v = fa; //in case of equal values return value for xi0
				else{
					// Example: xa=0, xb=10, x=4 gives w=0.6; fa=5 and fb=15 give 0.6*5+0.4*15=9.
					// The Double result is cast unchecked to V.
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
		// Reports a single argument dimension for "xdim" and null for any other name.
		return name.equals( "xdim" )?1:null;
	}
	
	/**
	 * Method returns general information about formula
	 */
	@Override
	public String toString(){
		
		// Describes only the key and value types of the first entry plus the map size. An empty
		// map gives just this prefix.
		String out = "Mapping-based function: ";
		
		for(X x:functionMapping.keySet()){
			V v = functionMapping.get(x);
			out += x.getClass().getSimpleName() + "=>" + v.getClass().getSimpleName();
			out += "; size=" + functionMapping.size();
			break;
		}
		
		return out;
	}

}

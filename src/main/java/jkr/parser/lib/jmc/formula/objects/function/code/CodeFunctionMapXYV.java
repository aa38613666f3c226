package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.core.utils.data.CollectionUtils;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXYV;

/**
 * Class returns z=fxy(x,y) function; x= const. 
 */
public class CodeFunctionMapXYV<X extends Comparable<X>,Y extends Comparable<Y>,V> extends CodeFunction<V> implements ICodeFunctionMapXYV<X,Y,V> {
	
	private Map<X, Map<Y,V>> functionMapping;
	private List<X> xargKeyList; //defined for obtaining neighbours of x
	/**
	 * Each x has its own sorted y list, so the y grids may differ between x rows.
	 */
	private Map<X,List<Y>> yargKeyList; //defined for obtaining neighbours of y
	
	public CodeFunctionMapXYV(){ super(); }

	@Override
	public void setMappingParameters(Map<X,Map<Y,V>> functionMapping) {
		this.functionMapping = functionMapping;	
		
		//create sorted list of arguments
		xargKeyList = new ArrayList<X>( functionMapping.keySet() );
		Collections.sort( xargKeyList );
		
		//create Y0 lists for each X
		yargKeyList = new LinkedHashMap<X, List<Y>>();
		for(X xi:xargKeyList){
			Map<Y, V> fy = functionMapping.get(xi); 
			// Every inner map must be non-null and hold mutually Comparable keys, otherwise
			// building or sorting this list fails.
			List<Y> yarg = new ArrayList<Y>( fy.keySet() );
			Collections.sort( yarg );
			
			yargKeyList.put( xi, yarg );
		}
	}

	@Override
	public V value(X x, Y y) {
		V v = null;
		
		//check for xi0: vx  = bx(xi0)*vxi0 + bx(xi1)*vyi1
		//               vxi = Fxi(y)
		if( functionMapping.containsKey( x ) ){
			// Exact x: interpolates only along y within that row.
			v = yvalue( x,y );
		} else{ //interpolation: Fxi0<x<Fxi1
			List<Integer> indices =  CollectionUtils.searchComparableNeighborIndex( x, xargKeyList );
			int ia = indices.get(0);
			X xa = xargKeyList.get( ia );
			// The y lookup is done in both neighbouring rows first, and the results are then
			// blended in x. This is bilinear when both lookups interpolate.
			V fa = yvalue( xa,y );
			
			// A non-numeric x key or row result returns the first row's value with no x blending.
			if( indices.size()==1 || (!(xa instanceof Number)) || (!(fa instanceof Number)) ) v = fa; //x is beyond domain or functions do not return numerical values
			else{ //numerical interpolation
				int ib = indices.get(1);
				X xb = xargKeyList.get( ib );
				V fb = yvalue( xb,y );
				
				Double _x  = ((Number) x).doubleValue();
				Double _xa = ((Number) xa).doubleValue();
				Double _xb = ((Number) xb).doubleValue();
				Double _fa = ((Number) fa).doubleValue(); //y=fxa(x)=fxa(y)
				Double _fb = ((Number) fb).doubleValue();
				
				if( Math.abs( _xa-_xb )<=1.0E-8 ) v = fa; //in case of equal values return value for xi0
				else{
					// Example: xa=1, xb=2, x=1.25 gives w=0.75; row values 8 and 12 give 9.
					Double w =  (_xb-_x)/(_xb-_xa);
					Double f = w*_fa + (1 - w)*_fb;
					v = (V) f;
				}						
			}
		}
		return v;
	}

	@Override
	public Object getParameter(String name) throws ClassCastException {
		return null;
	}
	
	//Y-function part
	/**
	 * This method returns v for given x, and various y.
	 * @param x
	 * @param y
	 * @return : V
	 */
	private V yvalue(X x, Y y){

		Map<Y,V> ymapping = functionMapping.get(x);
		List<Y> yargs = yargKeyList.get(x);
		
		//check for fxi(yj)
		if( ymapping.containsKey(y) ){
			return ymapping.get(y);
		} else{ //interpolation: Fxi0(yj0)<Fxi0(y)<Fxi0(yj1)
			List<Integer> indices =  CollectionUtils.searchComparableNeighborIndex( y, yargs );
			int ja = indices.get(0);
			Y ya = yargs.get( ja );
			V fa = ymapping.get( ya );
			
			// Same fallback as for x: a single neighbour index or non-numeric data returns the
			// first neighbour's value.
			if( indices.size()==1 || (!(ya instanceof Number)) || (!(fa instanceof Number)) ) return fa; //y is beyond domain or there are no numerical values
			else{ //numerical interpolation
				int jb = indices.get(1);
				Y yb = yargs.get( jb );
				V fb = ymapping.get( yb );
				
				Double _y  = ((Number) y).doubleValue();
				Double _ya = ((Number) ya).doubleValue();
				Double _yb = ((Number) yb).doubleValue();
				Double _fa = ((Number) fa).doubleValue(); //y=fxa(x)=fxa(y)
				Double _fb = ((Number) fb).doubleValue();
				
				if( Math.abs( _ya-_yb )<=1.0E-8 ) return fa; //in case of equal values return value for yj0
				else{
					// Example: ya=0, yb=4, y=1 gives w=0.75; fa=2 and fb=6 give 3.
					Double w =  (_yb-_y)/(_yb-_ya);
					Double f = w*_fa + (1 - w)*_fb;
					return (V) f;
				}						
			}
		}
	}

}

package jkr.datalink.lib.data.math.function.F1.basic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jkr.core.utils.data.CollectionUtils;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.F1.F1Template;

public class Mapping extends F1Template {

	public static final int MATCH_LEFT = -1;

	public static final int MATCH_AVG = 0;

	public static final int MATCH_RIGHT = 1;
	
	private int matchType = 0;
	private List<Double> xlist;
	private Map<Double,Double> fx;

	/**
	 * xlist is a sorted copy of the keys. fx itself is held as passed.
	 */
	public Mapping( IFunctionX<Double,Double> parent , Map<Double,Double> fx , int matchType ) {
		this.parent = parent;
		this.matchType = matchType;
		this.xlist = new ArrayList<Double>( fx.keySet() );
		Collections.sort( xlist );
		this.fx = fx;
	}

	@Override
	public Double value( Double x ) {
		x = parentValue( x );
		Map<Integer,Double> w = CollectionUtils.searchNumericNeighborWeight( x , this.xlist );
		List<Integer> indices = new ArrayList<Integer>( w.keySet() );
		// Left takes the first returned index and right the last, unless the other one's point is x
		// itself: left matches the last point not after x, right the first not before x (else an end).
		if( matchType == MATCH_LEFT || matchType == MATCH_RIGHT ) {
			int index = indices.get( (matchType == MATCH_LEFT? 0 : indices.size()-1) );
			int other = indices.get( (matchType == MATCH_LEFT? indices.size()-1 : 0) );
			if( xlist.get( other ).doubleValue() == x ) {
				index = other;
			}
			Double xi = xlist.get( index );
			Double fi = fx.get( xi );
			return fi;
		}
		else {
			// Any other matchType blends values by weight. For example, weights 0.25 and 0.75 on
			// values 4 and 8 give 7.
			Double f = 0.0;
			for( int index : w.keySet() ) {
				Double wi = w.get( index );
				Double xi = xlist.get( index );
				Double fi = fx.get( xi );
				f += wi * fi;
			}
			return f;
		}
	}
	
}

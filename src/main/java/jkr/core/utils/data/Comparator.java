/*
 * Deep equality for nested arrays, lists and maps. compareObjects dispatches on the runtime type,
 * and each collection method calls back into it for every element, so nesting of any depth is
 * handled by recursion. The class also builds a java.util.Comparator that orders elements by their
 * position in a given list.
 */
package jkr.core.utils.data;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Comparator Class can compare core data types like Map, List, Array, ...
 * 
 */
public class Comparator {

	/**
	 * Two nulls are equal and a single null is unequal. Arrays, lists and maps are compared
	 * element by element; any other pair, including a list against an array, falls back to
	 * x.equals(y).
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	public static boolean compareObjects( Object x , Object y ){
		// null case
		if( x == null && y == null ) {
			return true;
		}
		if( (x == null && y != null) || (x != null && y == null) ){
			return false;
		}
		// non-null cases
		if( x instanceof Object[] && y instanceof Object[] ){
			return compareArrays( (Object[])x , (Object[])y );
		}
		if( x instanceof Object[][] && y instanceof Object[][] ){
			return compareArrays( (Object[][])x , (Object[][])y );
		}
		if( x instanceof List && y instanceof List ){
			return compareLists( (List)x , (List)y );
		}
		if( x instanceof Map && y instanceof Map ){
			return compareMaps( (Map)x , (Map)y );
		}
		// default case
		return x.equals( y );
	}

	/**
	 * Equal only when the lengths match and each pair at the same index is deeply equal; elements
	 * may be null.
	 */
	public static boolean compareArrays( Object[] x , Object[] y ){
		if( x.length == y.length ){
			for( int i = 0 ; i < x.length ; i++ ){
				if( !compareObjects( x[i] , y[i] ) ){
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Compares row by row with the one-dimensional overload, so rows of different lengths make the
	 * arrays unequal.
	 */
	public static boolean compareArrays( Object[][] x , Object[][] y ){
		if( x.length == y.length ){
			for( int i = 0 ; i < x.length ; i++ ){
				if( !compareArrays( x[i] , y[i] ) ){
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * After the size check both lists are walked in order, so [1,[2]] equals [1,[2]] but [1,2]
	 * differs from [2,1].
	 */
	public static boolean compareLists( List<Object> x , List<Object> y ){
		if( x.size() == y.size() ){
			Iterator<Object> ix = x.iterator();
			Iterator<Object> iy = y.iterator();
			while( ix.hasNext() && iy.hasNext() ){
				Object xi = ix.next();
				Object yi = iy.next();
				if( !compareObjects( xi , yi ) ){
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}

	/**
	 * Requires the same size and every key of x present in y with a deeply equal value. With equal
	 * sizes, this means the key sets match.
	 */
	public static boolean compareMaps( Map<Object,Object> x , Map<Object,Object> y ){
		if( x.size() == y.size() ){
			for( Object ki : x.keySet() ){
				if( y.containsKey( ki ) ){
					Object xi = x.get( ki );
					Object yi = y.get( ki );
					if( !compareObjects( xi , yi ) ){
						return false;
					}
				}
				else {
					return false;
				}
			}
		}
		else {
			return false;
		}
		return true;
	}
	
	public static <X extends Object> ObjectComparator<X> getObjectComparator( List<X> objectOrderList ) {
		return new ObjectComparator<X>(objectOrderList);
	}
	
	public static class ObjectComparator<X extends Object> implements java.util.Comparator<X> {
		
		private List<X> objectOrderList;
		
		private ObjectComparator(List<X> objectOrderList) {
			this.objectOrderList = objectOrderList;
		}
		
		/**
		 * An element absent from the list gets index -1 and sorts before all listed ones; a
		 * duplicate uses its first position. For the list [b, a], compare(a, b) compares 1 with 0
		 * and is positive.
		 */
		@Override
		public int compare (X x0, X x1) {
			Integer i0 = this.objectOrderList.indexOf(x0);
			Integer i1 = this.objectOrderList.indexOf(x1);
			return i0.compareTo(i1);
		}
	}

}

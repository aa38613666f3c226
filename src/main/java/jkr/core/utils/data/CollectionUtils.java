package jkr.core.utils.data;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches in sorted lists.
 */
public class CollectionUtils {

	/**
	 * The neighbours of x in the ascending list xlist, by index, with linear interpolation weights
	 * that add up to 1: the two around x when x lies in the list's range, else the nearest end alone.
	 */
	public static Map<Integer, Double> searchNumericNeighborWeight(Double x, List<Double> xlist) {
		Map<Integer, Double> w = new LinkedHashMap<>();
		int n = xlist.size();
		if (n == 1 || x < xlist.get(0) || x > xlist.get(n - 1)) {
			w.put(x < xlist.get(0) ? 0 : n - 1, 1.0);
			return w;
		}
		int i = 0;
		while (xlist.get(i + 1) < x) {
			i++;
		}
		double wi = (xlist.get(i + 1) - x) / (xlist.get(i + 1) - xlist.get(i));
		w.put(i, wi);
		w.put(i + 1, 1.0 - wi);
		return w;
	}

	/**
	 * The neighbours of x in the ascending list xlist, by index: the two around x when x lies in the
	 * list's range, else the nearest end alone.
	 */
	public static <X extends Comparable<X>> List<Integer> searchComparableNeighborIndex(X x, List<X> xlist) {
		int n = xlist.size();
		if (n == 1 || x.compareTo(xlist.get(0)) < 0 || x.compareTo(xlist.get(n - 1)) > 0) {
			return Arrays.asList(x.compareTo(xlist.get(0)) < 0 ? 0 : n - 1);
		}
		int i = 0;
		while (xlist.get(i + 1).compareTo(x) < 0) {
			i++;
		}
		return Arrays.asList(i, i + 1);
	}

	/**
	 * Each element of xlist matched to the last element of ylist not after it (isNext false), or the
	 * first not before it (isNext true); elements with no match are left out.
	 */
	public static <X extends Comparable<X>> Map<X, X> matchComparableList(List<X> xlist, List<X> ylist, boolean isNext) {
		Map<X, X> match = new LinkedHashMap<>();
		for (X x: xlist) {
			X m = null;
			for (X y: ylist) {
				int c = isNext ? x.compareTo(y) : y.compareTo(x);
				if (c <= 0 && (m == null || (isNext ? y.compareTo(m) < 0 : y.compareTo(m) > 0))) {
					m = y;
				}
			}
			if (m != null) {
				match.put(x, m);
			}
		}
		return match;
	}
}

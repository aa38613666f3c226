package jkr.core.utils.converter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Conversions between arrays and lists.
 */
public class ArrayConverter {

	public static <X> List<Object> arrayToList(X[] x) {
		return new ArrayList<Object>(Arrays.asList(x));
	}

	public static <X> List<List<X>> arrayToList(X[][] x) {
		List<List<X>> y = new ArrayList<>();
		for (X[] row: x) {
			y.add(new ArrayList<X>(Arrays.asList(row)));
		}
		return y;
	}

	public static List<Integer> arrayToList(int[] x) {
		return Arrays.stream(x).boxed().collect(Collectors.toList());
	}

	public static List<Double> arrayToList(double[] x) {
		return Arrays.stream(x).boxed().collect(Collectors.toList());
	}

	public static List<List<Double>> arrayToList(double[][] x) {
		return Arrays.stream(x).map(ArrayConverter::arrayToList).collect(Collectors.toList());
	}

	public static List<Boolean> arrayToList(boolean[] x) {
		List<Boolean> y = new ArrayList<>();
		for (boolean xi: x) {
			y.add(xi);
		}
		return y;
	}

	public static Object[] listToArray(List<Object> x) {
		return x.toArray();
	}

	/** A row that is not a list becomes a row of one element. */
	public static Object[][] listToArray2(List<List<Object>> x) {
		Object[][] y = new Object[x.size()][];
		int i = 0;
		for (Object row: x) {
			y[i++] = row instanceof List ? ((List<?>) row).toArray() : new Object[] {row};
		}
		return y;
	}

	/** Pads every row with fill up to the length of the longest row. */
	public static Object[][] setRectangular(Object[][] x, Object fill) {
		int m = 0;
		for (Object[] row: x) {
			m = Math.max(m, row.length);
		}
		for (int i = 0; i < x.length; i++) {
			int n = x[i].length;
			if (n < m) {
				x[i] = Arrays.copyOf(x[i], m);
				Arrays.fill(x[i], n, m, fill);
			}
		}
		return x;
	}

	/** Rows shorter than the longest one give null cells. */
	public static Object[][] transpose(Object[][] x) {
		int m = 0;
		for (Object[] row: x) {
			m = Math.max(m, row.length);
		}
		Object[][] y = new Object[m][x.length];
		for (int i = 0; i < x.length; i++) {
			for (int j = 0; j < x[i].length; j++) {
				y[j][i] = x[i][j];
			}
		}
		return y;
	}
}

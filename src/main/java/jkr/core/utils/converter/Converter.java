package jkr.core.utils.converter;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions of tables between text and values.
 */
public class Converter {

	/** null cells become "". */
	public static <X> List<List<String>> toString(List<List<X>> x, boolean transpose) {
		List<List<String>> y = new ArrayList<>();
		for (List<X> row: x) {
			List<String> _row = new ArrayList<>();
			for (X xi: row) {
				_row.add(xi == null ? "" : xi.toString());
			}
			y.add(_row);
		}
		return transpose ? TableConverter.transposeList(y, "") : y;
	}

	/** Cells that parse as numbers become Doubles; the others stay text. */
	public static List<List<Object>> toObject(List<List<String>> x, boolean transpose) {
		List<List<Object>> y = new ArrayList<>();
		for (List<String> row: x) {
			List<Object> _row = new ArrayList<>();
			for (String xi: row) {
				Object _xi = xi;
				try {
					_xi = Double.parseDouble(xi.trim());
				} catch (NumberFormatException | NullPointerException e) {
				}
				_row.add(_xi);
			}
			y.add(_row);
		}
		return transpose ? TableConverter.transposeList(y, "") : y;
	}

	/** x with n decimals, in scientific notation if isScientific. */
	public static String dblToString(double x, int n, boolean isScientific) {
		return String.format("%." + n + (isScientific ? "e" : "f"), x);
	}

	/** Every cell of x with n decimals, as dblToString(double,...) writes it. */
	public static List<List<String>> dblToString(List<List<Double>> x, int n, boolean isScientific, boolean transpose) {
		List<List<String>> y = new ArrayList<>();
		for (List<Double> row: x) {
			List<String> _row = new ArrayList<>();
			for (Double xi: row) {
				_row.add(dblToString(xi, n, isScientific));
			}
			y.add(_row);
		}
		return transpose ? TableConverter.transposeList(y, "") : y;
	}
}

package jkr.core.utils.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.component.table.ITableElement;

/**
 * Conversions of tables: lists of rows and table elements.
 */
public class TableConverter {

	/** Nesting depth of a list, taken from its first elements: 1 for a flat list, 2 for a list of lists. */
	public static int getListDimension(List<?> x) {
		if (!x.isEmpty() && x.get(0) instanceof List) {
			return 1 + getListDimension((List<?>) x.get(0));
		}
		return 1;
	}

	/** dim 1 gives the number of rows, dim 2 the number of columns (the longest row). */
	public static int getListDimension(List<?> x, int dim) {
		if (dim == 1) {
			return x.size();
		}
		int m = getListDimension(x) == 1 ? 1 : 0;
		for (Object row: x) {
			if (row instanceof List) {
				m = Math.max(m, ((List<?>) row).size());
			}
		}
		return m;
	}

	/** Rows shorter than the longest one are padded with fill. */
	public static <X> List<List<X>> transposeList(List<List<X>> x, X fill) {
		int m = getListDimension(x, 2);
		List<List<X>> y = new ArrayList<>();
		for (int j = 0; j < m; j++) {
			List<X> row = new ArrayList<>();
			for (List<X> xi: x) {
				row.add(j < xi.size() ? xi.get(j) : fill);
			}
			y.add(row);
		}
		return y;
	}

	/** A header row of column names, then the rows, padded with fill. */
	public static <X> Object[][] tableToArray(ITableElement<X> table, Object fill) {
		Map<String, List<X>> columns = table.getColumns();
		int n = 0;
		for (List<X> column: columns.values()) {
			n = Math.max(n, column.size());
		}
		Object[][] y = new Object[n + 1][columns.size()];
		int j = 0;
		for (Map.Entry<String, List<X>> column: columns.entrySet()) {
			y[0][j] = column.getKey();
			for (int i = 0; i < n; i++) {
				y[i + 1][j] = i < column.getValue().size() ? column.getValue().get(i) : fill;
			}
			j++;
		}
		return y;
	}
}

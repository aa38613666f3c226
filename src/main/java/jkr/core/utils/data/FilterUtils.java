package jkr.core.utils.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters of tables.
 */
public class FilterUtils {

	/** The rows whose cell at index holds the keyword. */
	public static List<List<Object>> filterByKeyword(List<List<Object>> data, int index, String keyword) {
		List<List<Object>> rows = new ArrayList<>();
		for (List<Object> row: data) {
			Object cell = index < row.size() ? row.get(index) : null;
			if (cell != null && cell.toString().contains(keyword)) {
				rows.add(row);
			}
		}
		return rows;
	}
}

/*
 * Keeps a table as named columns in a LinkedHashMap, so getColumns returns them in the order they
 * were first added.
 */
package jkr.datalink.lib.data.component.table;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.component.table.ITableElement;

public class AppTable<X> implements ITableElement<X> {

	protected Map<String, List<X>> columns = new LinkedHashMap<String, List<X>>();

	@Override
	public void addColum(String name, List<X> column) {
		// Adding a name again replaces its column but keeps its place in the order.
		columns.put(name, column);
	}

	@Override
	public Map<String, List<X>> getColumns() {
		return columns;
	}
}

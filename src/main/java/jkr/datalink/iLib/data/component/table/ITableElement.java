package jkr.datalink.iLib.data.component.table;

import java.util.List;
import java.util.Map;

/**
 * A table of named columns.
 */
public interface ITableElement<X> {

	public void addColum(String name, List<X> column);

	/** The columns by name, in the order they were added. */
	public Map<String, List<X>> getColumns();
}

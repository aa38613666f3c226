package jkr.datalink.iLib.data.component.table;

/**
 * Container of output tables.
 */
public interface ITableContainer {

	public void deleteAll();
}

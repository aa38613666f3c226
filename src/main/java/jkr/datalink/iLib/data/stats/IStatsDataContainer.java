package jkr.datalink.iLib.data.stats;

/**
 * Container of input data elements, each found by group and label.
 */
public interface IStatsDataContainer {

	public Object getElement(String group, String label);
}

package jkr.datalink.iLib.data.stats;

import java.util.List;

/**
 * Input data vector.
 */
public interface IStatsDataVector {

	public List<Double> getVector();
}

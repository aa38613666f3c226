package jkr.datalink.iLib.data.math.sets.Rn;

import java.util.List;

/**
 * A discrete set of points in Rn over a number of periods.
 */
public interface ISetDiscreteRn<N> {

	public int getNumberPeriods();

	/** The points nested by period, one list level per period. */
	public List<?> getStateArray();

	/** All points as one flat list. */
	public List<List<Double>> getStates();
}

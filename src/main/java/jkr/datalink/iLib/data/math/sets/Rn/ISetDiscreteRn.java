package jkr.datalink.iLib.data.math.sets.Rn;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;

/**
 * A discrete set of points in Rn over a number of periods.
 */
public interface ISetDiscreteRn<N> {

	public void setId(String id);

	/** The grid values of each coordinate; the points are their combinations. */
	public void setGridBasis(List<List<Double>> gridBasis);

	/** Only points that belong to every constraint are in the set. */
	public void addConstraint(IConstraintX<List<Double>> constraint);

	/** The number of coordinates. */
	public int getNumberPeriods();

	/** The points nested by period, one list level per period. */
	public List<?> getStateArray();

	/** All points as one flat list. */
	public List<List<Double>> getStates();
}

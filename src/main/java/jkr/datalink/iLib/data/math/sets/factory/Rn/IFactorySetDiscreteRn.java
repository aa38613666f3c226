package jkr.datalink.iLib.data.math.sets.factory.Rn;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;

/**
 * Fills a discrete set in Rn with a grid and constraints.
 */
public interface IFactorySetDiscreteRn<N> {

	/**
	 * @param set the set to fill
	 * @param dim number of coordinates
	 * @param xmin lower bound of each coordinate
	 * @param xmax upper bound of each coordinate
	 * @param count number of grid values of each coordinate
	 * @param basis grid values of each coordinate, used instead of the uniform grid when not null
	 * @param constraints constraints of the set
	 */
	public void build(ISetDiscreteRn<N> set, int dim, List<Double> xmin, List<Double> xmax,
			List<? extends Number> count, List<List<Double>> basis,
			List<? extends IConstraintX<List<Double>>> constraints);
}

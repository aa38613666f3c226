/*
 * Fills a discrete set in Rn: without a basis it builds one list of evenly spaced values per
 * coordinate, then hands the basis to the set and adds each constraint.
 */
package dalnero.lib.math.calculus.set.factory.Rn;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;
import jkr.datalink.iLib.data.math.sets.factory.Rn.IFactorySetDiscreteRn;

public class FactorySetDiscreteRn<T> implements IFactorySetDiscreteRn<T> {

	/**
	 * Coordinate i takes count[i] uniform values from xmin[i] to xmax[i], unless basis gives them.
	 */
	public void build(ISetDiscreteRn<T> set, int dim, List<Double> xmin, List<Double> xmax,
			List<? extends Number> count, List<List<Double>> basis,
			List<? extends IConstraintX<List<Double>>> constraints) {
		if (basis == null) {
			basis = new ArrayList<List<Double>>();
			for (int i = 0; i < dim; i++) {
				List<Double> grid = new ArrayList<Double>();
				int n = count.get(i).intValue();
				// The step is (xmax-xmin)/(n-1), so both bounds are hit: xmin 0, xmax 1, n 3 gives
				// 0, 0.5, 1; n 1 gives xmin alone, and n 0 an empty grid.
				for (int k = 0; k < n; k++)
					grid.add(xmin.get(i) + k*(xmax.get(i) - xmin.get(i))/(n > 1 ? n - 1 : 1));
				basis.add(grid);
			}
		}
		set.setGridBasis(basis);
		for (IConstraintX<List<Double>> constraint: constraints)
			set.addConstraint(constraint);
	}
}

package dalnero.lib.math.calculus.set.Rn;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IConstraintX;
import jkr.datalink.iLib.data.math.sets.Rn.ISetDiscreteRn;

/**
 * The points of a grid in Rn (every combination of the coordinates' grid values) that belong to all
 * the constraints.
 */
public class SetDiscreteRn<T> implements ISetDiscreteRn<T> {

	private T root;
	private String id;
	private List<List<Double>> gridBasis = new ArrayList<List<Double>>();
	private List<IConstraintX<List<Double>>> constraints = new ArrayList<IConstraintX<List<Double>>>();

	public SetDiscreteRn(T root) {
		this.root = root;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGridBasis(List<List<Double>> gridBasis) {
		this.gridBasis = gridBasis;
	}

	public void addConstraint(IConstraintX<List<Double>> constraint) {
		constraints.add(constraint);
	}

	public int getNumberPeriods() {
		return gridBasis.size();
	}

	/** Nested by coordinate: one list per value of each coordinate but the last, then the points. */
	public List<?> getStateArray() {
		return states(new ArrayList<Double>(), true);
	}

	@SuppressWarnings("unchecked")
	public List<List<Double>> getStates() {
		return (List<List<Double>>)(List<?>)states(new ArrayList<Double>(), false);
	}

	/** The points that begin with the coordinates x. */
	private List<Object> states(List<Double> x, boolean nested) {
		List<Object> states = new ArrayList<Object>();
		for (Double xi: gridBasis.get(x.size())) {
			List<Double> y = new ArrayList<Double>(x);
			y.add(xi);
			if (y.size() < gridBasis.size()) {
				if (nested) states.add(states(y, true)); else states.addAll(states(y, false));
			} else if (belongToSet(y)) {
				states.add(y);
			}
		}
		return states;
	}

	private boolean belongToSet(List<Double> x) {
		for (IConstraintX<List<Double>> constraint: constraints)
			if (!constraint.belongToSet(x)) return false;
		return true;
	}
}

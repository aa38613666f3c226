package jkr.datalink.iLib.data.math.function;

/**
 * A constraint that tells whether a point belongs to a set.
 */
public interface IConstraintX<X> {

	public boolean belongToSet(X x);
}

package jkr.datalink.iLib.data.math.sets;

/**
 * A discrete set of nodes N that hold states X.
 */
public interface ISetDiscreteX<X, N> {
}

package dalnero.iLib.math.calculus.differentiation;

/**
 * Numerical differentiation.
 */
public interface IDifferentiation {
}

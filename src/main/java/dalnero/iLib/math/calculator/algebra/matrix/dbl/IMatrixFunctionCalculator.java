package dalnero.iLib.math.calculator.algebra.matrix.dbl;

/**
 * Functions of matrices; no member is called yet.
 */
public interface IMatrixFunctionCalculator {
}

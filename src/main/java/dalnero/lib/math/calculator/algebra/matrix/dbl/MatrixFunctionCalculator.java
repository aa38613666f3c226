/*
 * Implements its interface and adds no members of its own.
 */
package dalnero.lib.math.calculator.algebra.matrix.dbl;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixFunctionCalculator;

public class MatrixFunctionCalculator implements IMatrixFunctionCalculator {
}

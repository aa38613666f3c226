/*
 * Wraps a row list as a matrix object and hands back the same list it was given.
 */
package dalnero.lib.math.algebra.matrix.dbl;

import java.util.List;

import dalnero.iLib.math.algebra.matrix.dbl.IMatrixDbl;

public class MatrixDbl implements IMatrixDbl {

	private List<List<Double>> matrix;

	public MatrixDbl(List<List<Double>> matrix) {
		this.matrix = matrix;
	}

	@Override
	public List<List<Double>> getMatrixDbl() {
		return matrix;
	}
}

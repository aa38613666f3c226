package dalnero.iLib.math.algebra.matrix.dbl;

import java.util.List;

/**
 * A matrix of doubles as a list of rows.
 */
public interface IMatrixDbl {
	public List<List<Double>> getMatrixDbl();
}

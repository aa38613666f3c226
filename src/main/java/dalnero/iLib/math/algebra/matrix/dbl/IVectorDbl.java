package dalnero.iLib.math.algebra.matrix.dbl;

import java.util.List;

/**
 * A vector of doubles.
 */
public interface IVectorDbl {
	public List<Double> getVectorDbl();
}

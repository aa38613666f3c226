/*
 * Wraps a list as a vector object and hands back the same list it was given.
 */
package dalnero.lib.math.algebra.matrix.dbl;

import java.util.List;

import dalnero.iLib.math.algebra.matrix.dbl.IVectorDbl;

public class VectorDbl implements IVectorDbl {

	private List<Double> vector;

	public VectorDbl(List<Double> vector) {
		this.vector = vector;
	}

	@Override
	public List<Double> getVectorDbl() {
		return vector;
	}
}

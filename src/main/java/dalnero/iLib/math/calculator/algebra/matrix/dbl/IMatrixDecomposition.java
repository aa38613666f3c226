package dalnero.iLib.math.calculator.algebra.matrix.dbl;

import java.util.List;

public interface IMatrixDecomposition {

	/**
	 * An eigenvalue in the complex plane.
	 */
	public interface IEigenVectorZ {
		public Double getEigenValueRe();
		public Double getEigenValueIm();
	}

	/**
	 * Eigenvalues of a square matrix, symmetric or not (complex ones come in conjugate pairs).
	 */
	public List<IEigenVectorZ> eigZ_A(List<List<Double>> A);
}

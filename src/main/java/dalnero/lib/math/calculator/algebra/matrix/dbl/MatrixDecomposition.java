/*
 * Computes the eigenvalues of a square list-of-rows matrix with commons-math3. Each returned
 * object holds the real and imaginary parts of one eigenvalue, in the decomposition's index order.
 */
package dalnero.lib.math.calculator.algebra.matrix.dbl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.EigenDecomposition;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixDecomposition;

public class MatrixDecomposition implements IMatrixDecomposition {

	@Override
	public List<IEigenVectorZ> eigZ_A(List<List<Double>> A) {
		EigenDecomposition eig = new EigenDecomposition(MatrixCalculator.toMatrix(A));
		List<IEigenVectorZ> eigs = new ArrayList<IEigenVectorZ>();
		for (int i = 0; i < A.size(); i++) {
			// These values are captured once per index, so each returned object keeps its own
			// pair.
			final double re = eig.getRealEigenvalue(i), im = eig.getImagEigenvalue(i);
			eigs.add(new IEigenVectorZ() {
				public Double getEigenValueRe() { return re; }
				public Double getEigenValueIm() { return im; }
			});
		}
		return eigs;
	}
}

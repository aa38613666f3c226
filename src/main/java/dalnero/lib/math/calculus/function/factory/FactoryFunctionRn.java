/*
 * Builds function objects on Rn from matrices and vectors, and evaluates both kinds through the
 * shared MatrixCalculator's dot and matrix-vector products. Each one keeps the lists it was given,
 * not copies, so later changes to those lists change the function.
 */
package dalnero.lib.math.calculus.function.factory;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculus.function.factory.IFactoryFunctionRn;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;

/**
 * Builds quadratic and linear functions on Rn; each answers "xdim", the size of its argument.
 */
public class FactoryFunctionRn implements IFactoryFunctionRn {

	private static IMatrixCalculator matrixCalculator = new MatrixCalculator();

	public IFunctionX<List<Double>, Double> getQuadraticFunction(List<List<Double>> Q, List<Double> a, double c) {
		return new Quadratic(Q, a, c);
	}

	public IFunctionX<List<Double>, List<Double>> getLinearFunction(List<List<Double>> A, List<Double> b) {
		return new LinearRn(A, b);
	}

	/** f(x) = x'Qx + a'x + c */
	private static class Quadratic extends FxTemplate<List<Double>, Double> {
		private List<List<Double>> Q;
		private List<Double> a;
		private double c;

		private Quadratic(List<List<Double>> Q, List<Double> a, double c) {
			this.Q = Q;
			this.a = a;
			this.c = c;
			// xdim is the row count of Q.
			setParameter("xdim", Q.size());
		}

		public Double value(List<Double> x) {
			// Computes x'(Qx) + a'x + c; for example, Q = I (2x2), a = [1, 0], c = 1 and x = [1,
			// 2] give 5 + 1 + 1 = 7.
			return matrixCalculator.times_cxy(1.0, x, matrixCalculator.times_cAx(1.0, Q, x)) + matrixCalculator.times_cxy(1.0, a, x) + c;
		}
	}

	/** f(x) = Ax + b */
	private static class LinearRn extends FxTemplate<List<Double>, List<Double>> {
		private List<List<Double>> A;
		private List<Double> b;

		private LinearRn(List<List<Double>> A, List<Double> b) {
			this.A = A;
			this.b = b;
			// xdim is the length of A's first row, which is the size that Ax needs; an empty A
			// throws here.
			setParameter("xdim", A.get(0).size());
		}

		public List<Double> value(List<Double> x) {
			// The result has one entry per row of A, and b must have at least that many entries.
			return matrixCalculator.linsum_xy(1.0, matrixCalculator.times_cAx(1.0, A, x), 1.0, b);
		}
	}
}

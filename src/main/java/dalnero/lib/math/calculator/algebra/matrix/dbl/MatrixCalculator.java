/*
 * Does list-based linear algebra, with matrices as lists of rows and vectors as plain lists. Each
 * operation builds new lists and leaves its inputs unchanged. Products are built from the dot
 * product times_cxy and from transpose_A, so most of them reduce to row-by-row dot products.
 * Inversion and the static converters toMatrix and toList go through the commons-math3 RealMatrix.
 */
package dalnero.lib.math.calculator.algebra.matrix.dbl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;

public class MatrixCalculator implements IMatrixCalculator {

	@Override
	public <E> List<List<E>> transpose_A(List<List<E>> A) {
		List<List<E>> AT = new ArrayList<List<E>>();
		// Column j of AT is created when the first row long enough for it arrives, so ragged rows
		// work; for example, rows [1, 2, 3] and [4, 5] give [1, 4], [2, 5], [3].
		for (List<E> Ai : A)
			for (int j = 0; j < Ai.size(); j++) {
				if (j == AT.size())
					AT.add(new ArrayList<E>());
				AT.get(j).add(Ai.get(j));
			}
		return AT;
	}

	@Override
	public List<List<Double>> inverse_A(List<List<Double>> A) {
		// commons-math3 throws on a non-square or singular matrix.
		return toList(MatrixUtils.inverse(toMatrix(A)));
	}

	@Override
	public List<Double> linsum_x(double a, List<Double> x, double c) {
		List<Double> z = new ArrayList<Double>();
		for (Double xi : x)
			z.add(a * xi + c);
		return z;
	}

	@Override
	public List<Double> linsum_xy(double a, List<Double> x, double b, List<Double> y) {
		List<Double> z = new ArrayList<Double>();
		// The length comes from x; a shorter y throws, and the tail of a longer y is ignored.
		for (int i = 0; i < x.size(); i++)
			z.add(a * x.get(i) + b * y.get(i));
		return z;
	}

	@Override
	public List<List<Double>> linsum_AB(double a, List<List<Double>> A, double b, List<List<Double>> B) {
		List<List<Double>> C = new ArrayList<List<Double>>();
		for (int i = 0; i < A.size(); i++)
			C.add(linsum_xy(a, A.get(i), b, B.get(i)));
		return C;
	}

	@Override
	public List<Double> diff_x(List<Double> x) {
		List<Double> dx = new ArrayList<Double>();
		for (int i = 1; i < x.size(); i++)
			dx.add(x.get(i) - x.get(i - 1));
		return dx;
	}

	@Override
	public Double times_cxy(double c, List<Double> x, List<Double> y) {
		double s = 0;
		// The result is sized by x as well; for example, c = 2 with x = [1, 2] and y = [3, 4]
		// gives 2 * 11 = 22.
		for (int i = 0; i < x.size(); i++)
			s += x.get(i) * y.get(i);
		return c * s;
	}

	@Override
	public List<Double> times_cAx(double c, List<List<Double>> A, List<Double> x) {
		List<Double> z = new ArrayList<Double>();
		for (List<Double> Ai : A)
			z.add(times_cxy(c, Ai, x));
		return z;
	}

	@Override
	public List<Double> times_xAc(List<Double> x, List<List<Double>> A, double c) {
		// Gives x'A times c: each row of A's transpose is a column of A and is dotted with x.
		return times_cAx(c, transpose_A(A), x);
	}

	@Override
	public List<List<Double>> times_cA(double c, List<List<Double>> A) {
		List<List<Double>> C = new ArrayList<List<Double>>();
		for (List<Double> Ai : A)
			C.add(linsum_x(c, Ai, 0));
		return C;
	}

	@Override
	public List<List<Double>> times_ABc(List<List<Double>> A, List<List<Double>> B, double c) {
		// Transposing B once lets C[i][j] be row i of A dotted with row j of BT, which is column j
		// of B.
		List<List<Double>> BT = transpose_A(B);
		List<List<Double>> C = new ArrayList<List<Double>>();
		for (List<Double> Ai : A)
			C.add(times_cAx(c, BT, Ai));
		return C;
	}

	@Override
	public List<List<Double>> times_ABAT(List<List<Double>> A, List<List<Double>> B) {
		// Computes (AB)A'; for A of size 2x3 and B of size 3x3, the result is 2x2.
		return times_ABc(times_ABc(A, B, 1), transpose_A(A), 1);
	}

	@Override
	public List<List<Double>> times_DB(List<Double> d, List<List<Double>> B) {
		List<List<Double>> C = new ArrayList<List<Double>>();
		// Row i of B is scaled by d[i], the same as multiplying by a diagonal matrix with d on its
		// diagonal.
		for (int i = 0; i < B.size(); i++)
			C.add(linsum_x(d.get(i), B.get(i), 0));
		return C;
	}

	@Override
	public List<Double> dotProduct_cxy(double c, List<Double> x, List<Double> y) {
		List<Double> z = new ArrayList<Double>();
		for (int i = 0; i < x.size(); i++)
			z.add(c * x.get(i) * y.get(i));
		return z;
	}

	@Override
	public List<Double> dotDivision_cxy(double c, List<Double> x, List<Double> y) {
		List<Double> z = new ArrayList<Double>();
		// A zero entry of y gives an infinity or NaN by double arithmetic, not an exception.
		for (int i = 0; i < x.size(); i++)
			z.add(c * x.get(i) / y.get(i));
		return z;
	}

	@Override
	public List<Double> dotPower_xc(List<Double> x, double c) {
		List<Double> z = new ArrayList<Double>();
		for (Double xi : x)
			z.add(Math.pow(xi, c));
		return z;
	}

	@Override
	public Double normL1_x(List<Double> x) {
		double s = 0;
		for (Double xi : x)
			s += Math.abs(xi);
		return s;
	}

	/**
	 * All rows must have the same length, since createRealMatrix rejects ragged arrays.
	 */
	static RealMatrix toMatrix(List<List<Double>> A) {
		return MatrixUtils.createRealMatrix(new MatrixStructureCalculator()._asArray(A));
	}

	static List<List<Double>> toList(RealMatrix M) {
		List<List<Double>> A = new ArrayList<List<Double>>();
		// Each primitive entry is boxed into a new row list.
		for (double[] row : M.getData()) {
			List<Double> Ai = new ArrayList<Double>();
			for (double aij : row)
				Ai.add(aij);
			A.add(Ai);
		}
		return A;
	}
}

package dalnero.lib.math.calculator.algebra.matrix.dbl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;

/**
 * Builds, joins and copies vectors (List) and matrices (list of rows).
 */
public class MatrixStructureCalculator implements IMatrixStructureCalculator {

	@Override
	public List<List<Double>> eye(int n) {
		return eye(n, 1.0);
	}

	@Override
	public List<List<Double>> eye(int n, Double value) {
		return diag_X(constant(n, value));
	}

	@Override
	public List<Double> ones(int n) {
		return constant(n, 1.0);
	}

	@Override
	public List<Double> constant(int n, Double value) {
		return new ArrayList<Double>(Collections.nCopies(n, value));
	}

	@Override
	public List<List<Double>> ones(int rows, int cols) {
		return constant(rows, cols, 1.0);
	}

	@Override
	public List<List<Double>> constant(int rows, int cols, Double value) {
		List<List<Double>> X = new ArrayList<List<Double>>();
		for (int i = 0; i < rows; i++)
			X.add(constant(cols, value));
		return X;
	}

	@Override
	public List<Double> zeros(int n) {
		return constant(n, 0.0);
	}

	@Override
	public List<List<Double>> zeros(int rows, int cols) {
		return constant(rows, cols, 0.0);
	}

	@Override
	public List<Double> diag_x(List<List<Double>> X) {
		return diag_x(X, 0);
	}

	/**
	 * The k-th diagonal: above the main one for k > 0, below it for k < 0.
	 */
	@Override
	public List<Double> diag_x(List<List<Double>> X, int k) {
		List<Double> d = new ArrayList<Double>();
		for (int i = Math.max(0, -k); i < X.size() && i + k < X.get(i).size(); i++)
			d.add(X.get(i).get(i + k));
		return d;
	}

	@Override
	public List<List<Double>> diag_X(List<Double> x) {
		List<List<Double>> X = zeros(x.size(), x.size());
		for (int i = 0; i < x.size(); i++)
			X.get(i).set(i, x.get(i));
		return X;
	}

	@Override
	public List<List<Double>> appendCols(List<List<Double>> X, List<List<Double>> Y) {
		List<List<Double>> Z = copy_X(X);
		for (int i = 0; i < Z.size(); i++)
			Z.get(i).addAll(Y.get(i));
		return Z;
	}

	/**
	 * X repeated n times side by side.
	 */
	@Override
	public List<List<Double>> appendCols(List<List<Double>> X, int n) {
		List<List<Double>> Z = constant(X.size(), 0, 0.0);
		for (int k = 0; k < n; k++)
			Z = appendCols(Z, X);
		return Z;
	}

	@Override
	public List<List<Double>> appendRows(List<List<Double>> X, List<List<Double>> Y) {
		List<List<Double>> Z = copy_X(X);
		Z.addAll(copy_X(Y));
		return Z;
	}

	/**
	 * X repeated n times one below the other.
	 */
	@Override
	public List<List<Double>> appendRows(List<List<Double>> X, int n) {
		List<List<Double>> Z = new ArrayList<List<Double>>();
		for (int k = 0; k < n; k++)
			Z = appendRows(Z, X);
		return Z;
	}

	/**
	 * The rows and columns from the from-indices up to, not including, the to-indices.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <E> List<E> subList_X(List<List<Double>> X, int fromRowIndex, int toRowIndex, int fromColIndex, int toColIndex) {
		List<List<Double>> Z = new ArrayList<List<Double>>();
		for (List<Double> Xi : X.subList(fromRowIndex, toRowIndex))
			Z.add(new ArrayList<Double>(Xi.subList(fromColIndex, toColIndex)));
		return (List<E>) Z;
	}

	@Override
	public <E> boolean isRectangularMatrix(List<List<E>> X) {
		for (List<E> Xi : X)
			if (Xi.size() != X.get(0).size())
				return false;
		return true;
	}

	@Override
	public <E> boolean isSquareMatrix(List<List<E>> X) {
		return isRectangularMatrix(X) && (X.isEmpty() || X.get(0).size() == X.size());
	}

	/**
	 * Pads the shorter rows with NaN up to the longest row's size.
	 */
	@Override
	public void setMatrixRectangular(List<List<Double>> X) {
		int n = 0;
		for (List<Double> Xi : X)
			n = Math.max(n, Xi.size());
		for (List<Double> Xi : X)
			Xi.addAll(constant(n - Xi.size(), Double.NaN));
	}

	@Override
	public <E> List<E> copy_x(List<E> x) {
		return new ArrayList<E>(x);
	}

	@Override
	public <E> List<List<E>> copy_X(List<List<E>> X) {
		List<List<E>> Z = new ArrayList<List<E>>();
		for (List<E> Xi : X)
			Z.add(copy_x(Xi));
		return Z;
	}

	@Override
	public List<Double> getNonMissingData(List<Double> x, List<Boolean> missing) {
		List<Double> z = new ArrayList<Double>();
		for (int i = 0; i < x.size(); i++)
			if (!missing.get(i))
				z.add(x.get(i));
		return z;
	}

	/**
	 * X holds one list per variable; an entry is kept where no variable is missing. With the flag
	 * set, variables missing everywhere are left out first, so that they do not empty the rest.
	 */
	@Override
	public List<List<Double>> getNonMissingData(List<List<Double>> X, List<List<Boolean>> missing, boolean checkIfAllColumnEntriesAreMissing) {
		List<Integer> vars = new ArrayList<Integer>();
		for (int j = 0; j < X.size(); j++)
			if (!checkIfAllColumnEntriesAreMissing || missing.get(j).contains(false))
				vars.add(j);
		List<Boolean> any = new ArrayList<Boolean>(Collections.nCopies(X.isEmpty() ? 0 : X.get(0).size(), false));
		for (int j : vars)
			for (int i = 0; i < any.size(); i++)
				any.set(i, any.get(i) || missing.get(j).get(i));
		List<List<Double>> Z = new ArrayList<List<Double>>();
		for (int j : vars)
			Z.add(getNonMissingData(X.get(j), any));
		return Z;
	}

	/**
	 * The pairs where neither x nor y is missing, as the two lists [x, y].
	 */
	@Override
	public List<List<Double>> getNonMissingData(List<Double> x, List<Double> y, List<Boolean> missingX, List<Boolean> missingY) {
		List<List<Double>> X = new ArrayList<List<Double>>();
		X.add(x);
		X.add(y);
		List<List<Boolean>> missing = new ArrayList<List<Boolean>>();
		missing.add(missingX);
		missing.add(missingY);
		return getNonMissingData(X, missing, false);
	}

	@Override
	public Double[][] asArray(List<List<Double>> X) {
		Double[][] a = new Double[X.size()][];
		for (int i = 0; i < a.length; i++)
			a[i] = X.get(i).toArray(new Double[0]);
		return a;
	}

	@Override
	public double[][] _asArray(List<List<Double>> X) {
		double[][] a = new double[X.size()][];
		for (int i = 0; i < a.length; i++)
			a[i] = MatrixStatsCalculator.a(X.get(i));
		return a;
	}
}

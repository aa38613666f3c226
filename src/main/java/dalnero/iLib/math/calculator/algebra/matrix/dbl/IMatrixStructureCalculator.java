/*
 * Declares builders and reshaping helpers for matrices held as lists of lists: identity, constant
 * and zero fills, diagonal extraction, appending, slicing, shape checks, copying, removing entries
 * flagged as missing, and converting to Java arrays.
 */
package dalnero.iLib.math.calculator.algebra.matrix.dbl;

import java.util.List;

public interface IMatrixStructureCalculator {
	
	
	//initialization
	public List<List<Double>> eye(int n);
	public List<List<Double>> eye(int n, Double value); //diagonal entries are initialized by value

	public List<Double> ones(int n);
	public List<Double> constant(int n, Double value);
	public List<List<Double>> ones(int rows, int cols);
	public List<List<Double>> constant(int rows, int cols, Double value);
	
	public List<Double> zeros(int n);
	public List<List<Double>> zeros(int rows, int cols);
	
	
	//matrix operations
	public List<Double> diag_x(List<List<Double>> X);
	public List<Double> diag_x(List<List<Double>> X, int k);
	public List<List<Double>> diag_X(List<Double> x);
	
	public List<List<Double>> appendCols(List<List<Double>> X, List<List<Double>> Y);
	/**
	 * The int overloads of appendCols and appendRows take a count n instead of a second matrix.
	 */
	public List<List<Double>> appendCols(List<List<Double>> X, int n);
	
	public List<List<Double>> appendRows(List<List<Double>> X, List<List<Double>> Y);
	public List<List<Double>> appendRows(List<List<Double>> X, int n);

	/**
	 * Bounds come as from/to pairs for rows and columns, and the caller chooses the element type E
	 * of the returned list.
	 */
	public <E> List<E> subList_X(List<List<Double>> X, int fromRowIndex, int toRowIndex, int fromColIndex, int toColIndex);
	
	//matrix structure
	public <E> boolean isRectangularMatrix(List<List<E>> X);
	public <E> boolean isSquareMatrix(List<List<E>> X);
	public void setMatrixRectangular(List<List<Double>> X);
	
	
	//copy matrices
	public <E> List<E> copy_x(List<E> x);
	public <E> List<List<E>> copy_X(List<List<E>> X);
	
	
	//NaN treatment
	public List<Double> getNonMissingData(List<Double> x, List<Boolean> missing);
	public List<List<Double>> getNonMissingData(List<List<Double>> X, List<List<Boolean>> missing, boolean checkIfAllColumnEntriesAreMissing);
	
	public List<List<Double>> getNonMissingData(List<Double> x, List<Double> y, List<Boolean> missingX, List<Boolean> missingY);
	
	
	
	public Double[][] asArray(List<List<Double>> X);

	/**
	 * _asArray returns a primitive double[][], while asArray keeps boxed Double[][] values.
	 */
	public double[][] _asArray(List<List<Double>> X);

	
}

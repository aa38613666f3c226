package dalnero.iLib.math.calculator.algebra.matrix.dbl;

import java.util.List;

/**
 * Linear algebra over vectors (List) and matrices (list of rows). Names tell the operands:
 * x, y vectors, A, B matrices, c a scalar factor.
 */
public interface IMatrixCalculator {

	//matrix structure
	public <E> List<List<E>> transpose_A(List<List<E>> A);
	public List<List<Double>> inverse_A(List<List<Double>> A);
	
	//linear sums
	public List<Double> linsum_x(double a, List<Double> x, double c); //a*x + c
	public List<Double> linsum_xy(double a, List<Double> x, double b, List<Double> y); //a*x + b*y
	public List<List<Double>> linsum_AB(double a, List<List<Double>> A, double b, List<List<Double>> B);
	public List<Double> diff_x(List<Double> x); //x[i+1] - x[i]
	
	//products
	public Double times_cxy(double c, List<Double> x, List<Double> y); //c * x'y
	public List<Double> times_cAx(double c, List<List<Double>> A, List<Double> x); //c * Ax
	public List<Double> times_xAc(List<Double> x, List<List<Double>> A, double c); //c * x'A
	public List<List<Double>> times_cA(double c, List<List<Double>> A);
	public List<List<Double>> times_ABc(List<List<Double>> A, List<List<Double>> B, double c); //c * AB
	public List<List<Double>> times_ABAT(List<List<Double>> A, List<List<Double>> B); //A B A'
	public List<List<Double>> times_DB(List<Double> d, List<List<Double>> B); //diag(d) * B
	
	//element by element
	public List<Double> dotProduct_cxy(double c, List<Double> x, List<Double> y); //c * x[i] * y[i]
	/**
	 * Runs over the entries of x; y may be longer.
	 */
	public List<Double> dotDivision_cxy(double c, List<Double> x, List<Double> y); //c * x[i] / y[i]
	public List<Double> dotPower_xc(List<Double> x, double c); //x[i]^c
	
	//norms
	public Double normL1_x(List<Double> x);
}

/*
 * Principal components of a data matrix: buildComponents computes the covariance of X,
 * eigen-decomposes it, and stores eigenvalues and eigenvectors from the largest eigenvalue down;
 * the getters return what the last build stored, and empty lists before any build.
 */
package dalnero.lib.stats.basic.calc;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.Covariance;

import jkr.core.utils.converter.ArrayConverter;

import dalnero.iLib.stats.basic.calc.IPCA;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;

/**
 * Omega is the sample covariance (n-1) of the columns of X; each eigenvector is normed to length 1.
 */
public class PCA implements IPCA {

	private List<List<Double>> X;
	private List<List<Double>> omega = new ArrayList<>();
	private List<Double> eigValues = new ArrayList<>();
	private List<List<Double>> components = new ArrayList<>();

	@Override
	public void setX(List<List<Double>> X) {
		this.X = X;
	}

	@Override
	public void buildComponents() {
		// Each row of X is an observation and each column a variable.
		RealMatrix S = new Covariance(new MatrixStructureCalculator()._asArray(X)).getCovarianceMatrix();
		omega = ArrayConverter.arrayToList(S.getData());
		EigenDecomposition eig = new EigenDecomposition(S);
		double[] d = eig.getRealEigenvalues();
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < d.length; i++) {
			order.add(i);
		}
		// Indices are sorted by descending eigenvalue: d = {0.5, 2.0, 1.0} gives the order 1, 2,
		// 0.
		order.sort((i, j) -> Double.compare(d[j], d[i]));
		// New lists, so a rebuild replaces the old results rather than appending to them.
		eigValues = new ArrayList<>();
		components = new ArrayList<>();
		// components.get(k) is the eigenvector of eigValues.get(k).
		for (int i : order) {
			eigValues.add(d[i]);
			components.add(ArrayConverter.arrayToList(eig.getEigenvector(i).toArray()));
		}
	}

	@Override
	public List<List<Double>> getOmega() {
		return omega;
	}

	@Override
	public List<Double> getEigValues() {
		return eigValues;
	}

	@Override
	public List<List<Double>> getComponents() {
		return components;
	}
}

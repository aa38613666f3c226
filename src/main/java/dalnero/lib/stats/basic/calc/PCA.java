package dalnero.lib.stats.basic.calc;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.correlation.Covariance;

import dalnero.iLib.stats.basic.calc.IPCA;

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
		double[][] x = X.stream().map(r -> r.stream().mapToDouble(Double::doubleValue).toArray()).toArray(double[][]::new);
		RealMatrix S = new Covariance(x).getCovarianceMatrix();
		EigenDecomposition eig = new EigenDecomposition(S);
		double[] d = eig.getRealEigenvalues();
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < d.length; i++) {
			order.add(i);
			omega.add(toList(S.getRow(i)));
		}
		order.sort((i, j) -> Double.compare(d[j], d[i]));
		for (int i : order) {
			eigValues.add(d[i]);
			components.add(toList(eig.getEigenvector(i).toArray()));
		}
	}

	private static List<Double> toList(double[] x) {
		List<Double> out = new ArrayList<>();
		for (double xi : x) {
			out.add(xi);
		}
		return out;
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

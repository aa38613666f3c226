package dalnero.iLib.stats.basic.calc;

import java.util.List;

/**
 * Principal components of a sample matrix (rows: observations, columns: variables).
 */
public interface IPCA {

	void setX(List<List<Double>> X);
	void buildComponents();

	/** covariance matrix of the columns */
	List<List<Double>> getOmega();
	/** eigenvalues of Omega, largest first */
	List<Double> getEigValues();
	/** eigenvectors of Omega, one list per eigenvalue in the same order */
	List<List<Double>> getComponents();
}

/*
 * Extends ISUR with lagged y inputs, the order p, a steady state, eigenvalues and the By
 * coefficient matrices.
 */
package dalnero.iLib.stats.regression.var;

import java.util.List;

public interface IVAR extends ISUR
{
	void setLaggedY(List<List<Double>> yLagged);
				
	List<List<Double>> getLaggedY();
	
	int getP();
	
	List<Double> getSteadyState();
	
	List<List<Double>> getEigenvalues();
	
	List<Double> getEigAbs();
		
	List<List<Double>> getBy();
	
	List<List<Double>> getBySum();
	
	List<List<Double>> getBySteadyState();
	
	List<List<Double>> getByEig();
}

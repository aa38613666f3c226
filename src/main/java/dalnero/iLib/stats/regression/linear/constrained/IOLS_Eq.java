package dalnero.iLib.stats.regression.linear.constrained;

import java.util.List;

import dalnero.iLib.stats.regression.linear.IOLS;

/**
 * OLS variant whose estimated coefficients b must satisfy rTb = alpha exactly.
 */
public interface IOLS_Eq extends IOLS
{	
	/**
	 * getConstraintVector is also documented as returning alpha, so keep the two accessors
	 * consistent.
	 */
	List<Double> getAlpha();
	
	/**
	 * Sets the OLS equality constraints <code>rTb = alpha</code>,
	 * where <code>b</code> is the regression estimated coefficients
	 * 
	 * @param r - matrix of weights
	 * @param alpha - matrix of values
	 */
	void setConstraint(List<List<Double>> r, List<Double> alpha);

	/**
	 * Returns the OLS equality constraints <code>rTb = alpha</code>,
	 * where <code>b</code> is the regression estimated coefficients
	 * 
	 * @return matrix of constraint weights (r)
	 */
	List<List<Double>> getConstraintMatrix();

	/**
	 * Returns the OLS equality constraints <code>rTb = alpha</code>,
	 * where <code>b</code> is the regression estimated coefficients
	 * 
	 * @return vector alpha of constraint values 
	 */
	List<Double> getConstraintVector();
}

package dalnero.iLib.stats.regression.linear.constrained;

import java.util.List;

import dalnero.iLib.stats.regression.linear.IOLS;

/**
 * Inequality counterpart of IOLS_Eq with rTb ≥ alpha. No getters for r or alpha are declared.
 */
public interface IOLS_Geq extends IOLS
{	
	/**
	 * Sets the OLS constraints, <code>rTb ≥ alpha</code>;
	 * <code>b</code> equals to the regression's estimated coefficients
	 * 
	 * @param r - matrix of weights (dim(r) is N x K)
	 * @param alpha - matrix of values ( dim(alpha) is K x 1 )
	 */
	void setConstraint(List<List<Double>> r, List<Double> alpha);
}

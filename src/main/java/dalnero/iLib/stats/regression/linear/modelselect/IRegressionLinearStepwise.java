/*
 * Declares a stepwise linear regression driver: callers set the data, ids, method and criterion,
 * run the selection, then read the chosen indices, summary and estimation.
 */
package dalnero.iLib.stats.regression.linear.modelselect;

import java.util.List;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;

public interface IRegressionLinearStepwise
{
	void setStepwiseRegression(List<List<Double>> xValues, List<Double> yValues, List<String> xIds, 
			ModelSelectMethod method, ModelSelectCriterium selector);
		
	IRegressionLinear getLinearEstimation();
	
	List<String> getRegressionSummary();

	void runStepwiseRegression();

	List<Integer> getSelectedXIndices();
	
}

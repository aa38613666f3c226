/*
 * Contract for a Swing panel that shows linear regression output: callers supply the exogenous
 * matrix, the endogenous vector, a plain or stepwise regression and a save-file action, call
 * setOutputLinReg to build the output, then show getComponentPanel or write the output to CSV.
 */
package dalnero.iApp.stats.regression.old;

import javax.swing.JPanel;

import jkr.datalink.iAction.file.save.ISaveFile;
import jkr.datalink.iLib.data.stats.IStatsDataMatrix;
import jkr.datalink.iLib.data.stats.IStatsDataVector;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.linear.modelselect.IRegressionLinearStepwise;

public interface IOutputLinReg {
	
	public JPanel getComponentPanel();

	public void setSaveFileAction(ISaveFile saveFileAction);

	public void setExogenousVariables(IStatsDataMatrix exogenousVariables);

	public void setEndogenousVariables(IStatsDataVector endogenousVariables);

	public void setRegressionLinear(IRegressionLinear regressionLinear);

	public void setRegressionLinearStepwise(
			IRegressionLinearStepwise regressionLinearStepwise);

	public void setOutputLinReg();

	/**
	 * The target is given as a directory and a file name passed separately.
	 */
	public void writeRegressionOutputAsCsvFile(String directoryFileName,
			String fileName);

}

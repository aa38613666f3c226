package dalnero.iAction.stats.regression.linear;

import jkr.datalink.iLib.data.component.table.ITableContainer;
import jkr.datalink.iLib.data.stats.IStatsDataContainer;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;

/**
 * Action that fits an OLS regression to the data container's inputs and fills the table container.
 */
public interface IRunOLSAction {

	public void setLinearEstimation(IRegressionLinear linearEstimation);

	public void setStatsDataContainer(IStatsDataContainer statsDataContainer);

	public void setTableContainer(ITableContainer tableContainer);
}

/*
 * Contract for projecting and backtesting an IVAR model: a model is set with setModel, project
 * runs over a start and end index, optionally with an integer method, and backtest takes a lag
 * count. Getters expose projected and cumulative y, variance diagonals, full variance matrices
 * keyed by Integer, and backtest means and NRMSE lists.
 */
package dalnero.iLib.stats.regression.var.projection;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.var.IVAR;

public interface IProjectionVAR {

	public static final String KEY_PROJ_Y = "projected-Y";
	
	void setModel(IVAR model);
	
	void project(int start, int end);
	void project(int start, int end, int method);
	void backtest(int nbLags);
	
	IVAR getModel();
	
	//////////////////////////
	// PROJECTIONS: output
	//////////////////////////	
	
	// extract information from y projections map
	List<List<Double>> getProjY();
	List<List<Double>> getProjCumY();
	List<List<Double>> getProjS2Diag();
	List<List<Double>> getProjCumS2Diag();
	
	Map<Integer,List<List<Double>>> getProjS2();
	Map<Integer,List<List<Double>>> getProjCumS2();
	
	//////////////////////////
	// BACKTEST: output
	//////////////////////////
	
	// extract information from validation map
		
	List<List<Double>> getBacktestY(); // mean y projections
	List<List<Double>> getBacktestCumY();
	List<Double> getBacktestNRMSE();
	List<Double> getBacktestCumNRMSE();
	
}

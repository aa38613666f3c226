/*
 * Extends VAR projection with x series: a function fxy can be set, projection can take a w series
 * with start, end and method, and projected and cumulative x are exposed.
 */
package dalnero.iLib.stats.regression.var.projection;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionXY;

public interface IProjectionVARX extends IProjectionVAR {
	
	public static final String KEY_PROJ_X = "projected-X";

	void setFxy(IFunctionXY<List<Double>, Double, List<Double>> fxy);
	void project(List<List<Double>> w, int start, int end, int method);
	
	//////////////////////////
	// PROJECTIONS: output
	//////////////////////////	
	
	// extract information from x projections map
	List<List<Double>> getProjCumX();
	List<List<Double>> getProjX();
	
}

/*
 * Extends IVAR with a steady-state x input and the matching Bx and steady-state outputs.
 */
package dalnero.iLib.stats.regression.var;

import java.util.List;

public interface IVARX extends IVAR
{
	void setSteadyStateX(List<Double> steadyStateX);
	
	List<Double> getSteadyStateX();
	
	List<List<Double>> getBx();
			
	List<Double> getSteadyStateConstant();
	
	List<List<Double>> getBxBySteadyState();
}

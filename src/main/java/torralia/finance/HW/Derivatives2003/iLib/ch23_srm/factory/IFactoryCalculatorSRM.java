package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Builds functions over List<Object> arguments. One is an objective using the mean and sigma maps
 * between startRound and endRound; the other is a discount function for step dt.
 */
public interface IFactoryCalculatorSRM<N extends IStateShortRate> {

	/**
	 * Get the objective function
	 * 
	 * @param startRound
	 * @param endRound
	 * @param dt         time interval
	 * @param meanMap
	 * @param sigmaMap
	 * 
	 * @return
	 */
	public IFunctionX<List<Object>, Double> getObjectiveFunction(int startRound, int endRound, double dt,
			Map<Integer, Double> meanMap, Map<Integer, Double> sigmaMap);

	/**
	 * Get the discount function
	 * 
	 * @param dt
	 * @return
	 */
	public IFunctionX<List<Object>, Double> getDiscountFunction(double dt);

}

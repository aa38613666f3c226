package torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

/**
 * Yields of the bond prices held at the nodes of a short-rate tree.
 */
public interface ICalculatorYTM<N extends IStateShortRate> {

	/**
	 * Solves, at each node, the continuously compounded yield y at which the cash flows from the
	 * node's period on, cf(s)·exp(-y·(s-t)·dt), add up to the node's price, and stores it on the node.
	 *
	 * @param tree short-rate tree with bond prices set on its nodes
	 * @param cashFlows bond cash flows by period
	 * @param spot false: yield of the bond price with the option (bond-ytm); true: of the bullet
	 * price, the spot yield of the straight bond (bond-ytm-bullet)
	 * @param y first guess, kept when its NPV is within npvDelta of the price
	 * @param yMin lower end of the search
	 * @param yMax upper end of the search
	 * @param npvDelta tolerance of the NPV
	 * @param iter maximum number of bisections
	 */
	public void calcYields(IShortRateModel<N> tree, Map<Integer, Double> cashFlows, boolean spot,
			Double y, double yMin, double yMax, double npvDelta, int iter);
}

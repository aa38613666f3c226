/*
 * Base for one-dimensional derivative calculators on top of the diffusion-control calculator. It
 * switches the control problem to maximization, turns an "option" parameter into a derivative
 * type, and offers a helper that negates cash flows.
 */
package torralia.finance.HW.Derivatives2003.lib.ch01.calculator;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch01.IState;
import torralia.finance.HW.Derivatives2003.iLib.ch01.calculator.ICalculatorDerivativeR1;
import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.lib.stats.markov.diffusion.calculator.R1.CalculatorDiffusionCtrlR1;

public abstract class CalculatorDerivativeR1<N extends IStateDiffusionCtrlR1> extends CalculatorDiffusionCtrlR1<N>
		implements ICalculatorDerivativeR1<N> {

	/**
	 * Insertion-ordered, so iteration follows the order in which states were added.
	 */
	protected Map<IState, Double> derivativePrices = new LinkedHashMap<IState, Double>();

	protected DerivativeType option;

	public CalculatorDerivativeR1() { super();
		// Set after super() so it overrides any value the parent constructor leaves.
		this.isMaximization = true;
	}

	////////////////////////////////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * dalnero.lib.stats.markov.diffusion.calculator.R1.CalculatorDiffusionCtrlR1#
	 * setParameters(java.util.Map)
	 */
	@Override
	public void setParameters(Map<String, Object> params) {
		// The parent reads its own keys first; the loop below handles only the option key.
		super.setParameters(params);

		for (String key : params.keySet()) {
			Object value = params.get(key);
			// Only the exact key "option" is read, and its value's toString() is resolved; without
			// that key, option keeps its previous value.
			if (key.equals("option")) {
				String name = value.toString();
				this.option = DerivativeType.getDerivativeType(name);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * torralia.finance.HW.Derivatives2003.iLib.ch01.calculator.ICalculatorDerivativeR1
	 * #getOption()
	 */
	@Override
	public DerivativeType getOption() {
		return this.option;
	}

	////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param cashFlow
	 * @return cash flow with negated amounts
	 */
	protected Map<Integer, Double> reverseCashFlow(Map<Integer, Double> cashFlow) {
		Map<Integer, Double> _cashFlow = new LinkedHashMap<Integer, Double>();
		// Keys keep the input's iteration order, e.g. {1: 5.0, 2: -3.0} becomes {1: -5.0, 2: 3.0}.
		for (int t : cashFlow.keySet()) {
			double cf = cashFlow.get(t);
			_cashFlow.put(t, -cf);
		}
		return _cashFlow;
	}

}

package torralia.finance.jmc.operation.HW.Derivatives2003.ch23;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output.OutputSRM;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.lib.jmc.operator.pair.stats.process.markov.GetCalcDiffusionCtrlR1Key;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetMarkovR1Key;

/**
 * Returns a field of a short-rate calculator: "sample-prices" of a sample calculator (an array: a
 * header row, then one row per bond); the node tables "bond-price", "bond-price-bullet", "bond-ytm",
 * "bond-ytm-bullet" and the "summary-table" with the start bond prices, from OutputSRM; any other
 * field as GetCalcDiffusionCtrlR1Key gives it.
 */
public class GetCalcSRMKey<N extends IStateShortRate> extends OperatorPair<ICalculatorSRM<N>, Map<String, Object>, Object> {

	protected static final List<String> BOND_FIELDS = Arrays.asList(IShortRateModel.KEY_BOND_PRICE,
			IShortRateModel.KEY_BOND_PRICE_BULLET, IShortRateModel.KEY_BOND_YTM, IShortRateModel.KEY_BOND_YTM_BULLET);

	@Override
	public Object transform(ICalculatorSRM<N> calc, Map<String, Object> params) {
		Object field = params.get("field");
		if ("sample-prices".equals(field)) {
			List<Map<String, Double>> samplePrices = ((ICalculatorSampleSRM<N>) calc).getSamplePrices();
			Object[][] out = new Object[samplePrices.size() + 1][];
			out[0] = new Object[] {"value-bullet-function", "value-function"};
			for (int i = 0; i < samplePrices.size(); i++)
				out[i + 1] = samplePrices.get(i).values().toArray();
			return out;
		}
		if (BOND_FIELDS.contains(field) || "summary-table".equals(field))
			return new GetSRMKey().transform(calc.getMarkovProcess(), params);
		return new GetCalcDiffusionCtrlR1Key<N>().transform(calc, params);
	}

	/** The tree fields as GetMarkovR1Key gives them, read through OutputSRM. */
	protected class GetSRMKey extends GetMarkovR1Key<N> {

		GetSRMKey() {
			this.output = new OutputSRM<N>(null);
		}

		@Override
		protected Object getField(String field) {
			return BOND_FIELDS.contains(field) ? getTable(field) : super.getField(field);
		}
	}

	@Override
	public String getDescription() {
		return "Get a field of a short-rate model calculator using a given map of parameters.";
	}
}

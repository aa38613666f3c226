package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.Map;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.markov.diffusion.calculator.R1.ICalculatorDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;

/**
 * Returns a field of a controlled diffusion calculator or of its tree: "stats-drift" and
 * "stats-sigma" from the tree, any other field as GetCalcMarkovCtrlR1Key gives it.
 */
public class GetCalcDiffusionCtrlR1Key<N extends IStateDiffusionCtrlR1> extends OperatorPair<ICalculatorDiffusionCtrlR1<N>, Map<String, Object>, Object> {

	@Override
	public Object transform(ICalculatorDiffusionCtrlR1<N> calc, Map<String, Object> params) {
		Object field = params.get("field");
		if ("stats-drift".equals(field) || "stats-sigma".equals(field))
			return new GetDiffusionR1Key<N>().transform((ITreeDiffusionR1<N>) calc.getMarkovProcess(), params);
		return new GetCalcMarkovCtrlR1Key<Double, N>().transform(calc, params);
	}

	@Override
	public String getDescription() {
		return "Get a field of a controlled diffusion calculator or its tree using a given map of parameters.";
	}
}

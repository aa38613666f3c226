/*
 * Creates calculators for controlled Markov trees and reads their results by key. calc binds a
 * tree to a new CalculatorDiffusionCtrlR1, applies optional parameters, runs the state
 * distribution and then runs each requested method in order. getCalc resolves a field through
 * GetCalcMarkovCtrlR1Key using getParameters and convertOutput, which it inherits from
 * MarkovFunctions.
 */
package dalnero.lib.server.xlloop.functions.stats.markov;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.calculator.R1.ICalculatorMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetCalcMarkovCtrlR1Key;
import dalnero.lib.stats.markov.diffusion.calculator.R1.CalculatorDiffusionCtrlR1;

public class MarkovCtrlFunctions extends MarkovFunctions {

	@XLFunction(category = "AC.stats.markov.ctrl")
	public static <N extends IStateDiffusionCtrlR1> ICalculatorMarkovCtrlR1<Double, N> calc(ITreeMarkovCtrlR1<Double, N> markovCtrlTree,
			Map<String, Object> params, List<String> methods) {

		ICalculatorMarkovCtrlR1<Double, N> calc = new CalculatorDiffusionCtrlR1<>();
		
		calc.setModel(markovCtrlTree);
		if (params != null)
			calc.setParameters(params);
		// The state distribution runs on every call, before any named method and even when methods
		// is null.
		calc.runStateDistribution();
		if (methods != null) {
			// Methods run in list order, and a name that appears twice runs twice.
			for (String method : methods) {
				calc.runCalculator(method);
			}
			return calc;
		}
		return calc;
	}	
	
	@XLFunction(category = "AC.stats.markov.ctrl")
	public static <Y, N extends IStateMarkovCtrlR1<Y>> Object getCalc(ICalculatorMarkovCtrlR1<Y, N> calculator, 
			String key, Map<String, Object> params) throws ServerException {
		GetCalcMarkovCtrlR1Key<Y, N> getCalcMarkovCtrlField = new GetCalcMarkovCtrlR1Key<>();
		Object out = getCalcMarkovCtrlField.transform(calculator, getParameters(params, key));
		// Null, NaN and 0.0 are passed as the blank values, with "" as their replacement.
		out = convertOutput(out, Arrays.asList(null, Double.NaN, 0.), "");
		return out;
	}	
	

}

/*
 * Builds controlled one-dimensional diffusion trees from spreadsheet inputs and reads fields back
 * from a calculator. tree converts the numeric cell values into integer modes, integer actions and
 * an absorbing-mode map. It combines mu and sigma into a DiffusionModel and hands construction to
 * a FactoryDiffusionCtrlR1 that wraps a plain FactoryDiffusionR1. getTree asks
 * GetCalcDiffusionCtrlR1Key for the field named by key and reshapes the result with the shared
 * MarkovFunctions helpers.
 */
package dalnero.lib.server.xlloop.functions.stats.diffusion;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.core.utils.converter.TypeConverter;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.markov.diffusion.calculator.R1.ICalculatorDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetCalcDiffusionCtrlR1Key;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.server.xlloop.functions.stats.markov.MarkovFunctions;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionCtrlR1;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionR1;
import dalnero.lib.stats.markov.factory.diffusion.R1.model.DiffusionModel;

public class DiffusionCtrlFunctions extends JMathFunctions {

	@XLFunction(category = "AC.stats.diffusion.ctrl")
	public static <N extends IStateDiffusionCtrlR1> ITreeDiffusionCtrlR1<N> tree(double T, double dt, double x0,
			Number m0, Number a0, Object states, 
			List<Number> modes, Map<Number, Number> isAbsorbingMode, List<Number> modeActions, 
			IFunctionX<List<Double>, Double> mu, 
			IFunctionX<List<Double>, Double> sigma,
			Map<Double, Double> Qx, Object Qm, 
			Map<String, Object> params) throws ServerException {

		IFactoryDiffusionR1<N> factoryDiffusionR1 = new FactoryDiffusionR1<>();
		// A new pair of factories is created on each call, with the controlled factory built on
		// top of the plain one.
		IFactoryDiffusionCtrlR1<N> factoryDiffusionCtrlR1 = new FactoryDiffusionCtrlR1<>(factoryDiffusionR1);
		ITreeDiffusionCtrlR1<N> tree = null;

		// When any of these inputs arrives as the text "#Cannot connect to server", no tree is
		// built and the cell gets null.
		if (states.toString().equals("#Cannot connect to server") || 
				mu.toString().equals("#Cannot connect to server") || sigma.toString().equals("#Cannot connect to server"))
			return null;

		// otherwise proceed as per normal

		try {					

			IDiffusionModel model = new DiffusionModel(mu, sigma);
			// intValue truncates, so a starting mode of 2.7 becomes mode 2.
			int _m0 = m0.intValue();
			int _a0 = a0.intValue();
			// convert modes to integer
			List<Integer> _modes = TypeConverter.toIntValues(modes);
			// convert isAbsorbingMode to integer
			Map<Integer, Boolean> _isAbsorbingMode = new LinkedHashMap<>();
			// A mode counts as absorbing only when its value is positive: {1: 1, 2: 0, 3: -1}
			// becomes {1: true, 2: false, 3: false}, in the key order of the input map.
			for (Number mode : isAbsorbingMode.keySet())
				_isAbsorbingMode.put(mode.intValue(), isAbsorbingMode.get(mode).intValue() > 0);
			List<Integer> _modeActions = TypeConverter.toIntValues(modeActions);
			// Only a Map Qm has its keys converted to integers; any other Qm reaches the factory
			// unchanged.
			if (Qm instanceof Map) {
				Qm = TypeConverter.toIntKeys((Map) Qm);	
			}
			
			// A non-null Qx selects the factory overload that takes Qx; otherwise the overload
			// without it is used, and Qm and params go to both.
			if (Qx != null && Qx instanceof Map)
				tree = factoryDiffusionCtrlR1.buildMarkovTree("" , T, dt, x0, states, _m0,
					_modes, _isAbsorbingMode, _a0, _modeActions, 
					model, Qx, Qm, params);
			else
				tree = factoryDiffusionCtrlR1.buildMarkovTree("" , T, dt, x0, states, _m0,
					_modes, _isAbsorbingMode, _a0, _modeActions, 
					model, Qm, params);

		} catch (MarkovException e) {
			e.printStackTrace();
			// Only MarkovException is caught and reported as a ServerException carrying its
			// toString text; other exceptions from the factory pass through.
			throw new ServerException("Failed to construct diffusion tree: exception=" + e.toString());
		}

		return tree;

	}

	@XLFunction(category = "AC.stats.diffusion.ctrl")
	public static <N extends IStateDiffusionCtrlR1> Object getTree(ICalculatorDiffusionCtrlR1<N> calc, String key) throws ServerException {
		// Delegates with an empty parameter map, so only the field and add-headers entries from
		// getParameters reach the transformer.
		return getTree(calc, key, new LinkedHashMap());
	}
	
	@XLFunction(category = "AC.stats.diffusion.ctrl")
	public static <N extends IStateDiffusionCtrlR1> Object getTree(ICalculatorDiffusionCtrlR1<N> calc, 
			String key, Map<String, Object> params) throws ServerException {
		GetCalcDiffusionCtrlR1Key<N> getCalcDiffusionCtrl = new GetCalcDiffusionCtrlR1Key<>();
		Object out = getCalcDiffusionCtrl.transform(calc, MarkovFunctions.getParameters(params, key));
		// Only null and NaN are listed as blank values here, with "" as the replacement; unlike
		// DiffusionFunctions.getTree, 0.0 is not in the list.
		out = MarkovFunctions.convertOutput(out, Arrays.asList(null, Double.NaN), "");
		return out;
	}	
	
}

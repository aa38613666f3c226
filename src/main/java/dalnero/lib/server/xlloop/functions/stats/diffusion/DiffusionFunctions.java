/*
 * Builds uncontrolled one-dimensional diffusion trees and reads fields from them for the
 * spreadsheet. The shorter tree overloads fill in null for Qx and params and call the full
 * version. The full version wraps mu and sigma in a DiffusionModel and lets FactoryDiffusionR1
 * build the tree. getTree resolves a field through GetDiffusionR1Key, using the parameter map from
 * MarkovFunctions.getParameters. It then converts list results into arrays with their blank values
 * replaced.
 */
package dalnero.lib.server.xlloop.functions.stats.diffusion;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.jmc.operator.pair.stats.process.markov.GetDiffusionR1Key;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.server.xlloop.functions.stats.markov.MarkovFunctions;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionR1;
import dalnero.lib.stats.markov.factory.diffusion.R1.model.DiffusionModel;

public class DiffusionFunctions extends JMathFunctions {

	@XLFunction(category = "AC.stats.diffusion")
	public static <N extends IStateDiffusionR1> ITreeDiffusionR1<N> tree(Double T, 
			double dt, double x0, 
			Object states, 
			IFunctionX<List<Double>, Double> mu, 
			IFunctionX<List<Double>, Double> sigma) throws ServerException {
		// With null Qx the full overload takes the factory path without Qx and passes null params
		// on.
		return tree(T, dt, x0, states, mu, sigma, null, null);
	}
	
	@XLFunction(category = "AC.stats.diffusion")
	public static <N extends IStateDiffusionR1> ITreeDiffusionR1<N> tree(Double T, 
			double dt, double x0, 
			Object states, 
			IFunctionX<List<Double>, Double> mu, 
			IFunctionX<List<Double>, Double> sigma,
			Map<Double, Double> Qx) throws ServerException {
		return tree(T, dt, x0, states, mu, sigma, Qx, null);
	}

	@XLFunction(category = "AC.stats.diffusion")
	public static <N extends IStateDiffusionR1> ITreeDiffusionR1<N> tree(Double T, 
			double dt, double x0, 
			Object states, 
			IFunctionX<List<Double>, Double> mu, 
			IFunctionX<List<Double>, Double> sigma,
			Map<Double, Double> Qx, 
			Map<String, Object> params) throws ServerException {

		IFactoryDiffusionR1<N> factoryDiffusionR1 = new FactoryDiffusionR1<>();
		ITreeDiffusionR1<N> tree = null;

		// Returns null instead of building when states, mu or sigma arrives as the text "#Cannot
		// connect to server".
		if (states.toString().equals("#Cannot connect to server") || 
				mu.toString().equals("#Cannot connect to server") || sigma.toString().equals("#Cannot connect to server"))
			return null;

		// otherwise proceed as per normal

		try {			
			IDiffusionModel model = new DiffusionModel(mu, sigma);
			// Qx alone decides between the two factory overloads; params are passed to both as
			// given, even when null.
			if (Qx != null && Qx instanceof Map)
				tree = factoryDiffusionR1.buildMarkovTree("" , T, dt, x0, states, model, Qx, params);
			else
				tree = factoryDiffusionR1.buildMarkovTree("" , T, dt, x0, states, model, params);

		} catch (MarkovException e) {
			// Only MarkovException is turned into a ServerException carrying its text; other
			// exceptions propagate unchanged.
			e.printStackTrace();
			throw new ServerException("Failed to construct diffusion tree: exception=" + e.toString());
		}

		return tree;

	}

	@XLFunction(category = "AC.stats.diffusion")
	public static <N extends IStateDiffusionR1> Object getTree(ITreeDiffusionR1<N> markovProcess, 
			String key, Map<String, Object> params) throws ServerException {
		GetDiffusionR1Key<N> outputDiffusionR1 = new GetDiffusionR1Key<>();
		Object out = outputDiffusionR1.transform(markovProcess, MarkovFunctions.getParameters(params, key));
		// Null, NaN and 0.0 are all listed as blank values, with "" as their replacement.
		out = MarkovFunctions.convertOutput(out, Arrays.asList(null, Double.NaN, 0.), "");
		return out;
	}	

}

/*
 * Builds a VARX model from positional formula arguments and wraps it for output. Y and X may each
 * be a matrix object or a nested list, while the id lists, i0, muX and p are read as given. A
 * FactoryVARX then assembles the model from them.
 */
package dalnero.lib.jmc.function.stats.regression.linear;

import java.util.List;

import jkr.parser.iLib.math.formula.exception.EvalException;

import dalnero.iLib.math.algebra.matrix.dbl.IMatrixDbl;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.factory.IFactoryVARX;
import dalnero.lib.jmc.objects.stats.regression.var.OutputVARX;
import dalnero.lib.stats.regression.var.factory.FactoryVARX;

public class FunctionVARX
	extends FunctionRegressionLinear
{

	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate() throws EvalException
	{
		// set factory, model
		IFactoryVARX factory = new FactoryVARX();

		//set inputs
		List<List<Double>> Y = (args.get(0) instanceof IMatrixDbl) ? ((IMatrixDbl) args.get(0)).getMatrixDbl() : (List<List<Double>>) args
				.get(0);
		List<String> Yids = (List<String>) args.get(1);
		List<List<Double>> X = (args.get(2) instanceof IMatrixDbl) ? ((IMatrixDbl) args.get(2)).getMatrixDbl() : (List<List<Double>>) args
				.get(2);
		List<String> Xids = (List<String>) args.get(3);

		//set variables
		int i0 = ((Number) args.get(4)).intValue();
		List<Double> muX = (List<Double>) args.get(5);

		int p = ((Number) args.get(6)).intValue();

		//set model
		IVARX varx = factory.buildVARX(Y, Yids, X, Xids, i0, muX, p, true);

		//output regression result
		OutputVARX out = new OutputVARX(8);
		// The output precision is fixed at 8 digits here rather than taken from ndigits.
		out.setVARX(varx);
		return out;
	}

	@Override
	public String getUsage()
	{
		return "OutputVARX VARX(List<List<Double>> Y, List<String> Yids, List<List<Double>> X, List<String> Xids, int p)";
	}

	@Override
	public String getDescription()
	{
		return "Create VARX object and return the OutputVAR object associated with the VARX object.";
	}

}

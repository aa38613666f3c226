package dalnero.lib.jmc.function.stats.regression.linear;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jkr.parser.lib.jmc.formula.function.Function;

import dalnero.iLib.math.algebra.matrix.dbl.IMatrixDbl;
import dalnero.iLib.math.algebra.matrix.dbl.IVectorDbl;
import dalnero.iLib.stats.regression.linear.IRegressionLinear;

/**
 * Formula function of a linear regression: y is argument 0 (a vector or a list), X argument 1 (a
 * matrix or a list of lists, one list per regressor).
 */
public abstract class FunctionRegressionLinear extends Function {

	public static final String KEY_NDIGITS = "ndigits";

	protected IRegressionLinear regressionLinear;
	/** precision of the output object */
	protected int ndigits = 3;

	@SuppressWarnings("unchecked")
	protected List<Double> setY() {
		Object y = args.get(0);
		return y instanceof IVectorDbl ? ((IVectorDbl) y).getVectorDbl() : (List<Double>) y;
	}

	/** a new list, so that the regression may add its constant to it */
	@SuppressWarnings("unchecked")
	protected List<List<Double>> setX() {
		Object X = args.get(1);
		return new ArrayList<List<Double>>(X instanceof IMatrixDbl ? ((IMatrixDbl) X).getMatrixDbl() : (List<List<Double>>) X);
	}

	/** ndigits: precision of the output */
	protected void setParameters(Map<String, Object> params) {
		if (params.containsKey(KEY_NDIGITS))
			ndigits = ((Number) params.get(KEY_NDIGITS)).intValue();
	}
}

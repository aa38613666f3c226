/*
 * Generates draws from the held normal distribution N for a formula call. It returns either one
 * sequence of n values or m sequences of n values, wrapped in a vector or matrix object when the
 * type argument asks for it.
 */
package dalnero.lib.jmc.function.stats.rng;

import java.util.ArrayList;
import java.util.List;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.lib.jmc.formula.function.Function;

import dalnero.lib.math.algebra.matrix.dbl.MatrixDbl;
import dalnero.lib.math.algebra.matrix.dbl.VectorDbl;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

public class FunctionRandN
	extends Function
{

	private IDistributionNormalR1	N	= new DistributionNormalR1Apache();

	public FunctionRandN()
	{
	}

	@Override
	public Object evaluate() throws EvalException
	{
		String type = (String) args.get(0);
		int n = ((Number) args.get(1)).intValue();
		// A missing third argument makes m 0, which gives a single sequence.
		int m = (args.size() >= 3) ? ((Number) args.get(2)).intValue() : 0;

		if (m == 0)
		{
			List<Double> vx = N.next(n);
			// Only "V" wraps the single sequence; for example, RANDN("M", 3) returns a plain list
			// of three values.
			return (type.equalsIgnoreCase("V")) ? new VectorDbl(vx) : vx;
		}
		else
		{
			List<List<Double>> M = new ArrayList<List<Double>>();
			for (int i = 0; i < m; i++)
			{
				List<Double> vx = N.next(n);
				M.add(vx);
			}
			// Only "M" wraps the rows, so RANDN("M", 3, 2) gives a matrix of two rows of three; a
			// negative m skips the loop and leaves M empty.
			return (type.equalsIgnoreCase("M")) ? new MatrixDbl(M) : M;
		}
	}

	@Override
	public String getUsage()
	{
		return "Number / List / Vector / Matrix RANDN(String type, int n, int m)";
	}

	@Override
	public String getDescription()
	{
		String out = "Return an object of randomly generated normally distributed double numbers that matches the type of input object x.";
		return out;
	}
}

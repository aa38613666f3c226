/*
 * Computes the normal cumulative distribution for a formula call. evaluate sets the mean and
 * standard deviation on the held distribution N, and can first replace N with a class loaded by
 * name. It then passes the first argument to the inherited array evaluation, and value returns
 * N.cdf for each point.
 */
package dalnero.lib.jmc.function.stats.distribution;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;
import jkr.parser.iLib.math.formula.exception.EvalException;

import dalnero.lib.jmc.function.math.calculus.transform.array.FunctionArray;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

public class FunctionCdfN
	extends FunctionArray
{

	private String					pkgPath;

	private IDistributionNormalR1	N	= new DistributionNormalR1Apache();

	public FunctionCdfN()
	{
		super();
		pkgPath = "dalnero.lib.stats.distribution.R1.standard";
	}

	@SuppressWarnings("unused")
	@Override
	public Object evaluate() throws EvalException
	{
		if (args.size() >= 3)
		{
			if (args.size() == 4)
			{
				String type = args.get(3).toString();
				try
				{
					// The fourth argument names a subpackage, and the loaded instance replaces N
					// and remains in place for later calls.
					N = (IDistributionNormalR1) Class.forName(pkgPath + "." + type + ".DistributionNormalR1").newInstance();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any failure to load, cast or instantiate the class returns NaN.
					return Double.NaN;
				}
			}
			double mu = ((Number) args.get(1)).doubleValue();
			double sigma = ((Number) args.get(2)).doubleValue();
			N.setParameter(PdfParamName.MEAN, mu);
			N.setParameter(PdfParamName.STDEV, sigma);
		}
		else
		{
			// With fewer than three arguments the standard normal is used, with mean 0 and
			// standard deviation 1.
			N.setParameter(PdfParamName.MEAN, 0.0);
			N.setParameter(PdfParamName.STDEV, 1.0);
		}
		return super.evaluate(args.get(0));
	}

	@Override
	public String getUsage()
	{
		return "CDFN(x, mu, sigma)";
	}

	@Override
	public String getDescription()
	{
		return "Returns cdf of normal distribution.";
	}

	@Override
	protected double value(double x)
	{
		return N.cdf(x);
	}
}

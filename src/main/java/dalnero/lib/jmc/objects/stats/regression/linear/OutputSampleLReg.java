/*
 * Repackages a linear regression's results as nested samples keyed by the dependent variable id.
 * getStdOutputSample nests one statistics sample per regressor id under that id, holding the
 * coefficient, standard deviation, t-statistic, P-value and confidence bounds. getRegOutputSample
 * nests one sample of summary statistics under the same id. Both methods read the regression given
 * to the constructor each time they are called, so they reflect its state at that moment.
 */
package dalnero.lib.jmc.objects.stats.regression.linear;

import java.util.Iterator;
import java.util.List;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.sample.ISample;
import dalnero.lib.stats.sample.Sample;

/**
 * Class to output linear regression results as samples, keyed by the id of
 * the dependent variable: the coefficient statistics per regressor and the
 * summary statistics of the regression.
 */
public class OutputSampleLReg
{

	public final static String	KEY_SAMPLE_STD_OUT	= "sample-std-out";
	public final static String	KEY_SAMPLE_REG_OUT	= "sample-reg-out";
	public final static String	KEY_SAMPLE_REG_RES	= "sample-reg-res";

	public final static String	KEY_VAR_Y_ID		= "var-y-id";
	public final static String	KEY_VAR_X_ID		= "var-x-id";
	public final static String	KEY_STATS_ID		= "stats-id";

	// fields
	public final static String	KEY_COEFF			= "coefficient";
	public final static String	KEY_TSTATS			= "t.stats";
	public final static String	KEY_PVALUE			= "P.value";
	public final static String	KEY_STDEV			= "stdev";
	public final static String	KEY_CI_LEFT			= "CI.left";
	public final static String	KEY_CI_RIGHT		= "CI.right";

	// stats
	public final static String	KEY_MAXABSRES		= "res.abs.max";

	public final static String	KEY_SST				= "SST";
	public final static String	KEY_SSR				= "SSR";
	public final static String	KEY_SSE				= "SSE";
	public final static String	KEY_MSE				= "MSE";
	public final static String	KEY_R2				= "r.squared";
	public final static String	KEY_S2				= "sigma.squared";
	public final static String	KEY_S				= "sigma";
	public final static String	KEY_R				= "rank";
	public final static String	KEY_N				= "n";

	/**
	 * Regression read on every call, set once by the constructor.
	 */
	protected IRegressionLinear	regressionLinear;

	/**
	 * Construct output of linear regression object.
	 * 
	 * @param regressionLinear regression whose results are output
	 */
	public OutputSampleLReg(IRegressionLinear regressionLinear)
	{
		super();
		this.regressionLinear = regressionLinear;
	}

	public ISample<String, Object> getStdOutputSample()
	{
		ISample<String, Object> sample = new Sample<String, Object>();
		// The samples have three levels: y id, then regressor id, then statistic name, and each
		// sample records which kind of id it is keyed by.
		sample.setKeyId(OutputSampleLReg.KEY_VAR_Y_ID);

		String yid = regressionLinear.getYId();
		ISample<String, Object> _sample = new Sample<String, Object>();
		_sample.setKeyId(OutputSampleLReg.KEY_VAR_X_ID);
		sample.add(yid, _sample);

		List<String> xids = regressionLinear.getXIds();
		// Each statistic list is walked by its own iterator in step with xids, which pairs values
		// with regressor ids by position.
		Iterator<Double> coeff = regressionLinear.getSlope().iterator();
		Iterator<Double> stdev = regressionLinear.getStDev().iterator();
		Iterator<Double> tstats = regressionLinear.getTstats().iterator();
		Iterator<Double> pvalue = regressionLinear.getPvalue().iterator();
		Iterator<Double> ciLeft = regressionLinear.getLeftCI().iterator();
		Iterator<Double> ciRight = regressionLinear.getRightCI().iterator();

		for (String xid : xids)
		{
			// A list shorter than xids yields null for the remaining ids, and values beyond the
			// last id are ignored: with ids [a, b, c] and two coefficients, c gets a null
			// coefficient.
			Double _coeff = coeff.hasNext() ? coeff.next() : null;
			Double _stdev = stdev.hasNext() ? stdev.next() : null;
			Double _tstat = tstats.hasNext() ? tstats.next() : null;
			Double _pvalue = pvalue.hasNext() ? pvalue.next() : null;
			Double _ciLeft = ciLeft.hasNext() ? ciLeft.next() : null;
			Double _ciRight = ciRight.hasNext() ? ciRight.next() : null;

			ISample<String, Object> __sample = new Sample<String, Object>();
			__sample.setKeyId(OutputSampleLReg.KEY_STATS_ID);
			__sample.add(OutputSampleLReg.KEY_COEFF, _coeff);
			__sample.add(OutputSampleLReg.KEY_STDEV, _stdev);
			__sample.add(OutputSampleLReg.KEY_TSTATS, _tstat);
			__sample.add(OutputSampleLReg.KEY_PVALUE, _pvalue);
			__sample.add(OutputSampleLReg.KEY_CI_LEFT, _ciLeft);
			__sample.add(OutputSampleLReg.KEY_CI_RIGHT, _ciRight);
			// Each regressor's sample is added to the y-level sample that is already placed in the
			// outer sample.
			_sample.add(xid, __sample);
		}
		return sample;
	}

	public ISample<String, Object> getRegOutputSample()
	{

		ISample<String, Object> sample = new Sample<String, Object>();
		sample.setKeyId(OutputSampleLReg.KEY_VAR_Y_ID);

		String yid = regressionLinear.getYId();
		ISample<String, Object> _sample = new Sample<String, Object>();
		_sample.setKeyId(OutputSampleLReg.KEY_STATS_ID);
		sample.add(yid, _sample);

		// Unlike the OutputLReg statistics, adjusted R-squared and degrees of freedom are left
		// out, and rank and n are added as returned rather than converted to double.
		_sample.add(OutputSampleLReg.KEY_MAXABSRES, regressionLinear.getMaxAbsoluteResidual());
		_sample.add(OutputSampleLReg.KEY_SST, regressionLinear.getSST());
		_sample.add(OutputSampleLReg.KEY_SSR, regressionLinear.getSSR());
		_sample.add(OutputSampleLReg.KEY_SSE, regressionLinear.getSSE());
		_sample.add(OutputSampleLReg.KEY_MSE, regressionLinear.getMSE());
		_sample.add(OutputSampleLReg.KEY_R2, regressionLinear.getR2());
		_sample.add(OutputSampleLReg.KEY_S2, regressionLinear.getS2());
		_sample.add(OutputSampleLReg.KEY_S, regressionLinear.getS());
		_sample.add(OutputSampleLReg.KEY_R, regressionLinear.getRank());
		_sample.add(OutputSampleLReg.KEY_N, regressionLinear.getN());

		return sample;
	}
}

/*
 * Answers output keys with values read from an ISUR model stored by setSUR. getOutputObject
 * dispatches on the key string: "table-standard" and "statistics" build nested lists with
 * getHeader and getRow, a few keys return model getters directly, and every other key goes to the
 * superclass. getM is read before the key is tested, so setSUR must be called with a non-null
 * model before any lookup, including lookups meant for the superclass.
 */
package dalnero.lib.jmc.objects.stats.regression.var;

import java.util.ArrayList;
import java.util.List;

import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputLReg;

public class OutputSUR extends OutputLReg {

	public static final String KEY_SLOPE = "slope";

	public static final String KEY_TSTATS = "t.stats";
	public static final String KEY_PVALUE = "P.value";

	public static final String KEY_STDEV = "stdev";
	public static final String KEY_VAR = "SIGMA";
	public static final String KEY_CILEFT = "CI.left";
	public static final String KEY_CIRIGHT = "CI.right";

	public static final String KEY_MAXABSRES = "res.abs.max";
	public static final String KEY_SST = "SST";
	public static final String KEY_SSR = "SSR";
	public static final String KEY_SSE = "SSE";
	public static final String KEY_MSE = "MSE";
	public static final String KEY_R2 = "r.squared";

	public static final String KEY_S2 = "sigma.squared";
	public static final String KEY_S = "sigma";
	public static final String KEY_R = "rank";
	public static final String KEY_N = "n";
	public static final String KEY_XXINV = "XXT.inv";
	public static final String KEY_XXT = "XXT";
	public static final String KEY_Y = "y";
	public static final String KEY_YHAT = "fitted.values";
	public static final String KEY_X = "X";
	public static final String KEY_XT = "XT";
	public static final String KEY_RES = "residuals";

	/**
	 * Model every lookup reads; it stays null until setSUR runs, and OutputVAR and OutputVARX fill
	 * it through their own setters.
	 */
	protected ISUR regressionSUR;

	public OutputSUR(int ndigits) {
		super(ndigits);
	}

	public void setSUR(ISUR regressionSUR) {
		this.regressionSUR = regressionSUR;
	}

	public ISUR getRegressionSUR() {
		return regressionSUR;
	}

	@Override
	protected Object getOutputObject(int level, String key, Object obj) {
		// m sets how wide each section header row is: m = 3 turns "COEFFS" into ["COEFFS", "",
		// ""], so the label lines up with the rows that follow.
		int m = regressionSUR.getM();
		if (key.equals("table-standard")) {
			// The table is one flat list with a header, then each element of getSlope, then the
			// same pattern for standard deviations, t statistics and p-values, always in that
			// order.
			List<Object> out = new ArrayList<>();
			out.add(getHeader("COEFFS", m));
			for (Object coeffs : regressionSUR.getSlope())
				out.add(coeffs);
			out.add(getHeader("STDEV", m));
			for (Object stdev : regressionSUR.getStDev())
				out.add(stdev);
			out.add(getHeader("T-STATS", m));
			for (Object tstats : regressionSUR.getTstats())
				out.add(tstats);
			out.add(getHeader("P-VALUE", m));
			for (Object pvalue : regressionSUR.getPvalue())
				out.add(pvalue);
			return out;
		}

		else if (key.equals("statistics")) {
			return getStatsVar();
		}

		else if (key.equals(KEY_S2)) {
			return regressionSUR.getS2();
		}

		else if (key.equals(KEY_Y)) {
			return regressionSUR.getY();
		}
		else if (key.equals(KEY_YHAT))
			return regressionSUR.getYhat();
		else if (key.equals(KEY_RES))
			return regressionSUR.getResiduals();
		else if (key.equals(KEY_SLOPE))
			return regressionSUR.getSlope();
		else if (key.equals(KEY_VAR))
			return regressionSUR.getSigma();

		else {
			return super.getOutputObject(level, key, obj);
		}
	}

	/**
	 * Builds one row per fit statistic, each a label followed by the values the model returns, in
	 * the order: max absolute residual, SST, SSR, SSE, MSE, R squared.
	 */
	protected List<List<Object>> getStatsVar() {
		List<List<Object>> stats = new ArrayList<>();

		stats.add(getRow(KEY_MAXABSRES, regressionSUR.getMaxAbsoluteResidual()));

		stats.add(getRow(KEY_SST, regressionSUR.getSST()));
		stats.add(getRow(KEY_SSR, regressionSUR.getSSR()));
		stats.add(getRow(KEY_SSE, regressionSUR.getSSE()));
		stats.add(getRow(KEY_MSE, regressionSUR.getMSE()));
		stats.add(getRow(KEY_R2, regressionSUR.getR2()));
		return stats;
	}

	/**
	 * Pads the label with m - 1 empty strings so the row has m cells; for m of 1 or less the row
	 * holds just the label.
	 */
	protected List<String> getHeader(String header, int m) {
		List<String> hdr = new ArrayList<>();
		hdr.add(header);
		for (int i = 0; i < m - 1; i++)
			hdr.add("");
		return hdr;
	}

	/**
	 * Puts the label before the values, so "SST" with [1.5, 2.0] gives ["SST", 1.5, 2.0], and an
	 * empty list gives a one-cell row.
	 */
	protected List<Object> getRow(String header, List<Double> values) {
		List<Object> row = new ArrayList<>();
		row.add(header);
		for (Double vi : values)
			row.add(vi);
		return row;
	}

}

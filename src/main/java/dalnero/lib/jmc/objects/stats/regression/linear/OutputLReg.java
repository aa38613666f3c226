/*
 * Exposes a fitted linear regression through string keys. getOutputObject pulls coefficients,
 * their statistics, data series and matrices from the held regression on every call. Depending on
 * the key, it returns a single series, a field map, the standard coefficient table, a map of
 * tables or a statistics table. setRegression must be called first, because until then every key
 * yields null. getStatsLReg gathers the summary statistics in one fixed order that the map and
 * table outputs share.
 */
package dalnero.lib.jmc.objects.stats.regression.linear;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.component.table.ITableElement;
import jkr.datalink.lib.data.component.table.AppTable;
import jkr.parser.lib.jmc.formula.objects.OutputObject;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;

/**
 * Class to display linear regression results.
 * 
 * <p>
 * Single fields are returned for the keys {@code constant}, {@code slope},
 * {@code coefficient}, {@code y}, {@code fitted.values}, {@code residuals} and
 * {@code SIGMA}. The key {@code mapping-fields} returns a map of all fields and
 * the summary statistics.
 * 
 * <p>
 * The key {@code table-standard} returns a table with the columns coefficient,
 * stdev, t.stats, P.value, CI.left and CI.right. The key {@code statistics}
 * returns a table of the summary statistics with the columns keys and values.
 * The key {@code mapping-tables} returns a map of the tables output, variables
 * and statistics.
 */
public class OutputLReg
	extends OutputObject
{
	/**
	 * This key returns the regression object itself rather than derived output.
	 */
	public final static String	KEY_REGRESSION		= "regression";

	// fields
	public final static String	KEY_CONSTANT		= "constant";
	public final static String	KEY_SLOPE			= "slope";
	public final static String	KEY_COEFF			= "coefficient";
	public final static String	KEY_TSTATS			= "t.stats";
	public final static String	KEY_PVALUE			= "P.value";
	public final static String	KEY_STDEV			= "stdev";
	public final static String	KEY_CI_LEFT			= "CI.left";
	public final static String	KEY_CI_RIGHT		= "CI.right";
	public final static String	KEY_Y				= "y";
	public final static String	KEY_YHAT			= "fitted.values";
	public final static String	KEY_RES				= "residuals";
	public final static String	KEY_VAR				= "SIGMA";

	// maps (field, table)
	public final static String	KEY_MAPPING_FIELDS	= "mapping-fields";
	public final static String	KEY_MAPPING_TABLES	= "mapping-tables";

	// tables
	public final static String	KEY_TABLE_STANDARD	= "table-standard";
	public final static String	KEY_STATS			= "statistics";
	public final static String	KEY_VARS			= "variables";
	public final static String	KEY_OUTPUT			= "output";
	public final static String	KEY_XX				= "XXT";
	public final static String	KEY_XX_INV			= "XXT.inv";

	// stats
	public final static String	KEY_MAXABSRES		= "res.abs.max";

	public final static String	KEY_SST				= "SST";
	public final static String	KEY_SSR				= "SSR";
	public final static String	KEY_SSE				= "SSE";
	public final static String	KEY_MSE				= "MSE";
	public final static String	KEY_adjR2			= "adj.r.squared";
	public final static String	KEY_R2				= "r.squared";
	public final static String	KEY_S2				= "sigma.squared";
	public final static String	KEY_S				= "sigma";
	public final static String	KEY_R				= "rank";
	public final static String	KEY_N				= "n";
	public final static String	KEY_DF				= "df";

	// associated output precision & keys
	protected int				ndigits				= 3;
	/**
	 * Source of every output, which stays null until setRegression is called.
	 */
	protected IRegressionLinear	regressionLinear;
	/**
	 * Fixed-size list of the keys hasKey accepts; statistics and the single-field keys are
	 * answered by getOutputObject but are not listed here.
	 */
	protected List<String>		outputKeys			= Arrays.asList(OutputLReg.KEY_MAPPING_FIELDS, OutputLReg.KEY_TABLE_STANDARD,
															OutputLReg.KEY_MAPPING_TABLES);

	public OutputLReg(int ndigits)
	{
		this.ndigits = ndigits;
	}

	public void setRegression(IRegressionLinear regressionLinear)
	{
		this.regressionLinear = regressionLinear;
	}

	@Override
	protected Object getOutputObject(int level, String key, Object obj)
	{
		// A null regression returns before any getter is called.
		if (regressionLinear == null)
			return null;
		else if (key.equals(OutputLReg.KEY_REGRESSION))
			return regressionLinear;

		Map<String, Object> mapFld = new LinkedHashMap<String, Object>();
		Map<String, ITableElement> mapTbl = new LinkedHashMap<String, ITableElement>();
		ITableElement<Double> tblStd = new AppTable<Double>();
		ITableElement<Double> tblVar = new AppTable<Double>();
		ITableElement tblStats = new AppTable<Object>();

		// All series and the statistics map are fetched before the key is examined, so even a
		// single-field request calls every getter on the regression.
		List<Double> coeff = regressionLinear.getSlope();
		List<Double> stdev = regressionLinear.getStDev();
		List<Double> tstats = regressionLinear.getTstats();
		List<Double> pvalue = regressionLinear.getPvalue();
		List<Double> ciLeft = regressionLinear.getLeftCI();
		List<Double> ciRight = regressionLinear.getRightCI();
		List<Double> y = regressionLinear.getY();
		List<Double> yhat = regressionLinear.getYhat();
		List<Double> res = regressionLinear.getResiduals();
		List<List<Double>> var = regressionLinear.getVar();
		List<List<Double>> xx = regressionLinear.getXX();
		List<List<Double>> xxinv = regressionLinear.getXXinv();

		Map<String, Double> stats = getStatsLReg();

		// The first coefficient is the constant and the rest are slopes: for coefficients [2.0,
		// 0.5, -1.0], constant gives 2.0 and slope gives a view [0.5, -1.0] backed by the
		// coefficient list.
		if (key.equals(OutputLReg.KEY_CONSTANT))
			return coeff.get(0);
		else if (key.equals(OutputLReg.KEY_SLOPE))
			return coeff.subList(1, coeff.size());
		else if (key.equals(OutputLReg.KEY_COEFF))
			return coeff;
		else if (key.equals(OutputLReg.KEY_Y))
			return y;
		else if (key.equals(OutputLReg.KEY_YHAT))
			return yhat;
		else if (key.equals(OutputLReg.KEY_RES))
			return res;
		else if (key.equals(OutputLReg.KEY_VAR))
			return var;

		// The field map holds the series, the statistics map and the XX, inverse and variance
		// matrices under their keys, in insertion order.
		if (key.equals(OutputLReg.KEY_MAPPING_FIELDS))
		{
			mapFld.put(OutputLReg.KEY_COEFF, coeff);
			mapFld.put(OutputLReg.KEY_STDEV, stdev);
			mapFld.put(OutputLReg.KEY_TSTATS, tstats);
			mapFld.put(OutputLReg.KEY_PVALUE, pvalue);
			mapFld.put(OutputLReg.KEY_CI_LEFT, ciLeft);
			mapFld.put(OutputLReg.KEY_CI_RIGHT, ciRight);
			mapFld.put(OutputLReg.KEY_Y, y);
			mapFld.put(OutputLReg.KEY_YHAT, yhat);
			mapFld.put(OutputLReg.KEY_RES, res);
			mapFld.put(OutputLReg.KEY_STATS, stats);
			mapFld.put(OutputLReg.KEY_XX, xx);
			mapFld.put(OutputLReg.KEY_XX_INV, xxinv);
			mapFld.put(OutputLReg.KEY_VAR, var);
		}
		else if (key.equals(OutputLReg.KEY_TABLE_STANDARD) || key.equals(OutputLReg.KEY_MAPPING_TABLES))
		{
			// The coefficient table is built for both the standard-table and the mapping-tables
			// keys, and its rows line up with the coefficient list.
			tblStd.addColum(OutputLReg.KEY_COEFF, coeff);
			tblStd.addColum(OutputLReg.KEY_STDEV, stdev);
			tblStd.addColum(OutputLReg.KEY_TSTATS, tstats);
			tblStd.addColum(OutputLReg.KEY_PVALUE, pvalue);
			tblStd.addColum(OutputLReg.KEY_CI_LEFT, ciLeft);
			tblStd.addColum(OutputLReg.KEY_CI_RIGHT, ciRight);

			if (key.equals(OutputLReg.KEY_MAPPING_TABLES))
			{
				// The mapping-tables key also adds a table of y, fitted values and residuals and a
				// two-column statistics table, stored under output, variables and statistics.
				tblVar.addColum(OutputLReg.KEY_Y, y);
				tblVar.addColum(OutputLReg.KEY_YHAT, yhat);
				tblVar.addColum(OutputLReg.KEY_RES, res);

				// Both columns come from the same LinkedHashMap, so the k-th key sits beside its
				// value.
				tblStats.addColum("keys", new ArrayList<String>(stats.keySet()));
				tblStats.addColum("values", new ArrayList<Double>(stats.values()));

				mapTbl.put(OutputLReg.KEY_OUTPUT, tblStd);
				mapTbl.put(OutputLReg.KEY_VARS, tblVar);
				mapTbl.put(OutputLReg.KEY_STATS, tblStats);
			}
		}
		else if (key.equals(OutputLReg.KEY_STATS))
		{
			tblStats.addColum("keys", new ArrayList<String>(stats.keySet()));
			tblStats.addColum("values", new ArrayList<Double>(stats.values()));
		}
		// The returned object matches the key, and any key not handled above gives null.
		return (key.equals(OutputLReg.KEY_MAPPING_FIELDS)) ? mapFld : (key.equals(OutputLReg.KEY_MAPPING_TABLES)) ? mapTbl : (key
				.equals(OutputLReg.KEY_TABLE_STANDARD)) ? tblStd : (key.equals(OutputLReg.KEY_STATS)) ? tblStats : null;
	}

	//accessors
	protected Map<String, Double> getStatsLReg()
	{
		// Insertion order fixes the row order of the statistics table.
		Map<String, Double> stats = new LinkedHashMap<String, Double>();
		stats.put(OutputLReg.KEY_MAXABSRES, regressionLinear.getMaxAbsoluteResidual());
		stats.put(OutputLReg.KEY_SST, regressionLinear.getSST());
		stats.put(OutputLReg.KEY_SSR, regressionLinear.getSSR());
		stats.put(OutputLReg.KEY_SSE, regressionLinear.getSSE());
		stats.put(OutputLReg.KEY_MSE, regressionLinear.getMSE());
		stats.put(OutputLReg.KEY_R2, regressionLinear.getR2());
		stats.put(OutputLReg.KEY_adjR2, regressionLinear.getR2adj());
		stats.put(OutputLReg.KEY_S2, regressionLinear.getS2());
		stats.put(OutputLReg.KEY_S, regressionLinear.getS());
		// Degrees of freedom, sample size and rank are integer-valued but stored as doubles so the
		// map has one value type; for example, a rank of 3 is stored as 3.0.
		stats.put(OutputLReg.KEY_DF, (double) regressionLinear.getDF().intValue());
		stats.put(OutputLReg.KEY_N, (double) regressionLinear.getN().intValue());
		stats.put(OutputLReg.KEY_R, (double) regressionLinear.getRank().intValue());
		return stats;
	}

	protected boolean hasKey(String key)
	{
		// Tests membership in outputKeys only.
		return outputKeys.contains(key);
	}
}

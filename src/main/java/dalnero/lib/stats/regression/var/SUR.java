/*
 * Keeps one linear regression per equation, keyed by y id, and gathers their per-equation results
 * into lists and maps in the map's insertion order. estimate first sets each regression (and
 * estimates it with update) and records its constant. It then builds B by matching each slope's x
 * id against the series registered for that equation, so addSeries must come before estimate for B
 * to be filled.
 */
package dalnero.lib.stats.regression.var;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;
import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.ISeriesVar;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;

/**
 * Seemingly unrelated regressions: one linear regression per equation, estimated equation by
 * equation, in the order the equations were put into getRegressions().
 */
public class SUR implements ISUR {

	/** observations, equations, exogenous variables */
	protected int n, m, k;

	/** the regressions by y id, in equation order */
	protected Map<String, IRegressionLinear> regressions = new LinkedHashMap<>();

	/** the series of each equation by id */
	protected List<Map<String, ISeriesVar>> series = new ArrayList<>();

	/** exogenous variables, one list per variable */
	protected List<List<Double>> X;

	/** coefficients of the exogenous variables (k x m) */
	protected List<List<Double>> B;

	/** constant of each equation (0 without one) */
	protected List<Double> c;

	protected IMatrixCalculator matrixCalculator = new MatrixCalculator();
	protected IMatrixStructureCalculator matrixStructureCalculator = new MatrixStructureCalculator();

	/**
	 * Creates m empty series maps so that addSeries can index equations 0..m-1; any other index
	 * throws IndexOutOfBoundsException.
	 */
	public SUR(int n, int m, int k) {
		this.n = n;
		this.m = m;
		this.k = k;
		for (int im = 0; im < m; im++)
			series.add(new LinkedHashMap<>());
	}

	@Override
	public void setX(List<List<Double>> X) {
		// Stored by reference; getX returns this same list.
		this.X = X;
	}

	@Override
	public void addSeries(int eqIndex, ISeriesVar series) {
		// A series with an id the equation already holds replaces the earlier one.
		this.series.get(eqIndex).put(series.getId(), series);
	}

	@Override
	public void addVariableX(String yId, List<Double> xList, String xId) {
		// The regression for yId must already be in getRegressions(), or the next line throws
		// NullPointerException. The value list and the id are added to the regression's own lists,
		// so they share an index, which maps() relies on.
		IRegressionLinear regression = regressions.get(yId);
		regression.getX().add(xList);
		regression.getXIds().add(xId);
	}

	@Override
	public void estimate(boolean update) {
		estimateRegresions(update);
		// calcB reads the slopes, so it must run after the regressions are estimated.
		B = calcB();
	}

	/**
	 * Sets every regression; estimates it only with update (otherwise its slopes were given).
	 */
	protected void estimateRegresions(boolean update) {
		c = new ArrayList<>();
		for (IRegressionLinear regression : regressions.values()) {
			regression.set();
			if (update)
				regression.estimate();
			// The constant is found by the x id "constant", and its slope sits at the same index;
			// an equation without it gets 0.
			int i = regression.getXIds().indexOf("constant");
			c.add(i < 0 ? 0.0 : regression.getSlope().get(i));
		}
	}

	/**
	 * Coefficients of the k exogenous variables (rows) in each equation (columns). Error-correction
	 * terms added past the k variables (VECM) stay out.
	 */
	protected List<List<Double>> calcB() {
		// Starts from k x m zeros, so a variable an equation leaves out keeps coefficient 0.
		List<List<Double>> Bx = matrixStructureCalculator.zeros(k, m);
		int im = 0;
		// getSlope follows the insertion order of the regressions, while series is indexed by
		// position. im therefore pairs the nth regression with series.get(n), which needs the
		// regressions added in equation-index order and no more than m of them.
		for (Map<String, Double> coeffs : getSlope()) {
			for (String id : coeffs.keySet()) {
				ISeriesVar s = series.get(im).get(id);
				// Only exogenous series with varIndex below k are placed; ids with no registered
				// series, such as the constant, are skipped. For example, x2 with varIndex 1 in
				// equation 0 lands in B[1][0].
				if (s != null && !s.isEndogenous() && s.getVarIndex() < k)
					Bx.get(s.getVarIndex()).set(im, coeffs.get(id));
			}
			im++;
		}
		return Bx;
	}

	@Override
	public void doStatistics(boolean goodnessOfFit, boolean tStats) {
		for (IRegressionLinear regression : regressions.values())
			regression.doStatistics(goodnessOfFit, tStats);
	}

	@Override
	public void clear() {
		for (IRegressionLinear regression : regressions.values())
			regression.clear();
	}

	@Override
	public Map<String, IRegressionLinear> getRegressions() {
		return regressions;
	}

	@Override
	public int getN() {
		return n;
	}

	@Override
	public int getM() {
		return m;
	}

	@Override
	public int getK() {
		return k;
	}

	@Override
	public List<List<Double>> getX() {
		return X;
	}

	@Override
	public Set<String> getXIds() {
		// Union of the x ids of all equations, in first-seen order, each id listed once.
		Set<String> ids = new LinkedHashSet<>();
		for (IRegressionLinear regression : regressions.values())
			ids.addAll(regression.getXIds());
		return ids;
	}

	@Override
	public List<List<Double>> getY() {
		return list(IRegressionLinear::getY);
	}

	@Override
	public Set<String> getYIds() {
		// This is the map's live key set, so removing an id from it removes that regression.
		return regressions.keySet();
	}

	@Override
	public Map<String, ISeriesVar> getSeries(int eq) {
		return series.get(eq);
	}

	@Override
	public List<Double> getConstant() {
		return c;
	}

	@Override
	public List<List<Double>> getB() {
		return B;
	}

	@Override
	public List<List<Double>> getYhat() {
		return list(IRegressionLinear::getYhat);
	}

	@Override
	public List<List<Double>> getResiduals() {
		return list(IRegressionLinear::getResiduals);
	}

	@Override
	public List<Map<String, Double>> getSlope() {
		return maps(IRegressionLinear::getSlope);
	}

	@Override
	public List<Map<String, Double>> getTstats() {
		return maps(IRegressionLinear::getTstats);
	}

	@Override
	public List<Map<String, Double>> getPvalue() {
		return maps(IRegressionLinear::getPvalue);
	}

	@Override
	public List<Map<String, Double>> getStDev() {
		return maps(IRegressionLinear::getStDev);
	}

	@Override
	public List<Map<String, Double>> getLeftCI() {
		return maps(IRegressionLinear::getLeftCI);
	}

	@Override
	public List<Map<String, Double>> getRightCI() {
		return maps(IRegressionLinear::getRightCI);
	}

	@Override
	public List<Double> getMaxAbsoluteResidual() {
		return list(IRegressionLinear::getMaxAbsoluteResidual);
	}

	@Override
	public List<Double> getSST() {
		return list(IRegressionLinear::getSST);
	}

	@Override
	public List<Double> getSSR() {
		return list(IRegressionLinear::getSSR);
	}

	@Override
	public List<Double> getSSE() {
		return list(IRegressionLinear::getSSE);
	}

	@Override
	public List<Double> getMSE() {
		return list(IRegressionLinear::getMSE);
	}

	@Override
	public List<Double> getR2() {
		return list(IRegressionLinear::getR2);
	}

	@Override
	public List<Double> getS2() {
		return list(IRegressionLinear::getS2);
	}

	/**
	 * Covariance of the residuals of the equations: sum over t of e_i,t e_j,t / n.
	 */
	@Override
	public List<List<Double>> getSigma() {
		// One residual list per equation, each expected to hold n values.
		List<List<Double>> res = getResiduals();
		// Multiplying the m x n residuals by their transpose gives the m x m matrix. For example,
		// m = 2 and n = 3 gives a 2 x 2 matrix.
		return matrixCalculator.times_ABc(res, matrixCalculator.transpose_A(res), 1.0 / n);
	}

	/** One value per equation. */
	protected <V> List<V> list(Function<IRegressionLinear, V> value) {
		// One value per regression, in insertion order, the same order as getYIds.
		List<V> values = new ArrayList<>();
		for (IRegressionLinear regression : regressions.values())
			values.add(value.apply(regression));
		return values;
	}

	/** One map per equation, of the regression's values by x id. */
	protected List<Map<String, Double>> maps(Function<IRegressionLinear, List<Double>> value) {
		List<Map<String, Double>> maps = new ArrayList<>();
		for (IRegressionLinear regression : regressions.values()) {
			Map<String, Double> map = new LinkedHashMap<>();
			List<Double> values = value.apply(regression);
			// Values are paired with ids by position. A value list shorter than the ids throws
			// IndexOutOfBoundsException, and extra values are dropped.
			int i = 0;
			for (String id : regression.getXIds())
				map.put(id, values.get(i++));
			maps.add(map);
		}
		return maps;
	}
}

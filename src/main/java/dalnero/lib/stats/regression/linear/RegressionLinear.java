/*
 * Holds the data, intermediate matrices and results of a linear regression whose subclasses supply
 * estimate and setMatrices. Regressors are stored one inner list per variable, so X is r by n and
 * XT is n by r. The expected flow is: construct with n, then setX and setY (setX inserts or
 * removes a constant column), then set() to fix degrees of freedom and matrices. After that,
 * estimate() produces b and doStatistics derives residuals, means, fit measures, variances and
 * t-statistics. Every step reads fields filled by earlier ones, so the order matters.
 */
package dalnero.lib.stats.regression.linear;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.stats.distribution.PdfParamName;
import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionT;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixFunctionCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;
import dalnero.iLib.stats.regression.linear.IRegressionLinear;
import dalnero.iLib.stats.regression.linear.RegressionType;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixFunctionCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;
import dalnero.lib.stats.distribution.R1.standard.p1.DistributionStudent;

public abstract class RegressionLinear
	implements IRegressionLinear {
	
	
	// data
	protected List<List<Double>> X;
	/**
	 * Names parallel to the columns of X; setConstant keeps the label "constant" at index 0 in
	 * step with an inserted constant column.
	 */
	protected List<String> XIds;
	protected List<Double> y;
	protected String yId;
	/**
	 * Number of observations; each column of X and the ones vectors built here have length n.
	 */
	protected int n;
	/**
	 * Number of regressor columns, used in every n − r degrees-of-freedom count.
	 */
	protected int r;
	protected boolean isHCCME = false;
	protected List<Double> xBar;
	protected double yBar;
	protected double yHatBar;
	
	protected RegressionType type;
	
	protected boolean addConstant;
		
	// results: matrices
	protected List<List<Double>> XT;
	protected List<List<Double>> XX;
	/**
	 * Inverse of X X'/n, not of X X', which is why the variance formulas rescale by 1/n.
	 */
	protected List<List<Double>> XXinv;
	protected List<List<Double>> omega;
	
	/**
	 * Covariance matrix of the coefficients, filled by doVariance.
	 */
	protected List<List<Double>> var;
	
	// results: vectors
	protected List<Double> b;
	protected List<Double> yhat;
	protected List<Double> res;
	protected List<Double> stdev;
	protected List<Double> leftCI;
	protected List<Double> rightCI;
	protected List<Double> tstats;
	protected List<Double> pvalue;
	
	// results: values
	protected Double sst;
	protected Double ssr;
	protected Double sse;
	protected Double r2;
	protected Double r2adj;
	protected Double s2;
	protected Integer df;
	/**
	 * Stays 0.0 until doResiduals runs.
	 */
	protected Double maxAbsRes;
	
	
	//distribution
	protected IDistributionT studentDistribution;
	
	// matrix calculator
	protected IMatrixCalculator matrixCalculator;
	protected IMatrixStatsCalculator matrixStatsCalculator;
	protected IMatrixFunctionCalculator matrixFunctionCalculator;
	protected IMatrixStructureCalculator matrixStructureCalculator;
	
	
	
	// #################################
	// Constructor and set methods
	// #################################

	
	public RegressionLinear(int n) {
		this.maxAbsRes = 0.0;
		this.n = n;
		// matrix calculators
		this.matrixCalculator = new MatrixCalculator();
		this.matrixStatsCalculator = new MatrixStatsCalculator();
		this.matrixFunctionCalculator = new MatrixFunctionCalculator();
		this.matrixStructureCalculator = new MatrixStructureCalculator();
		// distributions
		this.studentDistribution = new DistributionStudent();
		// lists
		this.X = new ArrayList<>();
		// These result lists start empty rather than null, while yhat, res and var stay null until
		// doStatistics runs.
		this.XIds = new ArrayList<>();
		this.b = new ArrayList<>();
		this.stdev = new ArrayList<>();
		this.tstats = new ArrayList<>();
		this.pvalue = new ArrayList<>();
		this.leftCI = new ArrayList<>();
		this.rightCI = new ArrayList<>();
		// calc. parameters
		this.addConstant = true; // included by default
		
	}


	@Override
	public void setParameters(Map<String, Object> params) {
		for (String key : params.keySet()) {
			Object value = params.get(key);
			setParameter(key, value);
		}
	}
	
	
	@Override
	public void setParameter(String key, Object value) {
		if (key.equals("include-const")) {
			// A number counts as true when its int value is above zero; any other value is cast to
			// Boolean, and setConstant runs at once so X matches the new setting.
			this.addConstant = value instanceof Number ? ((Number) value).intValue() > 0 : (Boolean) value;
			setConstant();
		} else if (key.equals("is-HCCME"))
			this.isHCCME = value instanceof Number ? ((Number) value).intValue() > 0 : (Boolean) value;
	}
	
	
	@Override
	public void setHCCME(boolean isHCCME) {
		this.isHCCME = isHCCME;
	}
	
	
	/**
	 * The caller's list is kept by reference, so setConstant inserts or removes the constant
	 * column in that same list, and r is counted after that change.
	 */
	@Override
	public void setX(List<List<Double>> X) {
		this.X = X;
		setConstant();
		this.r = this.X.size();
	}
	
	
	@Override
	public void setXIds(List<String> XIds) {
		this.XIds = XIds;
	}
	
	
	@Override
	public void setY(List<Double> y) {
		this.y = y;
	}
	
	
	@Override
	public void setYId(String yId) {
		this.yId = yId;
	}
	
	
	@Override
	public void setDistributionStudent(IDistributionT studentDistr) {
		this.studentDistribution = studentDistr;
	}
	
	
	@Override
	public void setMatrixCalculator(IMatrixCalculator matrixCalculator) {
		this.matrixCalculator = matrixCalculator;
	}
	
	
	/**
	 * Call after setX. It counts r from X as it stands (with or without the constant), gives the
	 * t-distribution n - r degrees of freedom and rebuilds the matrices unconditionally.
	 */
	@Override
	public void set() {
		this.r = X.size();
		// set parameter of the t-distribution
		this.studentDistribution.setParameter(PdfParamName.DF1, (double) (n - r));
		// fill XT and XXinv matrices
		setMatrices();
	}

	
	/**
	 * Lists are emptied in place and remain non-null; because X may be the caller's list, the
	 * caller sees it emptied too, while scalar results such as sse and r2 keep their values.
	 */
	@Override
	public void clear() {
		clearList(this.X);
		clearList(this.y);
		clearList(this.XT);
		clearList(this.XX);
		clearList(this.XXinv);
		clearList(this.omega);
		clearList(this.var);
		clearList(this.b);
		clearList(this.yhat);
		clearList(this.res);
		clearList(this.stdev);
		clearList(this.leftCI);
		clearList(this.rightCI);
		clearList(this.tstats);
		clearList(this.pvalue);
	}
	
	
	// #################################
	// Calculation methods
	// #################################

	@Override
	public abstract void estimate();

	
	/**
	 * Needs b from estimate and XT from set; doSampleMeans reads yhat from doResiduals,
	 * doSSstatistics reads yBar and sse, and doTstatistics reads stdev from doVariance.
	 */
	@Override
	public void doStatistics(boolean goodnessOfFit, boolean tStats) {
		// residuals
		doResiduals();
		// sample averages
		doSampleMeans();
		// goodness of fit
		if (goodnessOfFit)
			doSSstatistics();		
		// standard deviation and t-stats of parameter
		if (tStats) {
			doVariance();		
			doTstatistics();
		}
	}
	
	
	// #################################
	// Get methods
	// #################################

	@Override
	public List<Double> getY() {
		return y;
	}
	
	
	@Override
	public String getYId() {
		return yId;
	}
	
	
	@Override
	public List<List<Double>> getX() {
		return X;
	}
	
	
	@Override
	public List<String> getXIds() {
		return XIds;
	}
	
	
	@Override
	public List<Double> getSlope() {
		return b;
	}
	
	
	@Override
	public List<Double> getYhat() {
		return yhat;
	}
	
	
	@Override
	public List<Double> getResiduals() {
		return res;
	}
	
	
	@Override
	public List<Double> getTstats() {
		return tstats;
	}
	
	
	@Override
	public List<Double> getPvalue() {
		return pvalue;
	}
	
	
	@Override
	public List<Double> getStDev() {
		return stdev;
	}
	
	
	@Override
	public List<List<Double>> getVar() {
		return var;
	}
	
	
	@Override
	public List<Double> getLeftCI() {
		return leftCI;
	}
	
	
	@Override
	public List<Double> getRightCI() {
		return rightCI;
	}
	

	@Override
	public Double getMaxAbsoluteResidual() {
		return maxAbsRes;
	}
	
	
	@Override
	public Double getSST() {
		return sst;
	}
	
	
	@Override
	public Double getSSR() {
		return ssr;
	}
	
	
	@Override
	public Double getSSE() {
		return sse;
	}
	
	
	@Override
	public Double getMSE() {
		// Equals s2 once doResiduals has run; null before that.
		Double mse = sse == null ? null : sse / ((double)(n - r));
		return mse;
	}
	
	
	
	@Override
	public Double getR2() {
		return r2;
	}
	
	
	@Override
	public Double getR2adj() {
		return r2adj;
	}
	
	
	@Override
	public Double getS2() {
		return s2;
	}
	
	
	@Override
	public Double getS() {
		return s2 == null ? null : Math.sqrt(s2);
	}
	
	
	@Override
	public Integer getRank() {
		return r;
	}
	
	
	@Override
	public Integer getN() {
		return n;
	}
	
	
	@Override
	public Integer getDF() {
		return df;
	}
	
	
	@Override
	public List<List<Double>> getXX() {
		return XX;
	}
	
	
	@Override
	public List<List<Double>> getXXinv() {
		return XXinv;
	}
	
	
	@Override
	public List<List<Double>> getXT() {
		return XT;
	}
	
	
	/**
	 * Mean of each regressor column; a column of ones gives 1.0.
	 */
	public List<Double> getXBar() {
		return xBar;
	}
	
	
	public double getYHatBar(){
		return yHatBar;
	}
	
	
	// #################################
	// Matrix methods
	// #################################
	
	
	protected abstract void setMatrices();
	
	
	// #################################
	// Helper methods
	// #################################
	
	protected void setConstant() {
		// Stays −1 when no constant is wanted and none is found, which makes the ID step below
		// fall to its last branch.
		int c = -1; // index of the constant column in X, if any
		// 1. constant column
		if (addConstant) {
			// if no X-matrix, then we should instantiate
			if (X == null)
				X = new ArrayList<>();
			// check if constant term is already in X matrix
			c = hasConstant();
			// Any nearly constant column counts, not only ones, so a column of all 5.0 at index 2
			// stops a column of ones being added and leaves c = 2.
			if (c < 0) { 
				// we always add it to the start of the list
				List<Double> ones = matrixStructureCalculator.ones(n);
				X.add(0, ones);
				c = 0;
			}
		} else {
			// we do not want a constant
			if (X != null) {
				int i = hasConstant();
				c = i;
				if (i >= 0) // the constant exists
					X.remove(i); // we remove the constant term	
			}
		}
		// 2. ID management
		if (XIds != null) {
			if (addConstant) {
				// A label is added only when the constant sits at index 0, which an inserted
				// column always does.
				if (c == 0 && (XIds.size() == 0 || // we always add the constant to start
						!XIds.get(0).equals("constant")) )
					XIds.add(0, "constant");
			} else if (c > 0) {
				// When a constant found at index c > 0 is removed, the label at the same index is
				// removed so names stay aligned.
				if (XIds.size() > c)
					XIds.remove(c);
			} else if (XIds.size() > 0 && XIds.get(0).equals("constant"))
				XIds.remove(0);
		}
		// Only prints the column lengths; execution goes on with the uneven matrix.
		if (!matrixStructureCalculator.isRectangularMatrix(X)) {
			System.out.println("RegressionLinear: matrix X is not rectangular. Dimension of X equals: " + getDimension(X));

		}
	}
	

	/**
	 * Forms yhat = X' b, res = y − yhat and sse = res·res; with n = 50, r = 3 and sse = 94, s2 =
	 * 94 / 47 = 2.0.
	 */
	protected void doResiduals() {
		yhat = matrixCalculator.times_cAx(1.0, XT, b);	
		res = matrixCalculator.linsum_xy(
				1.0, y, -1.0, yhat);
		maxAbsRes = matrixStatsCalculator.maxabs_x(res);
		sse = matrixCalculator.times_cxy(
				1.0, res, res);
		s2 = sse / (n - r);
		df = n - r;
	}
	
	
	/**
	 * Multiplying by a ones vector and 1/n gives row means of X, that is one mean per variable,
	 * and the plain means of y and yhat.
	 */
	protected void doSampleMeans() {
		List<Double> ones = matrixStructureCalculator.ones(n);
		xBar = matrixCalculator.times_cAx(1.0/(double)n, X, ones);
		yBar = matrixCalculator.times_cxy(1.0/(double)n, ones, y);
		yHatBar = matrixCalculator.times_cxy(1.0/(double)n, ones, yhat);
	}
	
	
	/**
	 * sst is the squared spread of y about yBar, and ssr = sst − sse is the part explained by the
	 * fit; a constant y makes sst zero and r2 undefined.
	 */
	protected void doSSstatistics() {
		List<Double> dy = matrixCalculator.linsum_x(1.0, y, -yBar);
		sst = matrixCalculator.times_cxy(1.0, dy, dy);
		ssr = sst - sse;
		r2 = ssr / sst;
		// With n = 100 and r = 5, r2adj = 1 - (1 - r2) * 99 / 95.
		r2adj = 1 - (1 - r2) * (n - 1) / (double) (n - r);
	}

	
	/**
	 * The HCCME branch scales XXinv · X · (squared residuals) · XT · XXinv by 1/n², and since
	 * XXinv inverts X X'/n the n factors cancel. The conventional branch gives s2 (X X')^{-1}; for
	 * example s2 = 2, n = 100 and a diagonal entry of 0.5 give variance 0.01.
	 */
	protected void doVariance() {
		// variance robust to heteroskedasticity
		if (isHCCME) {
			List<Double> omega = new ArrayList<Double>();
			for (Double ei : res)
				omega.add(ei * ei);
			var = matrixCalculator.times_cA(
					1 / ( n * (double) n), 
					matrixCalculator.times_ABc(XXinv, 
						matrixCalculator.times_ABc(X, 
							matrixCalculator.times_DB(omega, 
									matrixCalculator.times_ABc(XT, XXinv, 1.0)), 
							1.0), 
						1.0));
		} else {
			// conventional variance
			var = matrixCalculator.times_cA(s2 / (double)n , XXinv);
		}
		// Standard errors are the square roots of the diagonal, one per coefficient in the order
		// of b.
		stdev = new ArrayList<Double>();
		for (int i = 0; i < var.size(); i++)
			stdev.add(Math.sqrt(var.get(i).get(i)));
	}
	
	
	/**
	 * Each t is b_i / stdev_i, and the p-value is two-sided from the t-distribution whose degrees
	 * of freedom set() fixed; a zero standard error gives an infinite t.
	 */
	protected void doTstatistics() {
		tstats = new ArrayList<Double>();
		for (int i = 0; i < b.size(); i++)
			tstats.add(b.get(i) / stdev.get(i));
		pvalue = new ArrayList<>();
		for (Double ti : tstats) {
			pvalue.add((1 - studentDistribution.cdf(Math.abs(ti))) * 2);
		}	
		// confidence intervals at 95%
		leftCI = new ArrayList<>();
		rightCI = new ArrayList<>();
		for (int i = 0; i < b.size(); i++) {
			Double bi = b.get(i);
			Double si = stdev.get(i);
			leftCI.add(
					bi - 1.96 * si);
			rightCI.add(
					bi + 1.96 * si);
		}
	}
	
	
	/**
	 * Returns the index of the first column whose standard deviation is below 1e−8 of its largest
	 * absolute value, or which is all zeros (checked first to avoid 0/0); returns −1 if none
	 * qualifies.
	 */
	protected int hasConstant() {
		int i = 0;
		// note: it seems that matrices are stored as List<Variables>
		for (List<Double> Xi : X) {
			// first, we check the dispersion of the values
			double vi = matrixStatsCalculator.stdev_x(Xi);
			// second, we check the size of the values
			double mi = matrixStatsCalculator.max_x(matrixStatsCalculator.abs_x(Xi));
			if (mi == 0.0 || (vi / mi < 1.0e-08) ) {
				return i;
			} 
			i++;
		}
		return -1;
	}
	
	
	/**
	 * Skips null lists.
	 */
	protected void clearList(List<? extends Object> list) {
		if (list != null)
			list.clear();
	}
	
	
	/**
	 * Checks every column of X against the length of y and stops at the first mismatch.
	 */
	protected boolean testDimensions() {
		boolean checkDim = true;
		int _n = y.size();
		for (List<Double> Xi : X) {
			if (!((Xi.size() - _n) == 0)) {
				checkDim = false;
				break;
			}
		}
		return checkDim;
	}

	
	/**
	 * Lists the length of each column, as printed by the rectangularity warning.
	 */
	protected List<Integer> getDimension(List<List<Double>> X) {
		List<Integer> dim = new ArrayList<>();
		for (List<Double> Xi : X)
			dim.add(Xi.size());
		return dim;
	}
	
}

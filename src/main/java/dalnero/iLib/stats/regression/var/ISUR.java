package dalnero.iLib.stats.regression.var;

import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.regression.linear.IRegressionLinear;

/**
 * Interface for building a seemingly unrelated regressions model (SUR)
 * <P> 
 * In addition to Heteroskedastability Consistent Covariance Matrix Estimator, standard errors
 * for Eicker-Huber-White sandwich estimators
 *
 *           j equation
 * |  Eq 0  |  Eq 1  |  ...  |  Eq M
 * k variable
 * -------------------------------------
 * |  Var 0   Var 0      Var 0
 * |  Var 1   Var 1      Var 1
 * |  Var 2   Var 2      Var 2
 * |  ...
 * |  Var K   Var K      Var K
 * -------------------------------------
 * 
 * 
 * model:
 * y01 = a00*x01 + a01*x11 + ... + a0K*xK1
 * y02 = a10*x02 + a11*x12 + ... + a1K*xK2
 * ...
 * y0N = a10*x0N + a11*x1N + ... + a1K*xKN
 * 
 * ...
 * 
 * yM1 = aM0*x01 + aM1*x11 + ... + aMK*xK1
 * yM2 = aM0*x02 + aM1*x12 + ... + aMK*xK2
 * ...
 * yMN = aM0*x0N + aM1*x1N + ... + aMK*xKN
 * 
 * in matrix form:
 * Y = A * X
 * 
 * Y[j][i], i=0..N-1, j=0..M
 * X[k][i], i=0..N-1, k=0..K
 * A[j][k], j=0..M, k=0..K
 * 
 * X = [(N x K)][X00]
 *
 */
public interface ISUR
{
	//keys fields
	//inputs fields
	static final String KEY_SLOPE = "slope";	//slope coefficients (constant is first element if included in the regression)
	/**
	 * Same key strings as IRegressionLinear, but here the CI constants are KEY_CILEFT and
	 * KEY_CIRIGHT and rank is KEY_R.
	 */
	static final String KEY_TSTATS = "t.stats";	//t statistics
	static final String KEY_PVALUE = "P.value";	//p-value
	static final String KEY_STDEV = "stdev";	//standard deviations
	/**
	 * "SIGMA" and "sigma" below are distinct keys that differ only by case.
	 */
	static final String KEY_VAR = "SIGMA";	//variance()
	static final String KEY_CILEFT = "CI.left";	//left confidence intervals (exclude constant)
	static final String KEY_CIRIGHT = "CI.right";	//right confidence intervals (exclude constant)
	static final String KEY_MAXABSRES = "res.abs.max";	//maximum abs(residuals)
	static final String KEY_SST = "SST";	//total sum of squares
	static final String KEY_SSR = "SSR";	//regression sum of squares
	static final String KEY_SSE = "SSE";	//error (residuals) sum of squares
	static final String KEY_MSE = "MSE";	//mean sum of residual errors

	static final String KEY_R2 = "r.squared";	//R squared
	static final String KEY_S2 = "sigma.squared";	//sigma squared
	static final String KEY_S = "sigma";	//sigma; standard error of residuals
	static final String KEY_R = "rank";	//rank
	static final String KEY_N = "n";	//number of samples (including constant if included in regression)
	static final String KEY_XXINV = "XXT.inv";	//inverse of XTx
	static final String KEY_XXT = "XXT";	//XTx
	static final String KEY_Y = "y";	//left size of regression eqution: Y = b * x + constant
	static final String KEY_YHAT = "fitted.values";	//regression equation: Y = b * x + constant
	static final String KEY_X = "X";	//right side of regression equation: Y = b * x + constant	(including constant if included in regression)
	static final String KEY_XT = "XT";	//right side of regression equation: Y = b * x + constant (transpose)	(including constant if included in regression)
	static final String KEY_RES = "residuals";	//regression equation: Y = b * x + constant
	
	/**
	 * Sets the X values used to create the linear regression model
	 *	
	 * @param xValues - x[i][k] where i = (index of x sample) and k = (index of x variable); i=0..N, k=1..K
	 */
	void setX(List<List<Double>> xValues);
							
	/**
	 * eqIndex is the equation index j of the layout above. getSeries reads back by the same index.
	 */
	void addSeries(int eqIndex, ISeriesVar series);
	
	void addVariableX(String xId, List<Double> xList, String xName);
				
	/**
	 * isHCCME selects heteroskedasticity-consistent standard errors, like the is-HCCME key of
	 * IRegressionLinear.
	 */
	void estimate(boolean isHCCME);

	void doStatistics(boolean isHCCME, boolean includeInfo);
				
	void clear();
	
	/**
	 * One IRegressionLinear per String key, which gives per-equation access to the
	 * single-regression getters.
	 */
	Map<String, IRegressionLinear> getRegressions();
	
	/**
	 * N, M and K are the sample, equation and variable bounds used in the layout above.
	 */
	int getN();

	int getM(); 

	int getK();
	
	/**
	 * Returns the x values 
	 * 
	 * @return x values
	 */
	List<List<Double>> getX();

	/**
	 * Returned as a Set, so iteration order is not guaranteed. Do not use it to line ids up with
	 * the columns of getX.
	 */
	Set<String> getXIds();

	List<List<Double>> getY();
	
	/**
	 * Also a Set with no guaranteed order. Do not pair its ids positionally with the rows of getY.
	 */
	Set<String> getYIds();
	
	/**
	 * Series of one equation, keyed by String.
	 */
	Map<String, ISeriesVar> getSeries(int eq);
	
	List<Double> getConstant();
	
	List<List<Double>> getB();
		
	/**
	 * Returns the fitted y values
	 * 
	 * @return fitted values
	 */
	List<List<Double>> getYhat();
		
	/**
	 * Returns the model's residuals: y - yhat
	 * 
	 * @return - residuals, dim = (n)
	 */
	List<List<Double>> getResiduals();
	
	/**
	 * Returns the slope returned by the estimation
	 * 
	 * @return slope[k] where k=(x variable index); k=0..M, j = equation index
	 */
	List<Map<String, Double>> getSlope();

	/**
	 * Returns the t-statistics returned by the estimation
	 * 
	 * @return tstats[j][k] where j = equation index, k=(x variable index); j=0..M-1, k=0..M
	 */
	List<Map<String, Double>> getTstats();

	/**
	 * Returns the p-value returned by the estimation
	 * 
	 * @return pvalue[j][k] where j = equation index, k=(x variable index); j=0..M-1, k=0..M
	 */
	List<Map<String, Double>> getPvalue();
	
	/**
	 * Returns the standard error returned by the estimation
	 * 
	 * @return stDev[j][k] (Y value index, j=0..M-1
	 */
	List<Map<String, Double>> getStDev();

	/**
	 * Returns the left confidence intervals of the estimated slopes
	 * 
	 * @return confLeft[j][k] where k=(x variable index); j=0..M, k = 0..K
	 */
	List<Map<String, Double>> getLeftCI();

	/**
	 * Returns the right confidence intervals of the estimated slopes
	 * 
	 * @return confRight[j][k] where k=(x variable index); j=0..M, k = 0..K
	 */
	List<Map<String, Double>> getRightCI();

	/**
	 * Returns the maximum absolute residual of the estimation
	 *
	 * @return maximum residual absolute value
	 */
	List<Double> getMaxAbsoluteResidual();

	/**
	 * Returns the sum of squares total of the estimation
	 * 
	 * @return sst j = equation index, j=0..M-1
	 */
	List<Double> getSST();
	
	/**
	 * Returns the sum of squares regression of the estimation
	 * 
	 * @return ssr j = equation index, j=0..M-1
	 */
	List<Double> getSSR();
	
	/**
	 * Returns the sum of squares residuals (errors) of the estimation
	 * 
	 * @return sse j = equation index, j=0..M-1
	 */
	List<Double> getSSE();
	
	/**
	 * Returns the mean squares residuals (errors) of the estimation
	 * 
	 * @return mse j = equation index, j=0..M-1
	 */
	List<Double> getMSE();
	
	/**
	 * Returns the R squared
	 * 
	 * @return r2 (coefficient of determination), j = equation index, j=0..M-1
	 */
	List<Double> getR2();
		
	/**
	 * Returns the sigma squared
	 * 
	 * @return sigma squared, j = equation index, j=0..M-1 
	 */
	List<Double> getS2();

	/**
	 * Returns the sigma
	 * 
	 * @return sigma, j = equation index, j=0..M-1 
	 */
	List<List<Double>> getSigma();
}

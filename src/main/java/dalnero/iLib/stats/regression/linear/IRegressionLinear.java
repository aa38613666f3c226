package dalnero.iLib.stats.regression.linear;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionT;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.IRegression;

/**
 * Interface for building regression models
 * <P>
 * In addition to Heteroskedastability Consistent Covariance Matrix Estimator, standard errors
 * for Eicker-Huber-White sandwich estimators
 *
 */
public interface IRegressionLinear extends IRegression
{
	//variable ids
	//inputs fields
	static final String KEY_INCL_CONST = "include-const";	//boolean flag to include constant in regression;
	static final String KEY_CONSTANT = "constant";
	/**
	 * setHCCME sets the same flag. The setParameter docs list is-HCCME and include-const as the
	 * accepted keys.
	 */
	static final String KEY_IS_HCCME = "is-HCCME";	//boolean flag (determines whether to compute heteroskedastability-consistent covariance matrix)
	//outputs fields
	static final String KEY_SLOPE = "slope";	//slope coefficients (constant is first element if included in the regression)
	/**
	 * A t statistic is the coefficient over its standard error, e.g. slope 2.0 with error 0.5
	 * gives t = 4.0. The distribution given to setDistributionStudent is the one documented for
	 * these statistics.
	 */
	static final String KEY_TSTATS = "t.stats";	//t statistics
	static final String KEY_PVALUE = "P.value";	//p-value
	static final String KEY_STDEV = "stdev";	//standard deviations
	/**
	 * "SIGMA" differs from "sigma" below only by case. String map keys are case-sensitive, so the
	 * two never collide.
	 */
	static final String KEY_VAR = "SIGMA";	//variance()
	/**
	 * These key strings match ISUR's, but ISUR names the CI constants KEY_CILEFT and KEY_CIRIGHT
	 * and the rank constant KEY_R.
	 */
	static final String KEY_CI_LEFT = "CI.left";	//left confidence intervals (exclude constant)
	static final String KEY_CI_RIGHT = "CI.right";	//right confidence intervals (exclude constant)
	static final String KEY_MAXABSRES = "res.abs.max";	//maximum abs(residuals)
	/**
	 * With a constant in an OLS fit, SST = SSR + SSE. For example, SST 100 and SSE 20 give SSR 80
	 * and r.squared 0.8.
	 */
	static final String KEY_SST = "SST";	//total sum of squares
	static final String KEY_SSR = "SSR";	//regression sum of squares
	static final String KEY_SSE = "SSE";	//error (residuals) sum of squares
	static final String KEY_MSE = "MSE";	//mean sum of residual errors

	static final String KEY_R2 = "r.squared";	//R squared
	static final String KEY_adjR2 = "adj.r.squared";	//adjusted R squared
	/**
	 * sigma is the square root of sigma.squared, e.g. 4.0 gives 2.0.
	 */
	static final String KEY_S2 = "sigma.squared";	//sigma squared
	static final String KEY_S = "sigma";	//sigma; standard error of residuals
	static final String KEY_RANK = "rank";	//rank
	static final String KEY_N = "n";	//number of samples (including constant if included in regression)
	static final String KEY_DF = "df"; //degrees of freedom (including constant if included in regression)
	static final String KEY_XXINV = "XXT.inv";	//inverse of XTx
	static final String KEY_XXT = "XXT";	//XTx
	static final String KEY_Y = "y";	//left size of regression equation: Y = b * x + constant
	static final String KEY_YHAT = "fitted.values";	//regression equation: Y = b * x + constant
	static final String KEY_X = "X";	//right side of regression equation: Y = b * x + constant	(including constant if included in regression)
	static final String KEY_XT = "XT";	//right side of regression equation: Y = b * x + constant (transpose)	(including constant if included in regression)
	static final String KEY_RES = "residuals";	//regression equation: Y = b * x + constant
	
	/**
	 * Sets parameters
	 * 
	 * @param params
	 * 
	 * <p>Possible keys:
	 * <ul>
	 * <li>is-HCCME
	 * <li>include-const
	 */
	void setParameters(Map<String, Object> params);

	/**
	 * Sets parameter
	 * 
	 * @param key - parameter key: <br>
	 * <ul>
	 * <li>is-HCCME
	 * <li>include-const
	 * 
	 * @param value - parameter value
	 */
	void setParameter(String key, Object value);
	
	/**
	 * Sets flag to estimate Heteroskedastability Consistent Covariance Matrix (HCCME)
	 * 
	 * @param isHCCME - true to estimate HCCME, else otherwise
	 */
	void setHCCME(boolean isHCCME);

	/**
	 * Sets the X values used to create the linear regression model
	 *	
	 * @param xValues - x[k][n] where k = (index of x sample) and n = (index of x variable); k=0..N, n=1..M
	 */
	void setX(List<List<Double>> xValues);

	/**
	 * Sets the x variable ids 
	 * 
	 * @param xIds - list of ids
	 */
	void setXIds(List<String> xIds);
	
	/**
	 * Sets the Y values used to create the linear regression model
	 * 
	 * @param yValues - Y values
	 */
	void setY(List<Double> yValues);

	/**
	 * Sets the y variable id 
	 * 
	 * @param yId - series id
	 */
	void setYId(String yId);
	
	/**
	 * Sets the distribution used to calculate the regression statistical parameters
	 * 
	 * @param distribution - distribution
	 */
	void setDistributionStudent(IDistributionT distribution);

	/**
	 * Sets the mathematics calculator used to build the regression model
	 * 
	 * @param calculator - matrix calculator
	 */
	void setMatrixCalculator(IMatrixCalculator calculator);
	
	/**
	 * Counterpart of setY. Its entries line up with the fitted.values and residuals lists.
	 */
	List<Double> getY();
	
	/**
	 * Returns the y variable id 
	 * 
	 * @return series id
	 */
	String getYId();

	/**
	 * Returns the x series used to build the model 
	 * - list of values for each variable
	 * 
	 * @return x[k][n] where k = (index of x variable) and n = (index of x value); k=0..M, n=1..N
	 */
	List<List<Double>> getX();

	/**
	 * Returns the x variable ids 
	 * 
	 * @return list of ids
	 */
	List<String> getXIds();

	/**
	 * Returns the slope returned by the estimation
	 * 
	 * @return slope[k] where k=(x variable index); k=0..M
	 */
	List<Double> getSlope();

	/**
	 * Returns the t-statistics returned by the estimation
	 * 
	 * @return tstats[k] where k=(x variable index); k=0..M
	 */
	List<Double> getTstats();

	/**
	 * Returns the p-value returned by the estimation
	 * 
	 * @return pvalue[k] where k=(x variable index); k=0..M
	 */
	List<Double> getPvalue();
	
	/**
	 * Returns the standard error returned by the estimation
	 * 
	 * @return stDev[k] where k=(Y value index); k=0..N
	 */
	List<Double> getStDev();

	/**
	 * Returns the variance-covariance matrix of the estimated slopes
	 * 
	 * @return var[j][k] where j=(x variable index), k=(x variable index), j=k=0..M
	 */
	List<List<Double>> getVar();

	/**
	 * Returns the left confidence intervals of the estimated slopes
	 * 
	 * @return confLeft[k] where k=(x variable index); k=0..M
	 */
	List<Double> getLeftCI();

	/**
	 * Returns the right confidence intervals of the estimated slopes
	 * 
	 * @return confRight[k] where k=(x variable index); k=0..M
	 */
	List<Double> getRightCI();

	/**
	 * Returns the maximum absolute residual of the estimation
	 *
	 * @return maximum residual absolute value
	 */
	Double getMaxAbsoluteResidual();

	/**
	 * Returns the sum of squares total of the estimation
	 * 
	 * @return sst
	 */
	Double getSST();
	
	/**
	 * Returns the sum of squares regression of the estimation
	 * 
	 * @return ssr
	 */
	Double getSSR();
	
	/**
	 * Returns the sum of squares residuals (errors) of the estimation
	 * 
	 * @return sse
	 */
	Double getSSE();
	
	/**
	 * Returns the mean squares residuals (errors) of the estimation
	 * 
	 * @return mse
	 */
	Double getMSE();
	
	/**
	 * Returns the R squared
	 * 
	 * @return r2 (coefficient of determination)
	 */
	Double getR2();
		
	/**
	 * Returns the adjusted R squared
	 * 
	 * @return 1 - (1 - r2) * (n - 1)/(n - rank) 
	 */
	Double getR2adj();
	
	/**
	 * Returns the sigma squared
	 * 
	 * @return sigma squared 
	 */
	Double getS2();
	
	/**
	 * Returns the sigma returned by the estimation
	 * 
	 * @return sigma
	 */
	Double getS();
				
	/**
	 * Returns the rank returned by the estimation
	 * 
	 * @return rank
	 */
	Integer getRank();
		
	/**
	 * Returns the number of samples
	 * 
	 * @return n
	 */
	Integer getN();
	
	/**
	 * Returns the degrees of freedom
	 * 
	 * @return df  degrees of freedom
	 */
	Integer getDF();
	
	/**
	 * Returns the covariance matrix of x*xT regressors
	 * 
	 * @return the covariance matrix as xx[i][j] = sum of x * t(x) elements
	 * <p>dim(xx) = dim(i=0..K, j=0..K)
	 */
	List<List<Double>> getXX();
	
	/**
	 * Returns the inverse matrix of x*xT regressors
	 * 
	 * @return the inverse matrix: [xT*x]^-1
	 */
	List<List<Double>> getXXinv();

	/**
	 * Returns the transpose of the x regressors
	 * 
	 * @return the transpose matrix of the x regressors
	 * <p>dim(xT) = dim(i=0..K, j=0..K)
	 */
	List<List<Double>> getXT();

	/**
	 * Returns the fitted y values
	 * 
	 * @return fitted values
	 */
	List<Double> getYhat();
		
	/**
	 * Returns the model's residuals: y - yhat
	 * 
	 * @return - residuals, dim = (n)
	 */
	List<Double> getResiduals();
}

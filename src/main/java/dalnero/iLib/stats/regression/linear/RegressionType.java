/*
 * Kinds of regression, named as OLS, OLS_HCCME and AR.
 */
package dalnero.iLib.stats.regression.linear;

public enum RegressionType
{
	OLS, OLS_HCCME, AR
}

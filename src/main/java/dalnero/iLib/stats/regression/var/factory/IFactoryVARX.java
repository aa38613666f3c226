/*
 * Adds two IVARX builders to the VAR factory, both taking y and x with ids, a lag count and a
 * lagsX list; one adds time, w, u and a statistics flag, the other a period count.
 */
package dalnero.iLib.stats.regression.var.factory;

import java.util.List;

import dalnero.iLib.stats.regression.var.IVARX;

public interface IFactoryVARX extends IFactoryVAR {

	IVARX buildVARX(List<Double> time, List<List<Double>> y, List<String> yIds, List<List<Double>> w, List<List<Double>> x, List<String> xIds, List<List<Double>> u, int lags, List<Double> lagsX, boolean withConstant, boolean withStatistics);
	IVARX buildVARX(List<List<Double>> y, List<String> yIds, List<List<Double>> x, List<String> xIds, int lags, List<Double> lagsX, int nbPeriods, boolean withConstant);
}

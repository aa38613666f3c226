/*
 * Declares one builder of an ISUR from time, y and x series with their ids, a w series, and flags
 * for a constant term and statistics.
 */
package dalnero.iLib.stats.regression.var.factory;

import java.util.List;

import dalnero.iLib.stats.regression.var.ISUR;

public interface IFactorySUR {

	ISUR buildSUR(List<Double> time, List<List<Double>> y, List<String> yIds, List<List<Double>> x, List<String> xIds, List<List<Double>> w, boolean withConstant, boolean withStatistics);

}

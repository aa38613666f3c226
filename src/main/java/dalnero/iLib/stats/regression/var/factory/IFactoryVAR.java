/*
 * Adds two IVAR builders to the SUR factory: one from time, y, w and a lag count with a statistics
 * flag, the other from y with lag and period counts.
 */
package dalnero.iLib.stats.regression.var.factory;

import java.util.List;

import dalnero.iLib.stats.regression.var.IVAR;

public interface IFactoryVAR extends IFactorySUR {

	IVAR buildVAR(List<Double> time, List<List<Double>> y, List<String> yIds, List<List<Double>> w, int lags, boolean withConstant, boolean withStatistics);
	IVAR buildVAR(List<List<Double>> y, List<String> varIds, int nbLags, int nbPeriods, boolean withConstant);
}

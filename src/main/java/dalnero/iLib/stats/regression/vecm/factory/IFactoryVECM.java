/*
 * Declares one IVECM builder taking y, z, x, w, ec, v and u series, ids for y, z, w and v, time, a
 * lag count, an interHorizon list, the VARX-to-EC mapping, and constant and statistics flags.
 */
package dalnero.iLib.stats.regression.vecm.factory;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.regression.vecm.IVECM;

public interface IFactoryVECM {

	IVECM buildVECM(List<List<Double>> y, List<String> yIds, List<List<Double>> z, List<String> zIds, List<List<Double>> x, List<Double> time, List<List<Double>> w, List<String> wIds, List<List<Double>> ec, List<List<Double>> v, List<String> vIds, List<List<Double>> u, int nbLags, List<Double> interHorizon, Map<String, String> mappingVARX2EC, boolean withConstant, boolean withStatistics);

}

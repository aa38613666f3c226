package torralia.finance.FSTP.lib.model.yts.calculator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.stat.correlation.Covariance;

import jkr.core.utils.converter.ArrayConverter;

/**
 * Nelson-Siegel curves of several dates, each row fitted on its own; the single-curve outputs hold
 * the last row's fit.
 */
public class CalculatorNelsonSiegelN extends CalculatorNelsonSiegel {

	protected List<List<Double>> coeffsF = new ArrayList<>();
	protected List<List<Double>> yieldsFittedN = new ArrayList<>();
	protected List<List<Double>> covH;

	/** H: the covariance, over the dates, of the residuals at each tenor position (rows of equal length). */
	public void runN(List<List<Double>> tenors, List<List<Double>> yields, String method) {
		double[][] res = new double[tenors.size()][];
		for (int i = 0; i < tenors.size(); i++) {
			fit(tenors.get(i), yields.get(i), method);
			coeffsF.add(coefficients);
			yieldsFittedN.add(yieldsFitted);
			res[i] = residuals.stream().mapToDouble(r -> r).toArray();
		}
		covH = ArrayConverter.arrayToList(new Covariance(res).getCovarianceMatrix().getData());
	}

	public List<List<Double>> getCoeffsF() {
		return coeffsF;
	}

	public List<List<Double>> getCovH() {
		return covH;
	}

	public List<List<Double>> getYieldsFittedN() {
		return yieldsFittedN;
	}
}

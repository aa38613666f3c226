package torralia.finance.FSTP.lib.model.yts.calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * One Nelson-Siegel curve, under yield constraints, screened: after the first fit, the observation
 * with the largest absolute residual is dropped and the curve fitted again, count times.
 */
public class CalculatorNelsonSiegelS extends CalculatorNelsonSiegel {

	protected List<Double> resExcluded = new ArrayList<>();
	protected List<Integer> indexExcluded = new ArrayList<>();
	protected List<Double> yieldsShortTerm = new ArrayList<>();
	protected List<Double> yieldsLongTerm = new ArrayList<>();
	protected List<Integer> indexMapping = new ArrayList<>();

	/** 0 or NaN leaves a term free. */
	public void setYieldsConstraint(double yieldShortTerm, double yieldMediumTerm, double yieldLongTerm) {
		constraints = new double[] {yieldShortTerm, yieldMediumTerm, yieldLongTerm};
	}

	/**
	 * Each drop records the residual and input index of the dropped observation and the short-term
	 * (b0 + b1) and long-term (b0) yields of the curve fitted after it.
	 */
	public void run(List<Double> tenors, List<Double> yields, String method, int count) {
		List<Double> _tenors = new ArrayList<>(tenors);
		List<Double> _yields = new ArrayList<>(yields);
		indexMapping.clear();
		for (int i = 0; i < tenors.size(); i++)
			indexMapping.add(i);
		fit(_tenors, _yields, method);
		for (int k = 0; k < count; k++) {
			int j = 0;
			for (int i = 1; i < residuals.size(); i++) {
				if (Math.abs(residuals.get(i)) > Math.abs(residuals.get(j)))
					j = i;
			}
			resExcluded.add(residuals.get(j));
			indexExcluded.add(indexMapping.remove(j));
			_tenors.remove(j);
			_yields.remove(j);
			fit(_tenors, _yields, method);
			yieldsShortTerm.add(coefficients.get(1) + coefficients.get(2));
			yieldsLongTerm.add(coefficients.get(1));
		}
	}

	public List<Double> getResExcluded() {
		return resExcluded;
	}

	public List<Integer> getIndexExcluded() {
		return indexExcluded;
	}

	public List<Double> getYieldsShortTerm() {
		return yieldsShortTerm;
	}

	public List<Double> getYieldsLongTerm() {
		return yieldsLongTerm;
	}

	/** The input index of each observation left in the fit. */
	public List<Integer> getIndexMapping() {
		return indexMapping;
	}
}

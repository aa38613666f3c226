/*
 * Builds tables that compare a numeric short-rate tree with the theoretical model, using the
 * validator's per-period maps. getValidationSummary gives a header plus one row each for the
 * numeric and the theoretic model: bullet price at the first period, then terminal and implied
 * mean and stdev. getValidationObjects gives period-by-period comparisons of mean, stdev and
 * bullet value, each built by cmpMaps. All statistics are read from the validator at call time,
 * and the summary evaluates them at horizon T.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputValidatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.validate.IValidatorSRM;

public class OutputValidatorSRM<N extends IStateShortRate>
	implements IOutputValidatorSRM<N> {

	protected IValidatorSRM<N> validatorSRM;
	
	public OutputValidatorSRM(IValidatorSRM<N> validatorSRM) {
		
		this.validatorSRM = validatorSRM;

	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputValidatorSRM#getValidationSummary()
	 */
	@Override
	public List<List<Object>> getValidationSummary() {
	
		ICalculatorSRM<N> calculatorSRM = validatorSRM.getCalculatorSRM();
		IShortRateModel<N> model = (IShortRateModel<N>) calculatorSRM.getMarkovProcess();
		DerivativeType option = calculatorSRM.getOption();
		
		// The horizon is the time step times the last period index. For example, dt 0.25 and last
		// period 8 give T = 2.0.
		Double T = model.getDt() * model.getLastPeriod();
		
		List<List<Object>> summary = new ArrayList<>();
		
		List<Object> header = 
				Arrays.asList("Model type",
						"Bullet price",
						"Terminal mean", "Terminal stdev",
						"Implied mean", "Implied stdev");
		
		List<Object> numeric = new ArrayList<>();
		numeric.add("Numeric model");
		Double PT = getFirst(validatorSRM.getNumericPriceBullet(0.5));
		// The numeric bullet price is negated for every option type, as getValidationObjects scales
		// the numeric bullet path by -1.0.
		numeric.add(-PT);
		Double mean = getLast(validatorSRM.getNumericMean());
		numeric.add(mean);
		Double sigma = getLast(validatorSRM.getNumericSigma());
		numeric.add(sigma);
		// The implied mean replaces the terminal mean in mean before sigmaImplied is called, so
		// the implied stdev is computed from the implied mean.
		mean = validatorSRM.meanImplied(mean, T);
		numeric.add(mean);
		sigma = validatorSRM.sigmaImplied(mean, sigma, T);
		numeric.add(sigma);
		
		List<Object> theoretic = new ArrayList<>();
		theoretic.add("Theoretic model");
		PT = getFirst(validatorSRM.getModelPriceBullet(0.5));
		theoretic.add(PT);
		mean = validatorSRM.meanTerminal(T);
		theoretic.add(mean);
		sigma = validatorSRM.sigmaTerminal(T);
		theoretic.add(sigma);
		mean = validatorSRM.meanImplied(mean, T);
		theoretic.add(mean);
		sigma = validatorSRM.sigmaImplied(mean, sigma, T);
		theoretic.add(sigma);
		
		summary.add(header);
		summary.add(numeric);
		summary.add(theoretic);
		
		return summary;
	}
	
	/* (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.output.IOutputValidatorSRM#getValidationObjects()
	 */
	@Override
	public Map<String, Object> getValidationObjects() {
		
		Map<String, Object> out = new LinkedHashMap<>();
		
		Map<Integer, Double> meanModel = validatorSRM.getModelMean();
		Map<Integer, Double> meanNumeric = validatorSRM.getNumericMean();
		List<List<Object>> cmpMean = cmpMaps(1.0, meanModel, 1.0, meanNumeric, "mean"); 
		out.put("validate-mean-path", cmpMean);
		
		Map<Integer, Double> stdevModel = validatorSRM.getModelSigma();
		Map<Integer, Double> stdevNumeric = validatorSRM.getNumericSigma();
		List<List<Object>> cmpStdev = cmpMaps(1.0, stdevModel, 1.0, stdevNumeric, "stdev"); 
		out.put("validate-stdev-path", cmpStdev);
		
		Map<Integer, Double> yt = validatorSRM.getStatePath(0.5);
		Map<Integer, Double> vtModel = validatorSRM.getModelPriceBullet(0.5);
		Map<Integer, Double> vtNumeric = validatorSRM.getNumericPriceBullet(0.5);
		// The numeric bullet path is scaled by -1.0, so its column and the difference use the
		// negated values. For example, model 0.95 and numeric -0.951 give 0.951 and a difference
		// of 0.001.
		List<List<Object>> cmpPrice = cmpMaps(1.0, vtModel, -1.0, vtNumeric, "bullet value"); 
		List<Object> _yt = new ArrayList<>(); _yt.add("state");
		for(Double yti:yt.values()) {
			_yt.add(yti);
		}
		// Inserting at index 1 puts the state row right after the period row. The result is
		// period, state, model, numeric, difference. State values follow the state map's own
		// iteration order and are not matched to periods by key.
		cmpPrice.add(1, _yt); 
		out.put("validate-price-bond-bullet", cmpPrice);
		
		return out;
	}
	
	/**
	 * Returns four rows (period, model, numeric, difference), each starting with a label cell.
	 * Periods follow the model map's key order. The difference is scaled numeric minus scaled
	 * model, so model 0.05 and numeric 0.051 give 0.001. If a period is missing from the numeric
	 * map, the null unboxes in the multiplication and throws NullPointerException.
	 */
	private List<List<Object>> cmpMaps(Double scaleModel, Map<Integer, Double> mapModel,
			Double scaleNumeric, Map<Integer, Double> mapNumeric,
			String stats) {
		
		List<List<Object>> out = new ArrayList<>();

		List<Object> c1 = new ArrayList<>();
		List<Object> c2 = new ArrayList<>();
		List<Object> c3 = new ArrayList<>();
		List<Object> c4 = new ArrayList<>();
		
		c1.add("period");
		c2.add(stats + " - model");
		c3.add(stats + " - numeric");
		c4.add(stats + " - difference");
		
		for(Integer t:mapModel.keySet()) {
			
			Double v1 = mapModel.get(t);
			Double v2 = mapNumeric.get(t);
			
			c1.add(t);
			c2.add(scaleModel * v1);
			c3.add(scaleNumeric * v2);
			c4.add(scaleNumeric * v2 - scaleModel * v1);
		}

		out.add(c1); out.add(c2); out.add(c3); out.add(c4);
		
		return out;
	}
	
	/**
	 * The first value in the map's iteration order. An empty map throws IndexOutOfBoundsException.
	 */
	private Double getFirst(Map<Integer, Double> x) {
		
		List<Double> _x = new ArrayList<>(x.values());
			
		return _x.get(0);
	}

	/**
	 * The last value in iteration order. An empty map calls get(-1), which throws
	 * IndexOutOfBoundsException.
	 */
	private Double getLast(Map<Integer, Double> x) {
		
		int n = x.size();
		List<Double> _x = new ArrayList<>(x.values());
			
		return _x.get(n-1);
	}	
}

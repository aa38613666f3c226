/*
 * Computes min, max, mean, median, variance, stdev or percentile over the leaf value lists of a
 * nested sample and returns a sample of the same shape. moments runs moment once per requested
 * statistic and merges the results. The recursive overload fills an empty copy level by level. At
 * each leaf the observations are reduced to doubles, passed to the matrix stats calculator, and
 * either stored as they are or wrapped under the statistic's label through the setStatsValue hook.
 */
package dalnero.lib.stats.sample.calculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.ISampleValue;
import dalnero.iLib.stats.sample.calculator.ICalculatorSample;
import dalnero.iLib.stats.sample.transform.ITransformSample;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;
import dalnero.lib.stats.sample.transform.TransformSample;

public class CalculatorSample implements ICalculatorSample{

	private ITransformSample transformSample;
	private IMatrixStatsCalculator matrixStatsCalculator;
	
	public CalculatorSample(){
		
		transformSample = new TransformSample();
		matrixStatsCalculator = new MatrixStatsCalculator();
	}

	@Override
	public <K,V> ISample<K,Double> moments(
			ISample<K,V> sample,
			List<String> statsTypes,
			List<Number> statsParams) {
		
		// Stays null when statsTypes is empty, so the method then returns null.
		ISample moments = null;
		
		// Parameters pair with statistics by position, so statsParams needs at least as many
		// entries as statsTypes; a null entry means no parameter.
		Iterator<Number> _statsParams = statsParams.iterator();
		for (String statsType : statsTypes) {
			
			Number statsParam = _statsParams.next();
			ISample _sample = this.moment(sample, statsType, statsParam==null?null:statsParam.doubleValue(), true);
			
			if (moments==null) {
				moments = _sample;
			}
			else {
				// Each later statistic's result is merged into the first one, and that first
				// sample is returned.
				transformSample.append(moments, _sample);
			}
		}
		
		return moments;
	}

	@SuppressWarnings({"unused","rawtypes"})
	@Override
	public <K,V> ISample<K,Double> moment(
			ISample<K,V> sample,
			String statsName,
			Double statsParam,
			boolean addStatsKey) {
		
		// newInstance gives an empty sample of the input's kind, which the recursive overload
		// fills in place.
		ISample _sample = sample.newInstance();
		
		this.moment(sample, _sample, statsName, statsParam, addStatsKey);
		
		return _sample;
	}
	

	@SuppressWarnings({"unchecked","rawtypes"})
	protected <K,V> void moment(
			ISample sample,
			ISample statsample,
			String statsName,
			Double statsParam,
			boolean addStatsKey) {
		
		Map obsmap = sample.getValueMap();
		Map _obsmap = statsample.getValueMap();
		
		for (Object key : obsmap.keySet()) {

			Object value = obsmap.get(key);

			// Nested samples get an empty counterpart of their own kind, so the result mirrors the
			// input's tree.
			if (value instanceof ISample ) {
				
				ISample _statsample = ((ISample) value).newInstance();
				_obsmap.put(key, _statsample);
				
				this.moment(
						(ISample)value, 
						_statsample, 
						statsName, 
						statsParam,
						addStatsKey);
			}
			else {

				List<Object> values = (List)value;
				List<Double> _values = toDouble((List) values);
				Double moment = moment(_values, statsName, statsParam);
				
				// With addStatsKey each leaf becomes a one-entry sample with key id "stats-id",
				// labelled by the statistic, e.g. "mean", or "percentile [95.0]" for parameter
				// 95.0; values.get(0) needs a non-empty leaf list.
				if (addStatsKey) {
					
					ISample<String,Object> _statsample = statsample.newInstance();
					_statsample.setKeyId("stats-id");
					
					String statkey = statsName + (statsParam==null?"":" [" + statsParam + "]");

					Object _moment = setStatsValue(moment, values.get(0), statkey);
					
					_statsample.add(statkey, _moment);
					
					_obsmap.put(key, _statsample);
				}
				else {
					
					_obsmap.put(key, moment);
				}
			}
		}	
	}
	
	/**
	 * Hook for subclasses; the base stores the plain number and ignores the first observation and
	 * the label.
	 */
	protected Object setStatsValue(Double moment, Object value, String forecatserId){
		
		return moment;
	}

	/**
	 * Keeps numbers and the numeric value of ISampleValue entries and drops anything else, so the
	 * result can be shorter than the input.
	 */
	private List<Double> toDouble(List<Object> x){
		
		List<Double> _x = new ArrayList<Double>();
		
		for (Object xi : x) {
			
			
			if (xi instanceof Number) {
				
				_x.add(((Number)xi).doubleValue());
			}
			else if (xi instanceof ISampleValue) {
				
				_x.add(((ISampleValue)xi).getValue());				
			}
		}
		
		return _x;
	}
	
	
	/**
	 * Names match case-insensitively; an unrecognised name yields NaN rather than an error, and
	 * percentile requires a non-null statsParam.
	 */
	private Double moment(List<Double> x, String statsType, Double statsParam) {
		
			if (statsType.equalsIgnoreCase("min")) {
				return matrixStatsCalculator.min_x(x);
			}
			else if (statsType.equalsIgnoreCase("max")) {
				return matrixStatsCalculator.max_x(x);
			}
			else if (statsType.equalsIgnoreCase("mean")) {
				return matrixStatsCalculator.mean_x(x);
			}
			else if (statsType.equalsIgnoreCase("median")) {
				return matrixStatsCalculator.median_x(x);
			}
			else if (statsType.equalsIgnoreCase("variance")){
				return matrixStatsCalculator.variance_x(x);
			}
			else if (statsType.equalsIgnoreCase("stdev")){
				return matrixStatsCalculator.stdev_x(x);
			}
			else if (statsType.equalsIgnoreCase("percentile")){ 
				return matrixStatsCalculator.percentile_x(x, statsParam.doubleValue());
			}
			else {
				return Double.NaN;
			}
	}	
}

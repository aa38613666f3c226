/*
 * Computes summary statistics (minimum, quartiles, median, average, maximum) across the accounts
 * of each sample and stores them back on the sample. Calls run from the whole map, to one sample,
 * to one statistic key; for each key, values are gathered per period and per averaging key, then
 * reduced by the list overload. Null and NaN values are dropped before reduction. The quartile
 * method field and the shared matrix calculator are state across calls, and the calculator's
 * method setting is changed on each non-US quartile.
 */
package torralia.finance.FSTP.lib.fsa.calculator.sample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatortSampleStats;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStatsCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStatsCalculator;

public class CalculatorSampleStats implements ICalculatortSampleStats{

	/**
	 * Method name chosen for quartiles; the US section name uses quantileUS, QUARTILE.EXC uses the
	 * exclusive Excel quantile, and every other name uses the Excel quantile.
	 */
	private String quartileMethod;
	private IMatrixStatsCalculator matrixStatsCalculator = new MatrixStatsCalculator();
	
	public CalculatorSampleStats(){
		quartileMethod = "US.SECTION.1.482-1(e)(2)(iii)(C)";
	}
	
	@Override
	public void setQuartileMethod(String quartileMethod) {
		this.quartileMethod = quartileMethod;	
	}	
	
	@Override
	public void stats(
			Map<String, IAccountSample> accounts, 
			List<String> stats){
		for (IAccountSample account: accounts.values()){
			stats(account,stats);
		}
	}

	@Override
	public void stats(IAccountSample account,	List<String> stats) {		
		for (String stat: stats){
			stats(account,stat);
		}
	}

	@Override
	public void stats(IAccountSample account, String statKey){
		// A null sample is skipped without storing anything.
		if (account == null)
			return;
		
		Map<String, IAccount> sample = account.getSample();
		List<Double> vstats = new ArrayList<Double>();
		
		// periods
		int n = account.getPeriodCount();
		// One result per period, so the stored list has getPeriodCount entries, with NaN where no
		// account has a usable value for that period.
		for (int i = 0; i < n; i++){
			List<Double> values = getPeriodValues(sample,i);
			Double vstat = stats(values,statKey);
			vstats.add(vstat);
		}
		account.getValuesStats().put(statKey, vstats);
		
		// values averaged
		Map<String, Map<String, Double>> statsValuesAvg = account.getValuesAvgStats();
		// A fresh map replaces any earlier result for this key, so running a statistic again
		// overwrites it.
		statsValuesAvg.put(statKey, new LinkedHashMap<String, Double>());
		List<String> avgKeys = account.getAvgStatsKeys();
		
		Map<String, Double> avgValues = statsValuesAvg.get(statKey);
		for (String avgKey: avgKeys){
			List<Double> values = getAvgValues(sample,avgKey);
			Double vstat = stats(values,statKey);
			avgValues.put(avgKey, vstat);
		}
	}

	@Override
	public Double stats(List<Double> values, String statKey){
		// An empty list, or a key matching none of the six names, yields NaN.
		Double vstat = Double.NaN;
		if (values.size() > 0){
				if (statKey.equals("Minimum"))
					vstat = matrixStatsCalculator.min_x(values);
				else if (statKey.equals("Lower Quartile"))
					vstat = getQuartile(values, true);
				else if (statKey.equals("Median"))
					vstat = matrixStatsCalculator.median_x(values);
				else if (statKey.equals("Average"))
					vstat = matrixStatsCalculator.mean_x(values);
				else if (statKey.equals("Upper Quartile"))
					vstat = getQuartile(values, false);
				else if (statKey.equals("Maximum"))
					vstat = matrixStatsCalculator.max_x(values);
			}
			
		return vstat;
	}
	
	private List<Double> getPeriodValues(Map<String, IAccount> sample, int i){
		List<Double> values = new ArrayList<Double>();
		for (IAccount account: sample.values()){
			List<Double> _values = account.getValues();
			// Accounts with fewer values than the period index are skipped instead of failing.
			if (i < _values.size()){
				Double _vi = _values.get(i);
				// Double.equals treats NaN as equal to NaN, so this filters NaN as well as null.
				if ( (_vi != null) && !(_vi.equals(Double.NaN)) ){
					values.add(_vi);
				}
			}
		}
		return values;
	}
	
	private List<Double> getAvgValues(Map<String, IAccount> sample,	String statKey) {
		List<Double> values = new ArrayList<Double>();
		for (IAccount account: sample.values()){
			Map<String, Double> _values = account.getValuesAvg();
			// An account with no entry for this key contributes nothing.
			Double _vi = _values.get(statKey);
			if ( (_vi != null) && !(_vi.equals(Double.NaN)) ){
				values.add(_vi);
			}
		}
		return values;
	}

	private Double getQuartile(List<Double> values, boolean isLQ){
		if (quartileMethod.equals("US.SECTION.1.482-1(e)(2)(iii)(C)"))
			return quantileUS(values,isLQ);		
		// setMethod changes state on the shared calculator, so it is set again before every
		// percentile call. Every name other than QUARTILE.EXC selects METHOD_EXCEL_QUANTILE.
		if (quartileMethod.equals("QUARTILE.EXC"))
			matrixStatsCalculator.setMethod(IMatrixStatsCalculator.METHOD_EXCEL_QUANTILE_EXC);
		else
			matrixStatsCalculator.setMethod(IMatrixStatsCalculator.METHOD_EXCEL_QUANTILE);
		return matrixStatsCalculator.percentile_x(values,isLQ ? 0.25 : 0.75);
	}
			
	/**
	 * The input must be non-empty, which the caller ensures.
	 */
	private Double quantileUS(List<Double> values, boolean isLQ){
		// Sorts a copy so the caller's list keeps its order.
		List<Double> y = new ArrayList<Double>();
		for (Double xi: values){
			y.add(xi);
		}
		Collections.sort(y);
		int n = y.size();
		
		// For n=8 and the lower quartile, n/4=2, so iLeft=2 and iRight=3, giving the mean of the
		// 2nd and 3rd smallest; for n=5, both indices are 2, giving the 2nd smallest.
		int iLeft = (isLQ ? n/4 : 3*n/4) + (n%4 == 0 ? 0 : 1); 				
		int iRight = (isLQ ? n/4 : 3*n/4) + 1;
		Double yp = 0.5*y.get(iLeft-1)+ 0.5*y.get(iRight-1);
		
		return yp;
	}

}

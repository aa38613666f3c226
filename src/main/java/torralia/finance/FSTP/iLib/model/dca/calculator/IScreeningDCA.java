/*
 * Declares a screening contract over account samples keyed by String. The initial metrics are
 * supplied through setMetricsInitial, and screenYoY and screenAvg then screen the named metrics.
 * Getters expose elimination matrices and counts, missing-data records, per-key minimum and
 * maximum ranges with enable and manual flags, and the sample key sets and metric maps.
 */
package torralia.finance.FSTP.iLib.model.dca.calculator;

import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public interface IScreeningDCA {

	public static final String KEY_NAN = "NAN", KEY_MISSING = "MISSING",
			KEY_NEG_OPI = "NEG_OPI", KEY_AGGREGATE = "AGGREGATE", KEY_MANUAL = "MANUAL",
			KEY_TOTAL = "TOTAL";
	/**
	 * These codes are boxed Double objects, so they compare by value only through equals, because
	 * == compares identity. Value comparison cannot tell VALUE_ACCEPT from VALUE_ACCEPT_AGG, nor
	 * VALUE_REJECT from VALUE_MANUAL_ACCEPT.
	 */
	public static final Double VALUE_ACCEPT = -1.0, VALUE_REJECT = 1.0, VALUE_MISSING = 0.0,
			VALUE_ACCEPT_AGG = -1.0, VALUE_MISSING_AGG = 0.0, VALUE_MANUAL_ACCEPT = 1.0;
	
	//METHODS
	void setMetricsInitial(Map<String, IAccountSample> metricsInitial);

	/**
	 * Unlike screenAvg, this method also takes a String period.
	 */
	void screenYoY(List<String> metrics, String period);

	/* Screen the sample on the average values of the selected metrics
	* @param metrics 
	*/
	void screenAvg(List<String> metrics);
	
	//SET GETTERS
	Map<String, Map<String, Object>> getEliminationMatrix();

	Map<String, List<Double>> getEliminationCount();
	
	Map<String, List<Object>> getMissingDataMatrix();
	
	//RANGE VALUES
	Map<String, Double> getScreenRangeMinAvg();

	Map<String, Double> getScreenRangeMaxAvg();

	Map<String, Double> getScreenRangeMinYoY();

	Map<String, Double> getScreenRangeMaxYoY();

	Map<String, Boolean> getScreeningManual();
	
	Map<String, Boolean> isEnabledYoY();
	
	Map<String, Boolean> isEnabledAvg();
	
	//SCREENED ACCOUNTS
	Map<String, IAccountSample> getScreeningYoY();

	Map<String, Map<String, Object>> getScreeningAvg();
	
	Set<String> getSampleInitial();
	
	Set<String> getSampleFinal();
	
	Set<String> getSampleEliminated();
	
	Map<String, IAccountSample> getMetricsInitial();
	
	Map<String, IAccountSample> getMetricsAdjusted();
	
	Map<String, IAccountSample> getMetricsFinal();
}

/*
 * Derives extra financial metrics for an account sample, computes change ratios from them,
 * optionally screens them in two stages (year-over-year, then against averages), and produces
 * averages and statistics for the ratios of the screened sample. run drives the whole sequence. It
 * stores the initial, YoY-adjusted and final account maps in fields that the getters read back, so
 * those getters return null until run has completed. The setters and setParameter configure later
 * runs. The transaction type decides which metrics calculator class run creates. Ratio samples are
 * written into the same maps as the account metrics, so the screening step and the final ratio
 * pass receive both together.
 */
package torralia.finance.FSTP.lib.model.dca.calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleData;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleMetrics;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatortSampleStats;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorSampleMetricsDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.lib.fsa.account.sample.AccountSample;
import torralia.finance.FSTP.lib.fsa.calculator.sample.CalculatorSampleData;
import torralia.finance.FSTP.lib.fsa.calculator.sample.CalculatorSampleMetrics;
import torralia.finance.FSTP.lib.fsa.calculator.sample.CalculatorSampleStats;

/**
 * Calculation of financial metrics and their average values, as well as basic statistics per metric;
 * metrics are calculated both before and after the account sample is subject to screening 
 * of observations corresponding to "abnormal" metric changes
 */
public class CalculatorDCA implements ICalculatorDCA {

	/**
	 * The map passed to run, extended in place with derived metrics and with the ratios of the
	 * unscreened sample.
	 */
	private Map<String, IAccountSample> metricsInitial;
	/**
	 * Result of YoY screening, or the same map object as metricsInitial when no screening object
	 * is set; it also receives the ratios recomputed after screening.
	 */
	private Map<String, IAccountSample> metricsAdjusted;
	/**
	 * Result of average screening, or metricsInitial when no screening object is set; the final
	 * ratios, averages and stats are all derived from it.
	 */
	private Map<String, IAccountSample> metricsFinal;
	/**
	 * Holds only the ratios of the final sample; it is cleared and refilled on every run, then
	 * modified in place by the infinity reassignment and the average step.
	 */
	private Map<String, IAccountSample> ratios;

	private IScreeningDCA screeningDCA;

	private ICalculatorSampleMetrics calculatorSampleMetrics;
	private ICalculatortSampleStats calculatorSampleStats;
	private ICalculatorSampleData calculatorSampleData;
	
	/**
	 * Decides which EBIT version is stored under the EBIT id: operating profit when true, the
	 * PRETAX_INCOME, TOTAL_INTX and TOTAL_INTI combination when false.
	 */
	private boolean opiAsEBIT = true;
	private List<String> avgTypes;
	private String alignType;
	private String transactionType;
	
	/**
	 * No default is created, so it must be set before run; adjustNegRatios unboxes the entry for
	 * every final ratio id, so each of those ids needs a non-null entry.
	 */
	private Map<String, Boolean> negToInftyMapping;

    /**
     * The metrics calculator is not built here but in run, because its class depends on the
     * transaction type in force at that moment.
     */
    public CalculatorDCA () {
		this.ratios = new LinkedHashMap<String, IAccountSample>();
        this.calculatorSampleStats = new CalculatorSampleStats();
        this.calculatorSampleData = new CalculatorSampleData();
        this.avgTypes = new ArrayList<String>();
        this.alignType = "align-uniform";
        this.transactionType = "transaction-general";
	}
	
	/**
	 * @param screeningDCA the screeningDCA to set
	 */
	@Override
	public void setScreeningDCA(IScreeningDCA screeningDCA) {
		this.screeningDCA = screeningDCA;
	}

	/**
	 * @param negToInftyMapping the mapping showing which metrics are to have non-positive values reassigned to positive infinity
	 */
	@Override
	public void setNegToInftyMapping(Map<String, Boolean> negToInftyMapping) {
		this.negToInftyMapping = negToInftyMapping;
	}

	@Override
	public void setAvgTypes(List<String> avgTypes) {
		this.avgTypes = avgTypes;
	}

	@Override
	public void setParameter(String key, Object value) {
		// A positive number turns the flag on and zero or a negative number turns it off; keys not
		// listed here are ignored without error.
		if (key.equals("opi-as-ebit")) {
			this.opiAsEBIT = ((Number)value).intValue()>0 ? true : false;
		} else if (key.equals("quartile-method")) { 
			this.calculatorSampleStats.setQuartileMethod(value.toString().trim());
		} else if (key.equals("align-type")) { 
			this.alignType = value.toString().trim();
		} else if (key.equals("transaction-type")) { 
			this.transactionType = value.toString().trim();
		} 
	}

	@Override	
	public void run( Map<String, IAccountSample> accounts, List<String> ratioIds, List<String> statKeys, Map<String, Object> params ) {

		// Acquisition transactions get the subclass that tracks maximum-change periods; the cast
		// further down in run relies on this same choice.
		this.calculatorSampleMetrics = this.transactionType.equals("transaction-acquisition") ? 
				new CalculatorSampleMetricsDCA() : new CalculatorSampleMetrics();

		// populate metrics for accounts initial
		this.metricsInitial = accounts;
		// Writes the derived metrics into the caller's own accounts map, since metricsInitial
		// references that map rather than a copy.
		populateMetrics();
		
        // populate ratios (metrics of change) for accounts initial
		List<String> _ratioIds = new ArrayList<String>();
		// Requested ratios come first, then the ratios the screening object enables for either
		// stage, skipping ids already present, so each ratio is calculated once and screened
		// ratios are calculated even when not requested.
		addRatios(_ratioIds, this.calculatorSampleData.getMetricList(ratioIds));
		if (this.screeningDCA != null) {
			addRatios(_ratioIds, this.calculatorSampleData.getMetricList(getScreenIds(this.screeningDCA.isEnabledYoY())));
			addRatios(_ratioIds, this.calculatorSampleData.getMetricList(getScreenIds(this.screeningDCA.isEnabledAvg())));
		}
		// Ratios go into the same map that is later handed to the screening object, so it receives
		// metrics and ratios together.
		populateRatios(_ratioIds, metricsInitial, metricsInitial);

		// Without screening, all three stages share one map, so getAccountsEliminated then yields
		// empty samples.
		if (screeningDCA == null) {
			this.metricsAdjusted = metricsInitial;
			this.metricsFinal = metricsInitial;
		} else {

			// screen YoY metric changes
			this.screeningDCA.setMetricsInitial(accounts);
			// screenYoY must run before getMetricsAdjusted, and it receives the merged id list
			// built above, including the screening ids.
			this.screeningDCA.screenYoY(_ratioIds, this.alignType);
			this.metricsAdjusted =  this.screeningDCA.getMetricsAdjusted();
		}

        // populate ratios (metrics of change) for accounts initial adjusted
        populateRatios(_ratioIds, this.metricsAdjusted, this.metricsAdjusted);       
		
		// Average screening runs only after the ratios have been recomputed for the YoY-adjusted
		// accounts just above.
		if (screeningDCA != null) {

			// screen metric <avg> changes
			this.screeningDCA.screenAvg(_ratioIds);
			this.metricsFinal = this.screeningDCA.getMetricsFinal();
		}

		// The metrics calculator must receive the final map before setMaxChangePeriods, which
		// looks up the reference metric in it.
		this.calculatorSampleMetrics.setMetricsAll(this.metricsFinal);

		// setMaxChangePeriods reads the max-change-metric parameter, so that parameter has to be
		// stored first; if it is absent or names no sample, no periods are recorded.
		if (this.transactionType.equals("transaction-acquisition")) { 
			this.calculatorSampleMetrics.setParameter("max-change-metric", params.get("max-change-metric"));
			((ICalculatorSampleMetricsDCA)this.calculatorSampleMetrics).setMaxChangePeriods();
		}
		
		// populate ratios (metrics of change) for final sample
		this.ratios.clear();
        // Non-positive ratio values are replaced by infinity once before the averages are appended
        // and again after, so averages that come out non-positive are also replaced before the
        // statistics run.
        populateRatios(_ratioIds, this.metricsFinal, this.ratios);

		// adjust ratios
		adjustNegRatios(this.ratios);

		// populate average values
		populateRatiosAvg((String)params.get("transaction-type"));

		// adjust ratios
		adjustNegRatios(this.ratios);

		// calculate stats
		this.calculatorSampleStats.stats(this.ratios, statKeys);
	}

    @Override
    public Map<String, IAccountSample> getAccountsInitial() {
    	return this.metricsInitial;
    }

    @Override
    public Map<String, IAccountSample> getAccountsInitialAdjusted() {
    	return this.metricsAdjusted;
    }

    @Override
    public Map<String, IAccountSample> getAccountsFinal() {
    	return this.metricsFinal;
    }

    @Override
    public Map<String, IAccountSample> getAccountsEliminated() {
    	// For each account in the adjusted map, collects the entities that are missing from the
    	// final map; call only after run, and every account id of the adjusted map must also be in
    	// the final map.
    	Map<String, IAccountSample> accounts = new LinkedHashMap<String, IAccountSample>();
    	for (String accname : this.metricsAdjusted.keySet()) {
    		Map<String, IAccount> sampleInit = this.metricsAdjusted.get(accname).getSample();
    		Map<String, IAccount> sampleFinal = this.metricsFinal.get(accname).getSample();
    		IAccountSample account = new AccountSample();
    		account.setId(accname);
    		account.setName(accname);
    		account.setPeriods(this.metricsAdjusted.get(accname).getPeriods());
    		account.setEntityNames(this.metricsAdjusted.get(accname).getEntityNames());
    		Map<String, IAccount> sample = account.getSample();
    		for (String entityid : sampleInit.keySet()) {
    			// Entities keep the order of the adjusted sample, and the result holds the same
    			// IAccount objects instead of copies.
    			if (!sampleFinal.containsKey(entityid)) {

    				sample.put(entityid, sampleInit.get(entityid));
    			}
    		}
    		accounts.put(accname, account);
    	}
    	return accounts;
    }

	@Override
	public Map<String, IAccountSample> getRatios() {
		return this.ratios;
	}

	@Override
	public IScreeningDCA getScreeningDCA() {
		return this.screeningDCA;
	}

	@Override
	public String getTransactionType() {
		return this.transactionType;
	}

	@Override
	public ICalculatorSampleMetrics getCalculatorSampleMetrics() {
		return this.calculatorSampleMetrics;
	}

	@Override
	public ICalculatortSampleStats getCalculatorSampleStats() {
		return this.calculatorSampleStats;
	}

	/**
	 * populate metrics for accounts initial
	 */
	private void populateMetrics() {
		
		// Both EBIT versions are always computed; the second is also stored under its own key, so
		// it stays available whichever one the flag selects.
		IAccountSample ebit = this.calculatorSampleMetrics.calculateMetrics
				(MetricName.EBIT, Arrays.asList(MetricName.OPER_PROFIT), Arrays.asList(1D), this.metricsInitial);
		IAccountSample _ebit = this.calculatorSampleMetrics.calculateMetrics
				(MetricName.EBIT, Arrays.asList(MetricName.PRETAX_INCOME, MetricName.TOTAL_INTX, MetricName.TOTAL_INTI), 
						Arrays.asList(1D, 1D, -1D), this.metricsInitial);
		this.metricsInitial.put("PI+INTX-INTI", _ebit);
		// EBIT must be stored before EBITDA is computed, since EBITDA adds TOTAL_DA to the EBIT
		// looked up in this same map; total debt likewise precedes book capital.
		this.metricsInitial.put(MetricName.EBIT.getId(), this.opiAsEBIT ? ebit : _ebit);
		IAccountSample ebitda = this.calculatorSampleMetrics.calculateMetrics(
				MetricName.EBITDA, Arrays.asList(MetricName.EBIT, MetricName.TOTAL_DA), Arrays.asList(1D, 1D), this.metricsInitial);
		this.metricsInitial.put(ebitda.getId(), ebitda);
		IAccountSample totdebt = this.calculatorSampleMetrics.calculateMetrics
				(MetricName.TOTAL_DEBT, Arrays.asList(MetricName.TOTAL_ST_DEBT, MetricName.TOTAL_LT_DEBT), 
				Arrays.asList(1D, 1D), this.metricsInitial);
		this.metricsInitial.put(totdebt.getId(), totdebt);
		// Book capital is total debt plus equity.
		IAccountSample capital = this.calculatorSampleMetrics.calculateMetrics
				(MetricName.TOTAL_BOOK_CAPITAL, Arrays.asList(MetricName.TOTAL_DEBT, MetricName.TOTAL_EQTY), 
				Arrays.asList(1D, 1D), this.metricsInitial);
		this.metricsInitial.put(capital.getId(), capital);
	}

    /**
     * populate ratios (metrics of change)
     */
    private void populateRatios( List<String> ratioIds, Map<String, IAccountSample> accounts, Map<String, IAccountSample> ratios ) {
        // The metrics calculator returns one sample per ratio id; each is stored under its own id,
        // replacing any existing entry with that id.
        List<IAccountSample> _ratios = this.calculatorSampleMetrics.calculateRatios(ratioIds, accounts);
        for (IAccountSample _ratio : _ratios) {
        	ratios.put(_ratio.getId(), _ratio);
        }
    }
	
	/**
	 * populate average values
	 */
	private void populateRatiosAvg( String transactionType ) {

		// Null and blank average types are skipped; each remaining type appends its averages to
		// the final ratios.
		for (String avgType : this.avgTypes) {
			if (avgType!=null &&!avgType.trim().equals("")) {
				this.calculatorSampleMetrics.appendRatioAvg(this.ratios, avgType);
			}
		}
	}
	
	private void addRatios( List<String> ratioIds, Collection<String> _ratioIds ) {
        for (String _ratioId : _ratioIds) {
        	// Keeps first-seen order and drops duplicates with a linear contains check.
        	if (!ratioIds.contains(_ratioId)) ratioIds.add(_ratioId);
        }
	}

	private List<String> getScreenIds( Map<String, Boolean> scrnMap ) {
		List<String> ids = new ArrayList<String>();
		for (String id : scrnMap.keySet()) {
			// Keeps the ids whose flag is true; every value in the map must be non-null because it
			// is unboxed.
			if (scrnMap.get(id) && !ids.contains(id)) {				
				ids.add(id);
			}
		}
		return ids;
	}

	/**
	 * Reassign non-positive values to positive infinity
	 */
	private void adjustNegRatios( Map<String, IAccountSample> ratios ) {
		
		for (IAccountSample ratio : ratios.values()) {
			String ratioId = ratio.getId();
			// Only ratios flagged true are rewritten; the value list and the average map are
			// replaced by new collections rather than edited.
			if (this.negToInftyMapping.get(ratioId)) {
				Map<String, IAccount> sample = ratio.getSample();
				for (IAccount child : sample.values()) {
					List<Double> values = child.getValues();
					List<Double> _values = new ArrayList<Double>();
					for (Double value : values) {
						// Example: the values 0.4, -0.1 and 0 become 0.4, infinity and infinity;
						// NaN fails the comparison and stays NaN.
						_values.add( value <= 0D ? Double.POSITIVE_INFINITY : value );
					}
				    child.setValues(_values);
				    
				    Map<String, Double> valuesAvg = child.getValuesAvg();
				    Map<String, Double> _valuesAvg = new LinkedHashMap<String, Double>();
				    for (String statKey : valuesAvg.keySet()) {
				    	Double value = valuesAvg.get(statKey);
				    	// Averages follow the same rule, keyed by statistic, with insertion order
				    	// kept.
				    	_valuesAvg.put(statKey, value <= 0D ? Double.POSITIVE_INFINITY : value);
				    }
				    child.setValuesAvg(_valuesAvg);			    
				}
			}
		}
	}
}

package torralia.finance.FSTP.lib.model.dca.calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleData;
import torralia.finance.FSTP.iLib.model.dca.account.MetricNameGF;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputMetrics;
import torralia.finance.FSTP.iLib.model.dca.screening.IScreen;
import torralia.finance.FSTP.lib.fsa.calculator.sample.CalculatorSampleData;
import torralia.finance.FSTP.lib.model.dca.output.OutputMetrics;
import torralia.finance.FSTP.lib.model.dca.screening.ScreenMissingData;
import torralia.finance.FSTP.lib.model.dca.screening.ScreenNegEBITCount;

import jkr.core.utils.data.FormatUtils;

/**
 * Screening of DCA sample data:
 * 		- reduction of the sample (entities) and of the metric values by screening rules.
 * 
 * implements:
 *		(1) get/set data = screening rules and thresholds : 
 *			- min/max: based on average metric value over timeframe;
 *			- min: based on metric value per period (YoY);
 *			- others: logical (NaN, missing data, negative operating income count).
 *		(2) format output data = elimination-matrix to get correspondent elimination-count.
 *		(3) format output data = (Metrics) Missing-Data-Matrix
 *
 */

public class ScreeningDCA implements IScreeningDCA {
	
	// screening criteria
	private Map<String, Double> screenRangeMinAvg = new LinkedHashMap<String, Double>();		// по среднему значению (расчетные значения)
	/**
	 * Also holds the max thresholds of the NAN, MISSING and NEG_OPI screens. A NaN threshold means
	 * no bound.
	 */
	private Map<String, Double> screenRangeMaxAvg = new LinkedHashMap<String, Double>();
	private Map<String, Double> screenRangeMinYoY = new LinkedHashMap<String, Double>(); 		// YoY = year-over-year (по значениям за каждый период)		
	private Map<String, Double> screenRangeMaxYoY = new LinkedHashMap<String, Double>();
	private Map<String, Boolean> isEnabledYoY;		// флаг, использовать/нет критерий при создании выборки (расчетные значения)
	private Map<String, Boolean> isEnabledAvg;		// флаг, использовать/нет критерий при создании выборки (расчетные значения)
	/**
	 * Entity id -> true if rejected by hand. It is evaluated first in the elimination count.
	 */
	private Map<String, Boolean> screeningManual = new LinkedHashMap<String, Boolean>();
	private Map<String, Map<String, Double>> screeningOther;		// screen id (NAN, MISSING, NEG_OPI) -> {entity id -> screening value}
	private Map<String, IAccountSample> screeningYoY; 			// metric id -> screening values per entity (ACCEPT / REJECT / MISSING)
	private Map<String, Map<String, Object>> screeningAvg;		// entity id -> {metric id -> rejected average value}
	private ICalculatorSampleData calculatorAccountSampleData;	// класс, содержащий методы обработки выборок расчетных данных
	private IOutputMetrics converterMetrics;		// класс, содержащий методы расшифровки записи метрик
	// данные
	private Set<String> sampleInitial;
	private Set<String> sampleFinal;				// итоговая выборка ⊆ начальной выборки
	private Set<String> sampleEliminated;			// исключенные ⊆ начальной выборки
	private Map<String, IAccountSample> metricsInitial;
	private Map<String, IAccountSample> metricsAdjusted;
	private Map<String, IAccountSample> metricsFinal;

	// ----------------------------------------
	// CONSTRUCTORS
	// ----------------------------------------
	public ScreeningDCA() {
		//
		isEnabledYoY = new LinkedHashMap<String, Boolean>();
		isEnabledAvg = new LinkedHashMap<String, Boolean>();
		screeningYoY = new LinkedHashMap<String, IAccountSample>();
		screeningAvg = new LinkedHashMap<String, Map<String, Object>>();
		//
		sampleInitial = new LinkedHashSet<String>();
		sampleFinal = new LinkedHashSet<String>();
		sampleEliminated = new LinkedHashSet<String>();
		//
		metricsInitial = new LinkedHashMap<String, IAccountSample>();
		metricsAdjusted = new LinkedHashMap<String, IAccountSample>();
		metricsFinal = new LinkedHashMap<String, IAccountSample>();
		//
		calculatorAccountSampleData = new CalculatorSampleData();
		converterMetrics = new OutputMetrics();
	}
	
	// ****************************************
	// GETTERS & SETTERS
	// ****************************************
	@Override
	public void setMetricsInitial(Map<String, IAccountSample> metricsInitial) {
		this.metricsInitial = metricsInitial;
	}
	
	/**
	 * Must run before screenAvg, which reads the metricsAdjusted built here. alignType must be
	 * non-null: "no-alignment" skips alignment, "align-uniform" passes true, and any other value
	 * aligns with false.
	 */
	@Override
	public void screenYoY(List<String> ratioIds, String alignType) {	
		// get (i) list of metric ids used by the ratios and (ii) copy initial metrics to adjusted metrics
		List<String> metricIds = calculatorAccountSampleData.getMetricList(ratioIds);
		metricsAdjusted = calculatorAccountSampleData.copy(metricsInitial);
		// YoY
		setScreeningYoY(metricIds);
		if (!alignType.equals("no-alignment")) {
			// align ratio data
			calculatorAccountSampleData.alignRatioDataNaN(ratioIds, metricsAdjusted, alignType.equals("align-uniform")); 
		}
	}
	
	@Override
	public void screenAvg(List<String> ratioIds) {
		// get list of metrics ids
		List<String> metricIds = calculatorAccountSampleData.getMetricList(ratioIds);
		// avg
		setScreeningAvg(metricIds);
		setScreeningOther(metricIds);
		// samples
		setSamples();
		// re-set metrics data due to eliminations for final samples
		setMetricsFinal();
	}
	
	/**
	 * Columns per entity, in insertion order: TOTAL ("x" if eliminated), MANUAL, the other screens
	 * (raw screen value when not accepted), then rejected averages per metric. An entity without a
	 * screeningManual entry is not rejected by hand. Every screened entity must be in
	 * sampleInitial, or a NullPointerException follows.
	 */
	@Override
	public Map<String, Map<String, Object>> getEliminationMatrix() {
		Map<String, Map<String, Object>> mtrx = new LinkedHashMap<String, Map<String,Object>>();
		//
		for (String entityid: sampleInitial) {
			mtrx.put(entityid, new LinkedHashMap<>());
			mtrx.get(entityid).put("TOTAL", sampleFinal.contains(entityid) ? "" : "x");
		}
		for (String entityid: sampleInitial) {
			mtrx.get(entityid).put("MANUAL", screeningManual.containsKey(entityid) && screeningManual.get(entityid) ? "x" : "");	// manual criteria 1st
		}
		for (String screenid: screeningOther.keySet()) {	
			Map<String, Double> screens = screeningOther.get(screenid);	// screening values
			for (String entityid: screens.keySet()) {
				Double screen = screens.get(entityid);
				mtrx.get(entityid).put(screenid, screen.equals(VALUE_ACCEPT_AGG) ? "" : screen);
			}
		}
		for (String entityid: screeningAvg.keySet()) {
			Map<String, Object> screens = screeningAvg.get(entityid);	// screening values
			for (String accname: screens.keySet()) {
				mtrx.get(entityid).put(accname, screens.get(accname));
			}
		}
		return mtrx;
	}
	
	/**
	 * Per screen, {entities rejected by it, entities rejected by it and by no earlier screen}. The
	 * order is MANUAL, NAN, MISSING, NEG_OPI, then average metrics entity by entity. For example,
	 * an entity rejected by MANUAL and NAN gives MANUAL [1, 1] and NAN [1, 0].
	 */
	@Override
	public Map<String, List<Double>> getEliminationCount() {
		Map<String, List<Double>> count = new LinkedHashMap<String, List<Double>>();
		// counts per screen: {rejected by the screen, rejected first by the screen}
		Double n1 = 0.0;
		Set<String> entityRejected = new LinkedHashSet<>();
		for (String entityid: screeningManual.keySet()) {
			Boolean isRejected = screeningManual.get(entityid);
			if (isRejected) {n1 += 1; entityRejected.add(entityid);}
		}
		Double n2 = n1;
		count.put("MANUAL", Arrays.asList(n1, n2));
		//
		for (String screenid: screeningOther.keySet()) {	
			n1 = 0.0; n2 = 0.0;
			Map<String, Double> screens = screeningOther.get(screenid);	// screening values
			for (String entityid: screens.keySet()) {
				Double screen = screens.get(entityid);
				if (!screen.equals(VALUE_ACCEPT_AGG)) {
					n1 += 1;
					if (!entityRejected.contains(entityid)) {
						n2 += 1; entityRejected.add(entityid);
					}
				}
			}
			count.put(screenid, Arrays.asList(n1, n2));
		}
		//
		for (String entityid: screeningAvg.keySet()) {
			Map<String, Object> screens = screeningAvg.get(entityid);	// screening values
			for (String screenid: screens.keySet()) {
				if (screens.containsKey(screenid)) {
					if (!count.containsKey(screenid)) 
						count.put(screenid, Arrays.asList(0.0, 0.0));
					List<Double> _count = count.get(screenid);
					Object v = screens.get(screenid);
					if (!v.equals("")) {
						_count.set(0, _count.get(0) + 1);
						if (!entityRejected.contains(entityid)) {
							_count.set(1, _count.get(1) + 1);
							entityRejected.add(entityid);
						}
					}
				} 
			}
		}
		//
		for (String screenid: isEnabledAvg.keySet()) {
			if (!count.containsKey(screenid)) {
				count.put(screenid, Arrays.asList(0.0, 0.0));
			}
		}
		//
		return count;
	}
	
	/**
	 * One cell per period per entity. A cell stays empty while every metric accepts that period.
	 * Otherwise it shows the first non-accepting metric in screeningYoY order, with its value from
	 * metricsInitial. Later metrics fill only empty cells, and iteration stops at the shorter of
	 * the two value lists.
	 */
	@Override
	public Map<String, List<Object>> getMissingDataMatrix() {
		Map<String, List<Object>> mtrx = new LinkedHashMap<String, List<Object>>();	
		//
		for (String metricId: screeningYoY.keySet()) {
			String _metricId = converterMetrics.getMetricNameGF(metricId);
			// Falls back to the ratio name when the id is not a known metric name.
			if (_metricId.equals(MetricNameGF.UNDEF.getId())) _metricId = converterMetrics.getRatioNameGF(metricId);
			Map<String, IAccount> sampleScrn = screeningYoY.get(metricId).getSample();
			// metricsInitial must still hold every metric screened by screenYoY. Replacing it
			// afterwards can leave an id missing here.
			Map<String, IAccount> sampleAcnt = metricsInitial.get(metricId).getSample();
			int i;
			for (String entityid: sampleScrn.keySet()) {
				if (!mtrx.containsKey(entityid)) {
					mtrx.put(entityid, new ArrayList<Object>());
				}
				List<Object> data = mtrx.get(entityid);
				Iterator<Double> valuesScrn = sampleScrn.get(entityid).getValues().iterator();
				Iterator<Double> valuesAcnt = sampleAcnt.get(entityid).getValues().iterator();
				i = 0;
				while (valuesScrn.hasNext() && valuesAcnt.hasNext()) {
					Double vScrn = valuesScrn.next();
					Double vAcnt = valuesAcnt.next();
					if (i >= data.size()) {
						// Decimal places follow magnitude: 1234.5 gets 0, 3.14 gets 1 and 0.0456
						// gets 2.
						data.add(vScrn.equals(VALUE_ACCEPT) ? "" : _metricId + ": " + (vAcnt == null || vAcnt.equals(Double.NaN) ? "NaN" : FormatUtils.format(vAcnt, Math.abs(vAcnt) >= 10 ? 0 : (Math.abs(vAcnt) >= 1 ? 1 : 2))));
					} else if (data.get(i).equals("") && !vScrn.equals(VALUE_ACCEPT)) {
						data.set(i, _metricId + ": " + (vAcnt == null || vAcnt.equals(Double.NaN) ? "NaN" : FormatUtils.format(vAcnt, Math.abs(vAcnt) >= 10 ? 0 : (Math.abs(vAcnt) >= 1 ? 1 : 2))));
					}
					i++;
				}
			}
		}
		return mtrx;
	}
	
	@Override
	public Map<String, Double> getScreenRangeMinAvg() {
		return screenRangeMinAvg;
	}
	
	@Override
	public Map<String, Double> getScreenRangeMaxAvg() {
		return screenRangeMaxAvg;
	}
	
	@Override
	public Map<String, Double> getScreenRangeMinYoY() {
		return screenRangeMinYoY;
	}
	
	@Override
	public Map<String, Double> getScreenRangeMaxYoY() {
		return screenRangeMaxYoY;
	}
	
	@Override
	public Map<String, Boolean> getScreeningManual() {
		return screeningManual;
	}
	
	@Override
	public Map<String, Boolean> isEnabledYoY() {
		return isEnabledYoY;
	}
	
	@Override
	public Map<String, Boolean> isEnabledAvg() {
		return isEnabledAvg;
	}
	
	@Override
	public Map<String, IAccountSample> getScreeningYoY() {
		return screeningYoY;
	}
	
	@Override
	public Map<String, Map<String, Object>> getScreeningAvg() {
		return screeningAvg;
	}

	@Override
	public Set<String> getSampleInitial() {
		return sampleInitial;
	}

	@Override
	public Set<String> getSampleFinal() {
		return sampleFinal;
	}

	@Override
	public Set<String> getSampleEliminated() {
		return sampleEliminated;
	}

	@Override
	public Map<String, IAccountSample> getMetricsInitial() {
		return metricsInitial;
	}

	@Override
	public Map<String, IAccountSample> getMetricsAdjusted() {
		return metricsAdjusted;
	}

	@Override
	public Map<String, IAccountSample> getMetricsFinal() {
		return metricsFinal;
	}	

	// ****************************************
	// CONTROLLERS = get / set internal data
	// ****************************************
	private void setScreeningYoY(List<String> metricIds) {
		screeningYoY.clear();
		// All adjusted metrics are screened, not only those used by the ratios; the MISSING code
		// applies only to the latter.
		for (String metricId: metricsAdjusted.keySet()) {
			IAccountSample account = metricsAdjusted.get(metricId);
			IAccountSample _account = account.copy(); 
			screeningYoY.put(metricId, _account);
			Map<String, IAccount> sample = account.getSample();
			Map<String, IAccount> _sample = _account.getSample();
			for (String entityid: sample.keySet()) {
				IAccount child = sample.get(entityid);
				IAccount _child = child.copy();
					List<Double> values = child.getValues();
					List<Double> valuesAdj = new ArrayList<Double>();
					List<Double> _values = new  ArrayList<Double>();
					Double vminYoY = screenRangeMinYoY.get(metricId);
					for (Double value: values) {
						Double _value = VALUE_ACCEPT;
						// Double.equals compares bit patterns, so NaN equals NaN here, whereas
						// value == Double.NaN would always be false. A null or NaN value is marked
						// MISSING only for metrics used by the requested ratios.
						if ((value == null || value.equals(Double.NaN)) && metricIds.contains(metricId)) {
							_value = VALUE_MISSING;
						} else if (
								(isEnabledYoY.containsKey(metricId) && isEnabledYoY.get(metricId)) && // check on enabled options
								!(vminYoY.equals(Double.NaN)) && value <= vminYoY	// check on defined threshold & screening
						) { 
							// A value equal to the YoY minimum is rejected, since the test is <=.
							// The threshold is read only for enabled metrics, so each of them
							// needs an entry; a NaN entry disables the bound.
							_value = VALUE_REJECT;
						}
						_values.add(_value);	// save screening value
						valuesAdj.add(_value.equals(VALUE_ACCEPT) ? value : Double.valueOf(Double.NaN)); // save origin value if screening-value = ACCEPT
					}
					// Writes NaN into metricsAdjusted for every MISSING or REJECT period. The
					// average screen, the NAN and NEG_OPI screens and the final metrics all read
					// these blanked values.
					child.setValues(valuesAdj);	// !!! update value as NaN
					_child.setValues(_values);	// update value = screen-value
				_sample.put(entityid, _child);
			}
		}
	}
	
	private void setScreeningAvg(List<String> metricIds) {
		screeningAvg.clear();
		for (String metricId: isEnabledAvg.keySet()) {
			if (metricsAdjusted.containsKey(metricId)) {
					IAccountSample account = metricsAdjusted.get(metricId);	
					Map<String, IAccount> sample = account.getSample();
					for (String entityid: sample.keySet()) {
						IAccount child = sample.get(entityid);
						if (!screeningAvg.containsKey(entityid)) {
							screeningAvg.put(entityid, new LinkedHashMap<String, Object>());
						}
						Map<String, Object> screen = screeningAvg.get(entityid);
						Double vminAvg = screenRangeMinAvg.get(metricId);
						Double vmaxAvg = screenRangeMaxAvg.get(metricId);
						Double valueAvg = child.avg();
						// Both bounds are inclusive, so an average equal to min or max is
						// rejected. A NaN bound is skipped, and an enabled metric needs entries in
						// both range maps.
						if ( // reject if the average is missing or outside the defined min/max range
								isEnabledAvg.get(metricId) && 
								(
									valueAvg == null || valueAvg.equals(Double.NaN) ||	// 1st filter
									(!(vminAvg.equals(Double.NaN)) && valueAvg <= vminAvg)	||	// check on defined threshold & screening
									(!(vmaxAvg.equals(Double.NaN)) && valueAvg >= vmaxAvg)		// check on defined threshold & screening
								)
						) { 
							// An empty string marks a missing or NaN average. setSamples still treats it as a
							// rejection, while getEliminationCount does not count it.
							screen.put(metricId, valueAvg == null || valueAvg.equals(Double.NaN) ? "" : valueAvg);	// save rejected average (empty if null or NaN)
						}
					}
			}
		}
	}
	
	private void setScreeningOther(List<String> metricIds) {
		// Rebuilt on every screenAvg call and null until then, so getEliminationMatrix and
		// getEliminationCount need screenAvg to have run.
		screeningOther = new LinkedHashMap<String, Map<String, Double>>();
		screeningOther.put("NAN", new LinkedHashMap<String, Double>());
		screeningOther.put("MISSING", new LinkedHashMap<String, Double>());
		screeningOther.put("NEG_OPI", new LinkedHashMap<String, Double>());
		for (String screenid: isEnabledAvg.keySet()) {	
			if (screeningOther.containsKey(screenid)) {
				Double vmax = screenRangeMaxAvg.get(screenid);
				if (screenid.equals("NAN")) {
					IScreen screen = new ScreenMissingData();
					// The NAN screen always runs when its key is in isEnabledAvg, with a null
					// threshold when disabled or unset. MISSING and NEG_OPI keep an empty map in
					// that case.
					if (!(vmax.equals(Double.NaN)) && isEnabledAvg.get("NAN")) {
						screeningOther.put(screenid, screen.screen(metricIds, metricsAdjusted, null, vmax));
					} else {
						screeningOther.put(screenid, screen.screen(metricIds, metricsAdjusted, null, null));
					}
				} else if (screenid.equals("MISSING") && !(vmax.equals(Double.NaN)) && isEnabledAvg.get("MISSING")) {
					IScreen screen = new ScreenMissingData();
					// MISSING reads metricsInitial, so it sees only gaps in the source data and
					// not values blanked by YoY screening. NAN and NEG_OPI read metricsAdjusted.
					screeningOther.put(screenid, screen.screen(metricIds, metricsInitial, null, vmax));
				} else if (screenid.equals("NEG_OPI") && !(vmax.equals(Double.NaN)) && isEnabledAvg.get("NEG_OPI")) {
					IScreen screen = new ScreenNegEBITCount();
					screeningOther.put(screenid, screen.screen(metricIds, metricsAdjusted, null, vmax));
				}
			}
		}
	}
	
	private void setSamples() {
		sampleInitial.clear(); sampleFinal.clear(); sampleEliminated.clear();
		for (IAccountSample account: metricsInitial.values()) {
			for (String entityid: account.getSample().keySet()) {
				// sampleInitial is the union of entities across all initial metrics, in order of
				// first appearance.
				if (!sampleInitial.contains(entityid)) sampleInitial.add(entityid);
			}
		}
		for (String entityid: screeningAvg.keySet()) {
			// Only entities keyed in screeningAvg are checked, so the manual and other screens
			// eliminate only those. Any entry, even an empty one, rejects.
			boolean isRejected = screeningAvg.get(entityid).size() > 0 || (screeningManual.containsKey(entityid) && screeningManual.get(entityid));
			for (String screenid: screeningOther.keySet()) {	
				Map<String, Double> screens = screeningOther.get(screenid);	// screening values
				if (screens.containsKey(entityid) && !screens.get(entityid).equals(IScreeningDCA.VALUE_ACCEPT_AGG)) {
					isRejected = true;
					break;
				}
			}
			if (isRejected) sampleEliminated.add(entityid);
		}
		for (String entityid: sampleInitial) {
			if (!sampleEliminated.contains(entityid)) sampleFinal.add(entityid);
		}	
	}
	
	private void setMetricsFinal() {
		metricsFinal.clear();
		for (String accname: metricsAdjusted.keySet()) {
			IAccountSample account = metricsAdjusted.get(accname);
			IAccountSample _account = account.copy(); 
			metricsFinal.put(accname, _account);
			Map<String, IAccount> sample = account.getSample();
			Map<String, IAccount> _sample = _account.getSample();
			// The copy's sample is emptied and refilled with copies of final entities only. A
			// metric with no final entity stays in the map with an empty sample.
			_sample.clear();
			for (String entityid: sample.keySet()) {
				if (sampleFinal.contains(entityid)) {
					IAccount child = sample.get(entityid);
					IAccount _child = child.copy();
					_sample.put(entityid, _child);
				}
			}
		}
	}

}

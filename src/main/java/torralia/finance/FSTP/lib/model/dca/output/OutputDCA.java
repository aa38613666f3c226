/*
 * Turns DCA calculator and screening results into row lists for tabular output, with text labels
 * and Double or text cells. rangesToArray is the main path: for each requested ratio it writes a
 * header row, one row per statistic and, for the "rng-standard" and "rng-detailed" keys, a sorted
 * block of per-entity rows. setHeader, setRanges, addSampleData and addAccountData are protected
 * hooks a subclass can override to change the column layout. The other methods flatten screening
 * matrices and validator findings into entity-keyed rows, and fmtValue turns null, NaN and
 * infinities into text.
 */
package torralia.finance.FSTP.lib.model.dca.output;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ISorterAccountSample;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputMetrics;
import torralia.finance.FSTP.iLib.model.dca.validator.IValidatorDCA;
import torralia.finance.FSTP.lib.fsa.calculator.sample.SorterAccountSample;
import torralia.finance.FSTP.lib.model.dca.validator.ValidatorDCA;

import jkr.core.utils.converter.TableConverter;

public class OutputDCA implements IOutputDCA {

	/**
	 * Supplies display names for ratio and metric ids.
	 */
	protected IOutputMetrics outputMetrics = new OutputMetrics();

	/**
	 * Orders the entity ids within each sample block.
	 */
	protected ISorterAccountSample	sorterAccountSample = new SorterAccountSample();

	@Override
	public List<List<Object>> rangesToArray(ICalculatorDCA calculator, List<String> ratioIds, String key, Map<String,Object> sortParams) {
		Map<String,IAccountSample> metrics = calculator.getRatios();
		List<List<Object>> out = new ArrayList<>();
		// An empty id list, or an empty first id, produces no rows at all.
		if (ratioIds.size() == 0 || !(ratioIds.get(0) instanceof String) || ratioIds.get(0).equals("") ) {return out;}  

		// The optional "sort-ref-metric" id lets every ratio block be ordered by one shared
		// reference ratio; without it each ratio is sorted by itself.
		String sortRefMetricId = (String)sortParams.get("sort-ref-metric");
		IAccountSample sortRefMetric = sortRefMetricId == null ? null : metrics.get(sortRefMetricId);
		for (String ratioId:ratioIds) {
			IAccountSample metric = metrics.get(ratioId);
			this.setHeader(out,ratioId, key, metric);
			this.setRanges(out,key,metric);
			// Other keys produce only the header and statistic rows.
			if (key.equals("rng-standard") || key.equals("rng-detailed")) {
				this.addSampleData(out,metric, key,sortParams,sortRefMetric);
			}		
		}
		return out;
	}
	
	@Override
	public List<List<Object>> screeningYoYToArray(IScreeningDCA screening) {
		List<List<Object>> out = new ArrayList<>();
		
		Map<String,List<Object>> screens = screening.getMissingDataMatrix();

		// One row per entity: its id followed by its missing-data matrix entries in order.
		for (String entityid:screens.keySet()) {
			List<Object> row = new ArrayList<>();
			row.add(entityid);
			for (Object vi:screens.get(entityid)) {
				row.add(vi);
			}
			out.add(row);
		}
		
		return out;
	}	

	@Override
	public List<List<Object>> eliminationMatrixToArray(IScreeningDCA screening) {
		List<List<Object>> out = new ArrayList<>();
		if (screening == null) {return out;}
		Map<String,Map<String,Object>> eliminationMtrx = screening.getEliminationMatrix();
		List<String> screenids = new ArrayList<>(screening.isEnabledAvg().keySet());
		// Inserting MANUAL and then TOTAL at index 0 gives the column order TOTAL, MANUAL, then
		// the screen ids; cells an entity lacks become empty strings.
		screenids.add(0,"MANUAL");screenids.add(0,"TOTAL");
		for (String entityid:eliminationMtrx.keySet()) {
			List<Object> row = new ArrayList<>();
			row.add(entityid);
			Map<String,Object> screens = eliminationMtrx.get(entityid);
			for (String screenid:screenids) {
				row.add(screens.containsKey(screenid) ? screens.get(screenid) : "");
			}
			out.add(row);
		}
		
		return out;
	}	
	
	@Override
	public List<List<Double>> eliminationCountToArray(IScreeningDCA screening) {
		List<List<Double>> out = new ArrayList<>();
		Map<String,List<Double>> count = screening.getEliminationCount();
		// Each screen contributes one list, in key order, before TableConverter.transposeList
		// builds the result with a fill value of 0.0.
		for (String screenid:count.keySet()) {
			out.add(count.get(screenid));
		}
		return TableConverter.transposeList(out,0.0);
	}		
	
	@Override
	public List<List<Object>> missingDataToArray(ICalculatorDCA calculator, List<String> ratioIds) {
		IValidatorDCA validator = new ValidatorDCA();
		Map<String,Map<Integer,String>> acconts = validator.getMissingAccounts(calculator.getAccountsInitial(),ratioIds);

		return missingDataToArray(acconts);
	}

	@Override
	public List<List<Object>> zeroDataToArray(ICalculatorDCA calculator) {
		IValidatorDCA validator = new ValidatorDCA();
		Map<String,Map<Integer,String>> acconts = validator.getZeroAccounts(calculator.getAccountsInitial());

		return missingDataToArray(acconts);
	}

	@Override
	public List<List<Object>> ebitDataToArray(ICalculatorDCA calculator) {
		IValidatorDCA validator = new ValidatorDCA();
		// Unlike the missing and zero checks, which read the initial accounts, this one reads the
		// final accounts; all three share one layout.
		Map<String,Map<Integer,String>> acconts = validator.getEBITAccounts(calculator.getAccountsFinal());

		return missingDataToArray(acconts);
	}
	
	/**
	 * Lays out entity to fiscal-year index to text as a grid: column 0 holds the entity id and
	 * year fy sits in column fy+1. The width comes from the largest fy over all entities, so keys
	 * {0,2} give three year cells and year 2 lands at index 3. Rows are sorted by entity id, and
	 * unfilled cells stay empty.
	 */
	private List<List<Object>> missingDataToArray(Map<String,Map<Integer,String>> accounts) {
		List<List<Object>> out = new ArrayList<>();
		
		int nrows = 0;
		for (String entityid:accounts.keySet()) {
			Map<Integer,String> _missing = accounts.get(entityid);
			for (int fy:_missing.keySet()) {
				nrows = Math.max(nrows, fy + 1);				
			}
		}
		List<String> entityids = new ArrayList<>(accounts.keySet());
		Collections.sort(entityids);

		for (String entityid:entityids) {
			List<Object> row = new ArrayList<>();
			row.add(entityid);
			for (int i=0;i<nrows;i++) {row.add("");}
			Map<Integer,String> missing = accounts.get(entityid);
			for (int fy:missing.keySet()) {
				row.set(fy+1,missing.get(fy));
			}
			out.add(row);
		}

		return out;
	}
	
	protected void setHeader(List<List<Object>> out,String ratioId, String key, IAccountSample metric) {
		List<Object> header = new ArrayList<>();
		header.add(this.outputMetrics.getRatioNameGF(ratioId));
		if (key.equals("rng-detailed")) 	{header.add("format");}
		else if (key.equals("rng-standard")){header.add(""); }
		List<String> keysAvg = metric.getAvgStatsKeys();
		int i = 0;
		for (String keyAvg:keysAvg) {
			// Only the first average column is shown unless the key is rng-standard or
			// rng-detailed; setRanges applies the same rule so data cells line up.
			if (i==0 || key.equals("rng-standard") || key.equals("rng-detailed")) {header.add(keyAvg);} i++;
		}
		List<String> periods = metric.getPeriods();
		for (String period:periods) {
			header.add(period);		
		}
		out.add(header);
	}

	protected void setRanges(List<List<Object>> out,String key, IAccountSample metric) {
		Map<String, List<Double>> stats = metric.getValuesStats();
		Map<String, Map<String, Double>> statsAvg = metric.getValuesAvgStats();
		for (String statkey:stats.keySet()) {
			List<Object> row = new ArrayList<>();
			// Three spaces indent statistic rows under the ratio name.
			row.add("   "+statkey);
			// Detailed output puts x.xx in the format column, standard output leaves it blank, and
			// other keys have no such column.
			if (key.equals("rng-detailed")) 	{row.add("x.xx");}
			else if (key.equals("rng-standard")){row.add(""); }
			out.add(row);
			Map<String, Double> valuesAvg = statsAvg.get(statkey);

			int i = 0;
			for (Double vi:valuesAvg.values()) {
				if (i==0 || key.equals("rng-standard") || key.equals("rng-detailed")) {row.add(this.fmtValue(vi));} i++;
			}
			List<Double> values = stats.get(statkey);
			for (Double vi:values) {row.add(this.fmtValue(vi));}
		}
	}


	/**
	 * Writes a sub-header, then one row per entity in sorted order and, for detailed output, one
	 * row per child account beneath it.
	 */
	protected void addSampleData(List<List<Object>> out, IAccountSample metric, String key, Map<String,Object> sortParams, IAccountSample metricRef) {
		List<Object> header = new ArrayList<>();
		header.add("Abbreviation");header.add((key.equals("rng-standard"))?"Company Name":"");
		out.add(header);

		// A missing "sort-avg-metric" or "sort-type" entry throws a NullPointerException here, so
		// both must be present in sortParams.
		String avgType = (sortParams.get("sort-avg-metric")).toString().trim();
		String sortType = (sortParams.get("sort-type")).toString().trim(); 
		@SuppressWarnings("unchecked")
		Map<String,Boolean> sortOrderTypes = (Map<String,Boolean>)sortParams.get("sort-order");
		// Name sorts are always ascending; otherwise the direction comes from the sort-order map
		// under the reference metric's id if one is given, else under this metric's id.
		boolean sortOrderInc = sortType.equals("sort-by-names") ? true : (metricRef == null ? sortOrderTypes.get(metric.getId()) : sortOrderTypes.get(metricRef.getId()));
		List<String> entityIdsSorted = this.sorterAccountSample.getEntityIdSorted(metric, avgType, sortType, sortOrderInc, metricRef);
		
		Map<String,IAccount> sample = metric.getSample();
		
		Map<String,String> entitynames = metric.getEntityNames();
		
		for (String entityId:entityIdsSorted) {
			IAccount _account = sample.get(entityId);
			// In standard output the format column carries the company name; otherwise it reads
			// x.xx.
			this.addAccountData(out, _account,entityId,entityId,(key.equals("rng-standard"))?entitynames.get(entityId):"x.xx",key);
			if (key.equals("rng-detailed")) {
				// Each child account is listed under its display name, formatted x,xxx, which
				// addAccountData indents.
				for (IAccount _child:_account.getChildList()) {
					String metricId = this.outputMetrics.getMetricNameGF(_child.getId());
					this.addAccountData(out, _child, entityId,metricId,"x,xxx",key);
				}
			}
		}		

	}	
	
	protected void addAccountData(List<List<Object>> out, IAccount account,String entityId, String metricId, String fmt, String key) {
		List<Object> row = new ArrayList<>();
		// Child rows (format x,xxx) are indented three spaces beneath their entity row.
		row.add((fmt.equals("x,xxx") ? "   " : "")+metricId);
		row.add(fmt);
		out.add(row);
		Map<String, Double> valuesAvg = account.getValuesAvg();
		// Every average is written, followed by every period value in list order.
		for (Double vi:valuesAvg.values()) {row.add(fmtValue(vi));}
		List<Double> values = account.getValues();
		for (Double vi:values) {row.add(fmtValue(vi));}
	}	
	
	/**
	 * Null and NaN become empty cells and infinities become "+infinity" or "-infinity"; finite
	 * values stay Doubles. Double.equals matches NaN with NaN, which == would not.
	 */
	protected Object fmtValue(Double v) {
		return v == null || v.equals(Double.NaN) ? "" : v.equals(Double.POSITIVE_INFINITY) ?  "+infinity" : v.equals(Double.NEGATIVE_INFINITY) ?  "-infinity" : v; 
	}
	
}

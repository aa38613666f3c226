/*
 * Builds one account sample per distinct account-name column from a grid with one row per ticker
 * and one column per account name and period. A first pass creates the samples. A second gives
 * every sample a child account for each non-empty ticker and records that ticker's entity name. A
 * third appends each cell to the matching child, skipping columns whose period is not included.
 * Periods from both sources pass through fmtPeriod so they compare as equal strings.
 */
package torralia.finance.FSTP.lib.fsa.factory.sample;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.factory.sample.IFactoryAccountSample;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputMetrics;
import torralia.finance.FSTP.lib.fsa.account.Account;
import torralia.finance.FSTP.lib.fsa.account.sample.AccountSample;
import torralia.finance.FSTP.lib.model.dca.output.OutputMetrics;

import jkr.core.utils.data.DateUtils;

public class FactoryAccountSample 

	implements IFactoryAccountSample {

	@Override
	public Map<String, IAccountSample> buildAccounts(Object[] tickers, Object[] entities, 
														Object[] accnames, Object[][] values, 
														Object[] periods, Map<String, Object> params) {
	
		IOutputMetrics converter = new OutputMetrics();
		
		Map<String, IAccountSample> accounts = new LinkedHashMap<String, IAccountSample>();
		
		// Both parameter lists must be present, since toString iterates them directly; NA-to-zero
		// names go through the converter before being compared with raw column names.
		List<String> na2zeroAccounts = toString((List<Object>)params.get("accounts-na-to-zero"), false);
		na2zeroAccounts = converter.convertMetricsGF(na2zeroAccounts);
		
		List<String> periodsIncl = toString((List<Object>)params.get("periods-included"), true);
		
		// Tick: accnames (sample = parent tick)
		
		int m = accnames.length;
		
		for (int j = 0; j < m; j++) {
		
			if (isEmpty(accnames, j))
				continue;
			
			String name = accnames[j].toString().trim();
				
			IAccountSample account = new AccountSample();
				
			account.setId(name);
			account.setName(name);
			account.setPeriods(periodsIncl);
				
			// A repeated account name keeps its first sample, and its later columns feed the same
			// children.
			if (!accounts.containsKey(name))
				accounts.put(name, account);
		}
		
		// Tick: tickers (sample = child ticks)
		
		int n = tickers.length;
		
		for (int i = 0; i < n; i++) {
			
			if (isEmpty(tickers, i))
				continue;
			
			String ticker = tickers[i].toString().trim();
			
			for (IAccountSample account : accounts.values()) {
				
				Map<String, IAccount> sample = account.getSample();
				
				if (!sample.containsKey(ticker)) {
					
					IAccount child = new Account(null, 0);
					
					child.setId(account.getId());
					child.setName(account.getName());
					
					sample.put(ticker, child);
				}
				
				// entities[i] must be non-null for each non-empty ticker; a repeated ticker reuses
				// its child and overwrites the entity name.
				account.getEntityNames().put(ticker, entities[i].toString().trim());
			}
		}
		
		// Tick the data
		
		for (int i = 0; i < n; i++) {
			
			boolean isPeriodIncl = true;
			
			for (int j = 0; j < m; j++) {
				
				// A null period keeps the previous column's decision, starting from included for
				// the first column of each row.
				if (periods[j] != null)
					isPeriodIncl = isPeriodIncl(periods[j], periodsIncl);
				
				if (isEmpty(tickers, i))
					continue;
				
				if (isEmpty(accnames, j))
					continue;
				
				if (!isPeriodIncl)
					continue;
				
				String ticker = tickers[i].toString().trim();
				String name = accnames[j].toString().trim();
				
				IAccountSample account = accounts.get(name);
				
				Map<String, IAccount> sample = account.getSample();
				IAccount child = sample.get(ticker);
				
				Double value = Double.NaN;

				// Non-numeric, null or missing cells stay NaN; Double.equals treats NaN as equal
				// to itself, so the check below catches them.
				try {
					value = ((Number)values[i][j]).doubleValue();
				} catch (Exception e) {
					
				}
				
				if (value.equals(Double.NaN) && (na2zeroAccounts != null) && na2zeroAccounts.contains(name))
					value = 0.0;
					
				// Each child's values follow the included columns in order, one entry per column.
				child.getValues().add(value);
			}
		}
		
		return accounts;
	}
	
	private boolean isEmpty(Object[] data, int i) {
		
		if ((data[i] == null) || (data[i].toString().trim().equals("")))
			return true;
		
		return false;
	}
	
	private List<String> toString(List<Object> x, boolean isPeriod) {
		
		List<String> _x = new ArrayList<String>();
		
		for (Object xi : x) {
			
			_x.add(isPeriod ? fmtPeriod(xi) : xi.toString().trim());
		}
		
		return _x;
	}
	
	private String fmtPeriod(Object period) {
		
		try {
			
			if (period instanceof Double) {
				
				// Doubles below 5000 are read as years, so 2015.0 gives "2015"; larger ones are
				// read as spreadsheet serial dates and formatted dd-MMM-yy.
				if ((Double)period < 5000) {
				
					return new Integer(((Double)period).intValue()).toString();
				} else {
					
					Date date = DateUtils.convertNumberExcelToDateJava((Double)period);
					
					return DateUtils.convertDateToString(date, "dd-MMM-yy");
				}
			}
				
			// Other objects are parsed as numbers and truncated, so "2015.0" gives "2015";
			// anything unparsable is returned trimmed, unchanged otherwise.
			Double year = Double.parseDouble(period.toString());
			return new Integer(year.intValue()).toString();
			
		} catch (java.lang.NumberFormatException e) {
			
			return period.toString().trim();
		}
	}

	private boolean isPeriodIncl(Object period, List<String> periodsIncl) {
		
		String _period = fmtPeriod(period);
		
		if (periodsIncl.contains(_period))
			return true;
		
		return false;
	}
}

/*
 * Flattens account trees into rows of cells for tabular output: a header row, then one row per
 * account, with child rows following each parent. The three public methods differ in their headers
 * and optional columns. Each one sends its top-level accounts to the recursive accountToArray,
 * which decides from the level maps how deep each branch expands. isBalanced flags a parent whose
 * children do not sum to it, and margin indents names by depth.
 */
package torralia.finance.FSTP.lib.fsa.converter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.IMetric;
import torralia.finance.FSTP.iLib.fsa.account.ratio.IRatio;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;
import torralia.finance.FSTP.iLib.fsa.converter.IConverterAccount;
import torralia.finance.FSTP.lib.fsa.account.Account;

import jkr.core.utils.data.FormatUtils;

public class ConverterAccount implements IConverterAccount{
	
	/**
	 * Tolerance per date: if the children's sum differs from the parent by more than this in
	 * absolute value, the account counts as not balanced.
	 */
	private Double balanceDelta = 1.0;	
	
	
	@Override
	public List<List<Object>> accountsToArray(IFinancialStatement fs, Map<String,Integer> levelsAccounts){
		
		List<List<Object>> out = new ArrayList<List<Object>>();
		IAccount root = fs.getRoot();
		// Sorts the statement's top-level children in place, so the tree itself is reordered and
		// rows follow the accounts' natural order.
		Collections.sort(root.getChildList());
		
		List<Object> header = new ArrayList<Object>();
		// Each digit 1 in the units becomes an apostrophe; for example, currency USD with units
		// 1000 gives USD'000.
		String units = fs.getCurrency() + ("" + fs.getUnits().intValue()).replace("1", "'");
		header.add(fs.getAgent().getName() + ": " + fs.getName() + " (" + units + ")");
		header.add("not balanced");
		header.add("level");		
		List<Date> dates = fs.getDates();
		for (Date date: dates){
			header.add(FormatUtils.format(date));
		}		
		out.add(header);		
		
		List<IAccount> accounts = root.getChildList();		
		for (IAccount account: accounts ){
			// The depth is looked up by name first, then by id; with neither, the default of 0
			// gives the account's row alone.
			int level = 0;
			if (levelsAccounts.containsKey(account.getName()))
				level = levelsAccounts.get(account.getName());
			else if (levelsAccounts.containsKey(account.getId()))
				level = levelsAccounts.get(account.getId());			
			int levelMax = level;			
			// Both map arguments are levelsAccounts, and periods is null, so rows get the balanced
			// column but no format or period-average columns.
			accountToArray(
					out, 
					account, 
					0, 
					0, 
					levelMax, 
					levelMax, 
					levelsAccounts,
					levelsAccounts,
					null,
					true,
					false,
					false);			
		}
		Collections.sort(fs.getRoot().getChildList());		
		return out;		
	}
	
	@Override
	public <A extends IAccount> List<List<Object>> accountsToArray(
			List<Date> dates,
			List<String> periods,
			Map<String, A> accounts, 
			Map<String, Integer> levelsMetric,
			Map<String, Integer> levelsAccount){
		
		List<List<Object>> out = new ArrayList<List<Object>>();
		
		List<Object> header = new ArrayList<Object>();
		header.add("Account Name");
		header.add("level");
		header.add("is metric");
		for (Date date: dates){
			header.add(FormatUtils.format(date));
		}
		
		for (String period: periods){
			header.add(period);
		}
		out.add(header);	
					
		for (A account: accounts.values() ){
			int levelMax = 0;
			// Unlike the statement method, depths here are looked up by id only, from the metric
			// or account map depending on the account's type.
			if (account instanceof IMetric)
				levelMax = levelsMetric.containsKey(account.getId()) ? levelsMetric.get(account.getId()) : 0;
			else
				levelMax = levelsAccount.containsKey(account.getId()) ? levelsAccount.get(account.getId()) : 0;					
			accountToArray(
					out, 
					account, 
					0, 
					0, 
					levelMax, 
					levelMax, 
					levelsMetric,
					levelsAccount, 
					periods,
					false,
					true,
					true);
		}		
		return out;		
	}		
	
	@Override
	public List<List<Object>> ratiosToArray(
			List<Date> dates,
			List<String> periods,
			Map<String, IRatio> ratios,  
			Map<String,Integer> levelsRatios,
			Map<String,Integer> levelsMetric,
			Map<String,Integer> levelsAccount){
		
		List<List<Object>> out = new ArrayList<List<Object>>();		
		
		List<Object> header = new ArrayList<Object>();
		header.add("Account Name");
		header.add("level");
		header.add("format");
		for (Date date: dates){
			header.add(FormatUtils.format(date));
		}
		for (String period: periods){
			header.add(period);
		}
		out.add(header);	
		
		for (IRatio ratio: ratios.values()){	
			int level = 0;
			if (levelsRatios.containsKey(ratio.getName()))
				level = levelsRatios.get(ratio.getName());
			else
			if (levelsRatios.containsKey(ratio.getId()))
				level = levelsRatios.get(ratio.getId());			
			
			// All limits are 0, so the ratio's own row has no children; numerator and denominator
			// are added below only when the ratio's level is at least 1.
			accountToArray(
					out, 
					ratio, 
					0, 
					0, 
					0, 
					0, 
					levelsMetric,
					levelsAccount,
					periods,
					false,
					true,
					true);
		
			if (level >= 1){
				
				List<IAccount> childs = ratio.getChildList();
				
				if (childs.size() == 2){
					IAccount ax = childs.get(0);
					IAccount ay = childs.get(1);
					// Depth is looked up by name, then id, then defaults to 0.
					int lx = levelsMetric.containsKey(ax.getName()) ? levelsMetric.get(ax.getName()) : 
						levelsMetric.containsKey(ax.getId()) ? levelsMetric.get(ax.getId()) : 
							0;
					int ly = levelsMetric.containsKey(ay.getName()) ? levelsMetric.get(ay.getName()) : 
						levelsMetric.containsKey(ay.getId()) ? levelsMetric.get(ay.getId()) : 
								0;
					
					// With accountLevel 1 and a limit of lx+1, the child expands only when lx > 0;
					// for lx=0 it shows as one row indented one step.
					accountToArray(
							out, 
							ax, 
							1, 
							1, 
							lx+1, 
							lx+1, 
							levelsMetric,
							levelsAccount,
							periods,
							false,
							true,
							true);
					accountToArray(
							out, 
							ay, 
							1, 
							1, 
							ly+1, 
							ly+1, 
							levelsMetric,
							levelsAccount,
							periods,
							false,
							true,
							true);
				}				
				else{
					// The ratio row has already been written; only the child rows are left out.
					System.out.println("Ratio " + ratio.getId() + " does not have two child elements: numerator and denominator");
				}
			}
		}		
		return out;		
	}	
	
// =========== private =======================================
	
	private void accountToArray(
			List<List<Object>> out,
			IAccount account,
			int rowLevel,
			int accountLevel,
			int parentLevelMax,
			int accountLevelMax,
			Map<String,Integer> levelsMetric,
			Map<String,Integer> levelsAccount,
			List<String> periods,
			boolean addBalanced,
			boolean addValuePeriod,
			boolean addFormat){
		
		List<Object> row = new ArrayList<Object>();
		// Columns in order: indented name, optional balance flag, row level, optional format, one
		// cell per value, then optional period averages; null and NaN become empty strings.
		row.add(margin(rowLevel) + account.getName());	
		
		if (addBalanced){
			boolean isBalanced = isBalanced(account);
			// A balanced account leaves the cell empty, and an unbalanced one shows 1.0.
			row.add( isBalanced ? "" : 1.0);
		}
		
		row.add(rowLevel);
		
		if (addFormat){
			if (account instanceof IRatio)
				row.add(((IRatio) account).getRatioFormat());
			else	
				row.add(account instanceof IMetric ? 1 : 0); 
		}
			
		List<Double> values = account.getValues();
		for (Double value: values){
			row.add( (value == null) || (value.equals(Double.NaN)) ?
					"" : 
						value);
		}
		
		if ( addValuePeriod && (periods != null) ){
			for (String period: periods){
				Double value = account.getValuesAvg(period);
				row.add( (value == null) || (value.equals(Double.NaN)) ?
						"" : 
							value);
			}
		}	
		out.add(row);
				
		// Children are expanded while accountLevel is below the limit; a top account with limit 2
		// whose descendants are neither metric nor standard shows itself, its children and its
		// grandchildren.
		if ( (accountLevelMax > 0) && (accountLevel < accountLevelMax) ){ 
			List<IAccount> childAccounts = account.getChildList();		
			for (IAccount child: childAccounts ){
				// Metric and standard children restart their own count at 0 with their own limit,
				// capped at parentLevelMax-1. parentLevelMax shrinks by one per row level, which
				// bounds how deep those restarts can reach.
				int _accountLevel = 0;
				int _accountLevelMax = accountLevelMax;
				if (child instanceof IMetric){
					// The limit is held per child, so a sibling that is neither metric nor
					// standard keeps the parent's limit.
					_accountLevelMax = levelsMetric.containsKey(child.getId()) ? 
							levelsMetric.get(child.getId()) : 0;
					_accountLevelMax = Math.min(parentLevelMax-1, _accountLevelMax);
				}
				else if (child.isStandard()){
					_accountLevelMax = levelsAccount.containsKey(child.getId()) ? 
							levelsAccount.get(child.getId()) : 0;
					_accountLevelMax = Math.min(parentLevelMax-1, _accountLevelMax);
				}
				else{
					// Other children continue the parent's count and limit.
					_accountLevel = accountLevel+1;
				}
				accountToArray(
						out, 
						child, 
						rowLevel+1, 
						_accountLevel, 
						parentLevelMax-1, 
						_accountLevelMax, 
						levelsMetric,
						levelsAccount,
						periods,
						addBalanced,
						addValuePeriod,
						addFormat);
			}			
		}
	}
	
	private boolean isBalanced(IAccount account){
		List<IAccount> childs = account.getChildList();		
		// A leaf has nothing to check against, so it counts as balanced.
		if (childs.size() == 0)
			return true;
		
		// A scratch account on the same statement accumulates children minus parent, one
		// difference per date.
		IAccount test = new Account(account.getFinancialStatement(), 0);
		for (IAccount child: childs){
			test.addValues(child.getValues(), 1.);
		}
		test.addValues(account.getValues(), -1.);
		
		for (Double vi: test.getValues()){
			if (Math.abs(vi) > balanceDelta)
				return false;
		}		
		return true;		
	}
	
	private String margin(int level){
		String margin = "";
		// Five spaces per level.
		for (int i = 0; i < level; i++)
			margin += "     ";
		return margin;
	}

}

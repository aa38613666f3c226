/*
 * Loads a balance sheet and a profit-and-loss statement, indexes their standard accounts by id in
 * one shared map, and projects and adjusts those accounts over a new date range. set() must run
 * before the other calls: it clears the map and the metrics, loads both statements and records the
 * smaller of their date counts. projectAccounts() first resizes every account tree to the new date
 * count, then applies the requested REPLACE, GR or ADD adjustment to each listed account, and
 * finally recomputes the derived accounts in a fixed order. Accounts asked for by id but not yet
 * present are created with zero values, attached to the matching statement and registered with the
 * metrics.
 */
package torralia.finance.FSTP.lib.fsa.calculator.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.adjustment.IAccountAdjustment;
import torralia.finance.FSTP.iLib.fsa.account.statement.FinancialStatementType;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;
import torralia.finance.FSTP.iLib.fsa.calculator.model.ICalculatorAccountingModel;
import torralia.finance.FSTP.lib.fsa.account.Account;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AccountAdd;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AccountGrowthRate;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AccountReplace;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentCash;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentFixedAssets;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentIntangibles;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentOCI;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentRetainedEarnings;
import torralia.finance.FSTP.lib.fsa.account.adjustment.AdjustmentTax;
import torralia.finance.FSTP.lib.fsa.calculator.CalculatorMetrics;

public class CalculatorAccountingModel implements ICalculatorAccountingModel {

	private IFinancialStatement BS;
	private IFinancialStatement PL;
	/**
	 * Id-to-account map shared by set(), getAccount() and every adjustment object; it is a
	 * LinkedHashMap, so iteration follows insertion order.
	 */
	private Map<String, IAccount> accounts;
	/**
	 * Reset to -1 by each set(); then it holds the smaller date count of the statements passed to
	 * it, e.g. BS with 5 dates and PL with 4 gives 4.
	 */
	private int firstPeriod = -1;
	/**
	 * Receives both statements and the tax rate in set() and each account created by getAccount();
	 * the ADD, tax, retained-earnings and cash adjustments are built with it.
	 */
	private ICalculatorMetrics calculatorMetrics = new CalculatorMetrics();
	private IAccountAdjustment accountAdd;
	private IAccountAdjustment accountReplace;
	private IAccountAdjustment accountGR;
	
	public CalculatorAccountingModel() {
		super();
		accounts = new LinkedHashMap<>();
		accountAdd = new AccountAdd(calculatorMetrics);
		accountReplace = new AccountReplace();
		accountGR = new AccountGrowthRate();
	}

	@Override
	public void set(IFinancialStatement BS, IFinancialStatement PL, Double taxRate) {
		// Clearing first stops accounts from an earlier set() from staying in the map; because PL
		// is loaded second, a PL account with the same id as a BS account replaces it.
		accounts.clear();
		calculatorMetrics.clear();
		firstPeriod = -1;
		if (BS!=null) {
			this.BS = BS;
			firstPeriod = BS.getDates().size();
			for (IAccount account:BS.getAccountsStandard().values()) {
				accounts.put(account.getId(), account);
			}
			this.calculatorMetrics.setBalanceSheet(BS);
		}
		if (PL!=null) {
			this.PL = PL;
			// If BS was null, firstPeriod is still -1, so PL's date count is taken as it is.
			this.firstPeriod = (firstPeriod<0) ? PL.getDates().size() : 
				Math.min(this.firstPeriod,PL.getDates().size());
			for (IAccount account:PL.getAccountsStandard().values()) {
				accounts.put(account.getId(), account);
			}
			this.calculatorMetrics.setProfitLoss(PL);
		}
		this.calculatorMetrics.setTaxRate(taxRate);
	}

	@Override
	public void adjustAccounts(List<String> accounts, List<String> names, List<List<Object>> values, 
			Map<String, String> adjType) {
		// The three lists are walked in lockstep, so the i-th id pairs with the i-th name and
		// value list; names and values must be at least as long as accounts, or next() throws
		// NoSuchElementException.
		Iterator<String> _names = names.iterator();
		Iterator<List<Object>> _values = values.iterator();
		for (String id : accounts) {
			String name = _names.next();
			List<Object> adjValues = _values.next();
			IAccount account = getAccount(id);
			// A null type, or any type other than REPLACE, GR or ADD, leaves the account
			// unchanged, but getAccount has already created it if it was missing.
			valuesAdjustment(account, name, adjValues, adjType.get(id));
		}
	}

	@Override
	public void projectAccounts(List<String> accounts, List<String> names, List<List<Object>> values, 
			Map<String, String> projType, List<Date> dates) {

		int n = dates.size();
		if (BS != null) {
			// Dates are replaced first so that every account in both trees has exactly n values
			// before any adjustment reads them.
			BS.setDates(dates);
			projectConst(BS.getRoot(), n);
		}
		if (PL != null) {
			PL.setDates(dates);
			projectConst(PL.getRoot(), n);
		}

		Iterator<String> _names = names.iterator();
		Iterator<List<Object>> _values = values.iterator();
		for (String id : accounts) {
			String name = _names.next();
			List<Object> accValues = _values.next();
			IAccount account = getAccount(id);
			valuesAdjustment(account, name, accValues, projType.get(id));
		}
	    // Derived accounts are recomputed only after all listed projections, so they read the
	    // projected inputs.
	    derivedAccountsAdjustment();
	}

	@Override
	public IFinancialStatement getBalanceSheet() {
		return BS;
	}

	@Override
	public IFinancialStatement getProfitAndLoss() {
		return PL;
	}
	
    /**
     * Recursively brings every account under the node to n values: extra trailing values are
     * removed, a shorter non-empty list is extended by repeating its last value, and an empty list
     * is filled with n zeros. For example, [1,2,3] becomes [1,2,3,3,3] with n=5 and [1,2] with
     * n=2.
     */
    private void projectConst(IAccount account, int n) {
		List<Double> values = account.getValues();
		int m = values.size();
		if (m>n) {
			// Removes from the end so the remaining indices stay valid while the list shrinks.
			for (int i=m-1; i>=n; i--) {
				values.remove(i);
			}
		} else if (m!=0) {
			Double vlast = values.get(m-1);
			List<Double> _values = new ArrayList<Double>(); 
			for (int i = m; i<n; i++) _values.add(vlast);
			account.appendValues(_values, true);
		} else {
			setValues(account, 0d, n);
		}
		for (IAccount child:account.getChildList()) {
			projectConst(child, n);
		}
	}
    
	/**
	 * The type is matched ignoring case; a null account is skipped for every type.
	 */
	private void valuesAdjustment(IAccount account, String name, List<Object> valuesAdj, String type) {
		if (type!=null) {
			if (type.equalsIgnoreCase("REPLACE") && account!=null) {
				// replace existing values
				accountReplace.adjust(account, name, valuesAdj, accounts);
			} else if (type.equalsIgnoreCase("GR") && account!=null) {
				// adjust values by growth rate
				accountGR.adjust(account, name, valuesAdj, accounts);
			} else if (type.equalsIgnoreCase("ADD") && account!=null) {
				// add values
				accountAdd.adjust(account, name, valuesAdj, accounts);
			}
		}
	}
	
	/**
	 * Each derived adjustment gets its account (created if absent), firstPeriod and the shared
	 * map; they run in the order fixed assets, intangibles, tax, retained earnings, OCI, then
	 * cash.
	 */
	private void derivedAccountsAdjustment() {
		// Fixed assets adjustment
		IAccount fixed = getAccount(AccountName.ASSETS_FIXED.getId());
		IAccountAdjustment fixedAdj = new AdjustmentFixedAssets();
		fixedAdj.derive(fixed, firstPeriod, accounts);
		// Intangibles adjustment
		IAccount intan = getAccount(AccountName.INTANGIBLES.getId());
		IAccountAdjustment intanAdj = new AdjustmentIntangibles();
		intanAdj.derive(intan, firstPeriod, accounts);
		// income tax adjustment
		IAccount tax = getAccount(AccountName.TAX_INCOME_CURRENT.getId());
		IAccountAdjustment taxAdj = new AdjustmentTax(calculatorMetrics);
		taxAdj.derive(tax, firstPeriod, accounts);
		// Retained earnings adjustment
		IAccount re = getAccount(AccountName.RETAINED_EARNINGS.getId());
		IAccountAdjustment reAdj = new AdjustmentRetainedEarnings(calculatorMetrics);
		reAdj.derive(re, firstPeriod, accounts);
		// OCI adjustment
		IAccount oci = getAccount(AccountName.OCI.getId());
		IAccountAdjustment ociAdj = new AdjustmentOCI();
		ociAdj.derive(oci, firstPeriod, accounts);
		// Cash and cash equivalents adjustment
		IAccount cash = getAccount(AccountName.CASH.getId());
		IAccountAdjustment cashAdj = new AdjustmentCash(calculatorMetrics);
		cashAdj.derive(cash, firstPeriod, accounts);
	}
	
	/**
	 * If the statement type is neither BS nor PL, or that statement was never set, the new account
	 * has no statement and no values, but it is still cached and registered with the metrics.
	 */
	private IAccount getAccount(String id) {
		IAccount account = accounts.get(id);
		if (account==null) {
			AccountName accountName = AccountName.getAccountName(id);
			IFinancialStatement fs;
			fs= (accountName.getType().equals(FinancialStatementType.BS)) ? BS : 
				(accountName.getType().equals(FinancialStatementType.PL)) ? PL : null;
			account = new Account(fs, accountName, 0);
			if (fs!=null) {
				// The new account is zero-filled to the statement's current date count so that it
				// lines up with its sibling accounts.
				setValues(account, 0d, fs.getDates().size());
				fs.getRoot().addChild(account);
				fs.addAccountStandard(account);
			}
			accounts.put(id, account);
			calculatorMetrics.addAccount(account);
			return account;
		}
		return account;
	}
    
    private void setValues(IAccount account, Double c, int n) {
		account.setValues(valueList(c, n));
	}
	
	/**
	 * Builds a new list holding n copies of c; an n of zero or less gives an empty list.
	 */
	private List<Double> valueList(Double c, int n) {
		List<Double> values = new ArrayList<>();
		for (int i = 0; i<n; i++) values.add(c);
		return values;
	}
}

/*
 * Builds named financial metrics and ratios, one value per period, from the accounts of a balance
 * sheet, profit and loss statement and cash flow statement. The statement setters and addAccount
 * fill a shared account map. calculateMetrics then builds each metric as a weighted,
 * period-by-period sum of accounts and of metrics built before it, and caches the result.
 * calculateRatios divides pairs of cached metrics. Callers set the statements (a balance sheet is
 * needed for its units), optionally the tax rate, then call calculateMetrics before
 * calculateRatios; clear empties the caches so a new run recomputes.
 */
package torralia.finance.FSTP.lib.fsa.calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.IMetric;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.IRatio;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;
import torralia.finance.FSTP.lib.fsa.account.metrics.Metric;
import torralia.finance.FSTP.lib.fsa.account.ratio.Ratio;

public class CalculatorMetrics implements ICalculatorMetrics {
	/**
	 * Account ids map to accounts, filled from the statements and addAccount. A later put with the
	 * same id replaces the earlier account, and LinkedHashMap keeps the insertion order.
	 */
	private Map<String, IAccount> accounts;
	/**
	 * Cache of built metrics, keyed by metric id. Later metrics and ratios read their inputs from
	 * here, and entries stay until clear because calculateMetrics always passes recalculate false.
	 */
	private Map<String, IMetric> metrics;
	/**
	 * Cache of built ratios, keyed by ratio id. addRatio skips any id already present.
	 */
	private Map<String, IRatio> ratios; 
	/**
	 * Replaced by setDates with the longest date list of the loaded statements. Its size sets how
	 * many values constBln gets.
	 */
	private List<Date> dates;
	/**
	 * Only stored and returned here. No calculation reads it.
	 */
	private List<String> periods;
	private IFinancialStatement BS;
	private IFinancialStatement PL;
	private IFinancialStatement CF;
	/**
	 * Read only when TAX_ADJ_INT is first built. The default 0.0 gives a multiplier of 1, so
	 * TAX_ADJ_INT then equals TOTAL_INTX.
	 */
	private Double taxRate = 0.0;
	
	private IMetric constBln; // one billion, expressed in balance sheet units

	public CalculatorMetrics() {
		accounts = new LinkedHashMap<>();
		metrics = new LinkedHashMap<>();
		ratios = new LinkedHashMap<>();
		dates = new ArrayList<>();
		periods = new ArrayList<>();
		// constBln is never put in the metrics map. addRatio picks it up directly whenever
		// CONST_BLN is the denominator.
		constBln = new Metric(MetricName.CONST_BLN);
	}

	@Override
	public void setBalanceSheet(IFinancialStatement BS) {
		// A null statement is ignored, so the previous balance sheet and its accounts stay in
		// place.
		if (BS == null) {
			return;
		}
		this.BS = BS;
		// Standard accounts are copied in by id, so an account with the same id from a statement
		// loaded later overwrites this one.
		for (IAccount account : BS.getAccountsStandard().values()) {
			accounts.put(account.getId(), account);
		}
	}

	@Override
	public void setProfitLoss(IFinancialStatement PL) {
		if (PL == null) {
			return;
		}
		this.PL = PL;
		// Same merge as for the balance sheet: an id already loaded from another statement is
		// replaced by the profit and loss account.
		for (IAccount account : PL.getAccountsStandard().values()) {
			accounts.put(account.getId(), account);
		}
	}

	@Override
	public void setCashFlows(IFinancialStatement CF) {
		if (CF == null) {
			return;
		}
		this.CF = CF;
		for (IAccount account : CF.getAccountsStandard().values()) {
			accounts.put(account.getId(), account);
		}
	}

	@Override
	public void addAccount(IAccount account) {
		// Accounts added here are dropped by clear, which reloads only the statements' accounts.
		accounts.put(account.getId(), account);
	}


	@Override
	public void addMetric(IMetric metric) {
		// A metric stored under an id that calculateMetrics also builds is kept as is, because the
		// cache check returns it. Every metric and ratio that uses that id then reads the supplied
		// values.
		metrics.put(metric.getId(), metric);
	}

	@Override
	public void addRatio(IRatio ratio) {
		ratios.put(ratio.getId(), ratio);
	}

	@Override
	public void setPeriods(List<String> periods) {
		this.periods = periods;
	}

	@Override
	public void setTaxRate(Double taxRate) {
		this.taxRate = taxRate;
	}

	/**
	 * The caches are emptied and the statements' accounts loaded again. Statements, dates, periods
	 * and tax rate stay as they were.
	 */
	@Override
	public void clear() {
		accounts.clear();
		metrics.clear();
		ratios.clear();
		// Reloading the statements after clearing keeps their accounts available, so
		// calculateMetrics can run again straight away.
		setBalanceSheet(BS);
		setProfitLoss(PL);
		setCashFlows(CF);
	}

	@Override
	public IMetric calculateMetric(boolean dValues, MetricName name, 
			List<Double> accCoeffs, List<AccountName> accNames, boolean recalculate) {
		// The list overload treats every term as an account. Coefficients pair with names by
		// index, so accCoeffs needs at least as many entries as accNames.
		Double[] _accCoeffs = new Double[accCoeffs.size()];
		_accCoeffs = accCoeffs.toArray(_accCoeffs);
		AccountName[] _accNames = new AccountName[accNames.size()];
		_accNames = accNames.toArray(_accNames);
		return this.calculateMetric(dValues, name, _accCoeffs, _accNames, recalculate);
	}

	@Override
	public IRatio calculateRatio(RatioName name, String format, Double sign,
			IMetric numerator, IMetric denominator) {
		// Format and sign are set first, so a ratio with a missing numerator or denominator is
		// still returned with them but with no values and no children.
		IRatio ratio = new Ratio(name);
		ratio.setRatioFormat(format);
		ratio.setRatioSign(sign);  
		if ((numerator == null) || (denominator == null)) {
			return ratio;
		}
		// The sign scales only the numerator. With sign -1.0, numerator [10, 20] and denominator
		// [-5, 0], the values are [2.0, -Infinity].
		List<Double> values = divideValues(sign, numerator.getValues(), 1.0, denominator.getValues());
		ratio.addChild(numerator);
		ratio.addChild(denominator);
		ratio.setValues(values); 
		return ratio;
	}

	@Override
	public void calculateMetrics() {
		// Dates must be set before constBln so that it gets one value per date.
		setDates();
		// With balance sheet units of 1.0e6 and three dates, constBln becomes [1000.0, 1000.0,
		// 1000.0]. This line needs a balance sheet to have been set.
		setValues(this.constBln, 1.0e9/this.BS.getUnits(), this.dates.size());
		// balance sheet
		calculateMetric(false, MetricName.TOTAL_CURRENT_ASSETS,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0},
				new AccountName[] {AccountName.CASH, AccountName.RECEIVABLES, AccountName.RECEIVABLES_IC,
						AccountName.INVENTORY, AccountName.DEBT_RECEIV_IC_ST, AccountName.TAX_RECEIV_ST, 
						AccountName.ASSETS_OTHER_WC_ST, AccountName.ASSETS_OTHER_OCI_ST}, false);
		calculateMetric(false, MetricName.TOTAL_CASH,
				new Double[] {1.0},
				new AccountName[] {AccountName.CASH}, false);
		calculateMetric(false, MetricName.TOTAL_AR,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.RECEIVABLES, AccountName.RECEIVABLES_IC}, false);
		calculateMetric(false, MetricName.TOTAL_CASH_AR,
				new Double[] {1.0, 1.0, 1.0},
				new AccountName[] {AccountName.CASH, AccountName.RECEIVABLES, AccountName.RECEIVABLES_IC}, false);			
		calculateMetric(false, MetricName.TOTAL_LT_ASSETS,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0},
				new AccountName[] {AccountName.ASSETS_FIXED, AccountName.GOODWILL, AccountName.INTANGIBLES,
						AccountName.INVESTMENTS, AccountName.INVESTMENTS_IC, AccountName.DEBT_RECEIV_IC_LT,
						AccountName.TAX_RECEIV_LT, AccountName.ASSETS_OTHER_CFO_LT, AccountName.ASSETS_OTHER_OCI_LT}, false);
		// Metric terms are looked up in the cache, so this call must follow the two subtotals it
		// sums. If it ran earlier, the missing terms would be skipped and the total left short.
		calculateMetric(false, MetricName.TOTAL_ASSETS,
				new Double[] {1.0, 1.0},
				new MetricName[] {MetricName.TOTAL_CURRENT_ASSETS, MetricName.TOTAL_LT_ASSETS}, false);
		calculateMetric(false, MetricName.TOTAL_CURRENT_LIAB,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0},
				new AccountName[] {AccountName.PAYABLES, AccountName.PAYABLES_IC, AccountName.DEBT_ST, 
						AccountName.DEBT_LT_CURRENT, AccountName.DEBT_IC_ST, AccountName.TAX_PAYABLE_ST,
						AccountName.LIAB_OTHER_WC_ST, AccountName.LIAB_OTHER_OCI_ST}, false);
		calculateMetric(false, MetricName.TOTAL_AP,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.PAYABLES, AccountName.PAYABLES_IC}, false);
		calculateMetric(false, MetricName.TOTAL_LT_LIAB,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0},
				new AccountName[] {AccountName.DEBT_LT, AccountName.DEBT_IC_LT, AccountName.LEASES_CAPITAL,
						AccountName.TAX_PAYABLE_LT, AccountName.LIAB_OTHER_CFO_LT, AccountName.LIAB_OTHER_OCI_LT}, false);
		calculateMetric(false, MetricName.TOTAL_LIAB,
				new Double[] {1.0, 1.0},
				new MetricName[] {MetricName.TOTAL_CURRENT_LIAB, MetricName.TOTAL_LT_LIAB}, false);
		calculateMetric(false, MetricName.TOTAL_OCI,
				new Double[] {1.0},
				new AccountName[] {AccountName.OCI}, false);
		calculateMetric(false, MetricName.TOTAL_EQTY,
				new Double[] {1.0, 1.0, 1.0},
				new AccountName[] {AccountName.RETAINED_EARNINGS, AccountName.EQTY_CONTRIB, AccountName.MINORITY_INTEREST}, false);
		calculateMetric(false, MetricName.COMMON_EQTY,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.EQTY_CONTRIB, AccountName.MINORITY_INTEREST}, false);
		calculateMetric(false, MetricName.TOTAL_LIAB_EQTY,
				new Double[] {1.0, 1.0, 1.0},
				new MetricName[] {MetricName.TOTAL_LIAB, MetricName.TOTAL_OCI, MetricName.TOTAL_EQTY}, false);
		calculateMetric(false, MetricName.TOTAL_ST_DEBT,
				new Double[] {1.0, 1.0, 1.0},
				new AccountName[] {AccountName.DEBT_ST, AccountName.DEBT_LT_CURRENT, AccountName.DEBT_IC_ST}, false);
		calculateMetric(false, MetricName.TOTAL_LT_DEBT,
				new Double[] {1.0, 1.0, 1.0},
				new AccountName[] {AccountName.DEBT_LT, AccountName.DEBT_IC_LT, AccountName.LEASES_CAPITAL}, false);
		calculateMetric(false, MetricName.TOTAL_DEBT,
				new Double[] {1.0, 1.0},
				new MetricName[] {MetricName.TOTAL_ST_DEBT, MetricName.TOTAL_LT_DEBT}, false);
		calculateMetric(false, MetricName.TOTAL_BOOK_CAPITAL,
				new Double[] {1.0, 1.0},
				new MetricName[] {MetricName.TOTAL_DEBT, MetricName.TOTAL_EQTY}, false);
		// Liabilities enter with coefficient -1.0: current assets [100] and current liabilities
		// [60] give WC [40].
		calculateMetric(false, MetricName.WC,
				new Double[] {1.0, -1.0},
				new MetricName[] {MetricName.TOTAL_CURRENT_ASSETS, MetricName.TOTAL_CURRENT_LIAB}, false);
		// Metric and account terms can be mixed: TOTAL_DEBT [500] with CASH [80] gives NET_DEBT
		// [420].
		calculateMetric(false, MetricName.NET_DEBT,
				new Double[] {1.0},
				new MetricName[] {MetricName.TOTAL_DEBT},
				new Double[] {-1.0},
				new AccountName[] {AccountName.CASH}, false);
		// P&L
		calculateMetric(false, MetricName.TOTAL_REV,
				new Double[] {1.0, 1.0, 1.0},
				new AccountName[] {AccountName.REVENUES, AccountName.REVENUES_IC, AccountName.DISCOUNTS}, false);
		calculateMetric(false, MetricName.TOTAL_COGS,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.COGS, AccountName.COGS_IC}, false);
		// Both terms carry +1.0, so costs are added as stored: TOTAL_REV [100] with TOTAL_COGS
		// [-60] gives 40.
		calculateMetric(false, MetricName.GROSS_PROFIT,
				new Double[] {1.0, 1.0}, 
				new MetricName[] {MetricName.TOTAL_REV, MetricName.TOTAL_COGS}, false);
		calculateMetric(false, MetricName.OPEX,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0}, 
				new AccountName[] {AccountName.SGA, AccountName.INT_INC, AccountName.LEASES_OPER,
						AccountName.EXPENSE_OTHER, AccountName.INCOME_OTHER}, false);
		calculateMetric(false, MetricName.TOTAL_INTX,
				new Double[] {1.0, 1.0}, 
				new AccountName[] {AccountName.INT_EXP, AccountName.INT_EXP_IC}, false);
		calculateMetric(false, MetricName.TOTAL_NON_OPEX,
				new Double[] {1.0}, 
				new AccountName[] {AccountName.NON_OPEX}, false);
		calculateMetric(false, MetricName.TOTAL_DA,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.AMORTIZATION, AccountName.DEPRECIATION}, false);
		calculateMetric(false, MetricName.INC_TAX,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.TAX_INCOME_CURRENT, AccountName.TAX_INCOME_FUTURE}, false);
		// Uses the fixed-multiplier overload. With taxRate 0.25, TOTAL_INTX [-40] gives
		// TAX_ADJ_INT [-30].
		calculateMetric(MetricName.TAX_ADJ_INT, MetricName.TOTAL_INTX, 1 - this.taxRate);  
		calculateMetric(false, MetricName.EBITDA,
				new Double[] {1.0, 1.0}, 
				new MetricName[] {MetricName.GROSS_PROFIT, MetricName.OPEX}, false);
		calculateMetric(false, MetricName.EBIT,
				new Double[] {1.0, 1.0},
				new MetricName[] {MetricName.EBITDA, MetricName.TOTAL_DA}, false);
		calculateMetric(false, MetricName.EBT,
				new Double[] {1.0, 1.0}, 
				new MetricName[] {MetricName.EBIT, MetricName.TOTAL_INTX}, false);
		// Amortization is read from the account, not a metric: EBIT [70] with AMORTIZATION [-5]
		// gives EBITA [75].
		calculateMetric(false, MetricName.EBITA,
				new Double[] {1.0}, 
				new MetricName[] {MetricName.EBIT}, 
				new Double[] {-1.0},
				new AccountName[] {AccountName.AMORTIZATION}, false);
		// NON_OPEX enters NI directly and is not part of EBT. TOTAL_NON_OPEX is built above but is
		// not a term here.
		calculateMetric(false, MetricName.NI,
				new Double[] {1.0, 1.0}, 
				new MetricName[] {MetricName.EBT, MetricName.INC_TAX},
				new Double[] {1.0},
				new AccountName[] {AccountName.NON_OPEX}, false);
		calculateMetric(false, MetricName.TOTAL_DIV,
				new Double[] {1.0},
				new AccountName[] {AccountName.DIVIDENDS}, false);
				// cash flows
		calculateMetric(false, MetricName.TOTAL_CAPEX,
				new Double[] {1.0},
				new AccountName[] {AccountName.CAPEX}, false);
		// With dValues true, each term is differenced before weighting. TOTAL_AR [100, 120, 90]
		// becomes [NaN, 20, -30], and coefficient -1.0 gives D_AR [NaN, -20, 30].
		calculateMetric(true, MetricName.D_AR,
				new Double[] {-1.0},
				new MetricName[] {MetricName.TOTAL_AR}, false);
		calculateMetric(true, MetricName.D_INV,
				new Double[] {-1.0},
				new AccountName[] {AccountName.INVENTORY}, false);
		calculateMetric(true, MetricName.D_ASSETS_OTHER_WC_ST,
				new Double[] {-1.0},
				new AccountName[] {AccountName.ASSETS_OTHER_WC_ST}, false);
		calculateMetric(true, MetricName.D_ASSETS_OTHER_OCI_ST,
				new Double[] {-1.0},
				new AccountName[] {AccountName.ASSETS_OTHER_OCI_ST}, false);
		calculateMetric(true, MetricName.D_ASSETS_OTHER_CFO_LT,
				new Double[] {-1.0},
				new AccountName[] {AccountName.ASSETS_OTHER_CFO_LT}, false);
		calculateMetric(true, MetricName.D_ASSETS_OTHER_OCI_LT,
				new Double[] {-1.0},
				new AccountName[] {AccountName.ASSETS_OTHER_OCI_LT}, false);
		calculateMetric(true, MetricName.D_AP,
				new Double[] {1.0},
				new MetricName[] {MetricName.TOTAL_AP}, false);
		calculateMetric(true, MetricName.D_LIAB_OTHER_WC_ST,
				new Double[] {1.0},
				new AccountName[] {AccountName.LIAB_OTHER_WC_ST}, false);
		calculateMetric(true, MetricName.D_LIAB_OTHER_OCI_ST,
				new Double[] {1.0},
				new AccountName[] {AccountName.LIAB_OTHER_OCI_ST}, false);
		calculateMetric(true, MetricName.D_LIAB_OTHER_CFO_LT,
				new Double[] {1.0},
				new AccountName[] {AccountName.LIAB_OTHER_CFO_LT}, false);
		calculateMetric(true, MetricName.D_LIAB_OTHER_OCI_LT,
				new Double[] {1.0},
				new AccountName[] {AccountName.LIAB_OTHER_OCI_LT}, false);
		calculateMetric(true, MetricName.D_INVEST,
				new Double[] {-1.0},
				new AccountName[] {AccountName.INVESTMENTS}, false);
		calculateMetric(true, MetricName.D_INVEST_IC,
				new Double[] {-1.0},
				new AccountName[] {AccountName.INVESTMENTS_IC}, false);	
		calculateMetric(true, MetricName.D_DEBT_ST,
				new Double[] {1.0},
				new MetricName[] {MetricName.TOTAL_ST_DEBT}, false);
		calculateMetric(true, MetricName.D_DEBT_LT,
				new Double[] {1.0},
				new MetricName[] {MetricName.TOTAL_LT_DEBT}, false);
		calculateMetric(true, MetricName.D_RE,
				new Double[] {1.0},
				new AccountName[] {AccountName.RETAINED_EARNINGS}, false);
		calculateMetric(true, MetricName.D_EQTY,
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.EQTY_CONTRIB, AccountName.MINORITY_INTEREST}, false);
		calculateMetric(true, MetricName.D_CASH,
				new Double[] {-1.0},
				new AccountName[] {AccountName.CASH}, false);
		calculateMetric(true, MetricName.D_ASSETS_FIXED,
				new Double[] {-1.0},
				new AccountName[] {AccountName.ASSETS_FIXED}, false);
		calculateMetric(true, MetricName.D_OCI,
				new Double[] {1.0},
				new AccountName[] {AccountName.OCI}, false);
		calculateMetric(true, MetricName.D_WC,
				new Double[] {1.0}, 
				new MetricName[] {MetricName.WC}, false);
		// Both subtractions remove amounts that are added as stored elsewhere: NI [50], TOTAL_DA
		// [-20] and TAX_ADJ_INT [-30] give FFO [100].
		calculateMetric(false, MetricName.FFO,
				new Double[] {1.0, -1.0, -1.0},
				new MetricName[] {MetricName.NI, MetricName.TOTAL_DA, MetricName.TAX_ADJ_INT}, false);
		calculateMetric(false, MetricName.FFO_PLUS_INTX,
				new Double[] {1.0, -1.0},
				new MetricName[] {MetricName.FFO, MetricName.TOTAL_INTX}, false);
		calculateMetric(false, MetricName.RCF, 
				new Double[] {1.0},
				new MetricName[] {MetricName.FFO},
				new Double[] {-1.0},
				new AccountName[] {AccountName.DIVIDENDS}, false);
		calculateMetric(false, MetricName.FCF, 
				new Double[] {1.0},
				new MetricName[] {MetricName.FFO},
				new Double[] {-1.0},
				new AccountName[] {AccountName.CAPEX}, false);
		// The difference metrics all start with NaN, and NaN added to anything stays NaN. So once
		// any of them contributes, the first CFO value is NaN.
		calculateMetric(false, MetricName.CFO, 
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0},
				new MetricName[] {MetricName.FFO, MetricName.D_AR, MetricName.D_INV,
						MetricName.D_ASSETS_OTHER_WC_ST, MetricName.D_ASSETS_OTHER_CFO_LT,
						MetricName.D_AP, MetricName.D_LIAB_OTHER_WC_ST, MetricName.D_LIAB_OTHER_CFO_LT}, false);		
		// calculateMetrics does not build D_ACQUISITION. It contributes only if a metric with that
		// id was stored through addMetric; otherwise CFI sums just the two investment changes.
		calculateMetric(false, MetricName.CFI, 
				new Double[] {1.0, 1.0, 1.0}, 
				new MetricName[] {MetricName.D_ACQUISITION, MetricName.D_INVEST, MetricName.D_INVEST_IC}, false);
		calculateMetric(false, MetricName.CFF, 
				new Double[] {1.0, 1.0, 1.0}, 
				new MetricName[] {MetricName.D_DEBT_ST, MetricName.D_DEBT_LT, MetricName.D_EQTY}, false);
		// Zero in a period means total assets equal liabilities plus equity plus OCI for that
		// period.
		calculateMetric(false, MetricName.TEST_BS,
				new Double[] {1.0, -1.0, -1.0},
				new MetricName[] {MetricName.TOTAL_ASSETS, MetricName.TOTAL_LIAB, MetricName.TOTAL_EQTY},
				new Double[] {-1.0},
				new AccountName[] {AccountName.OCI}, false);
		// Zero in a period means the change in retained earnings equals NI plus TOTAL_DIV as
		// stored.
		calculateMetric(false, MetricName.TEST_PL,
				new Double[] {1.0, -1.0, -1.0},
				new MetricName[] {MetricName.D_RE, MetricName.NI, MetricName.TOTAL_DIV}, false);
		// D_CASH carries -1.0, so zero in a period means CFO, CFI and CFF add up to the change in
		// cash.
		calculateMetric(false, MetricName.TEST_CF,
				new Double[] {1.0, 1.0, 1.0, 1.0},
				new MetricName[] {MetricName.D_CASH, MetricName.CFO, MetricName.CFI, MetricName.CFF}, false);
		calculateMetric(false, MetricName.TEST_CAPEX,
				new Double[] {1.0},
				new MetricName[] {MetricName.D_ASSETS_FIXED},
				new Double[] {1.0, 1.0},
				new AccountName[] {AccountName.DEPRECIATION, AccountName.CAPEX}, false);
		calculateMetric(false, MetricName.TEST_OCI,
				new Double[] {1.0, 1.0, 1.0, 1.0, 1.0},
				new MetricName[] {MetricName.D_OCI, MetricName.D_ASSETS_OTHER_OCI_ST,
						MetricName.D_LIAB_OTHER_OCI_ST, MetricName.D_ASSETS_OTHER_OCI_LT,
						MetricName.D_LIAB_OTHER_OCI_LT}, false);
	}

	@Override
	public void calculateRatios() {
		// Metrics are read from the cache, so calculateMetrics must run first. A metric that is
		// absent leaves its ratio stored with no values.
		addRatio(RatioName.DEBT_EBITDA, "x.x", 1.0, 
				MetricName.TOTAL_DEBT, MetricName.EBITDA);
		addRatio(RatioName.DEBT_EQTY, "x.x", 1.0, 
				MetricName.TOTAL_DEBT, MetricName.TOTAL_EQTY);
		// A sign of -1.0 flips the numerator, so EBIT [70] over TOTAL_INTX [-35] gives 2.0 rather
		// than -2.0.
		addRatio(RatioName.EBIT_INTX, "x.x", -1.0, 
				MetricName.EBIT, MetricName.TOTAL_INTX);
		addRatio(RatioName.EBITA_INTX, "x.x", -1.0, 
				MetricName.EBITA, MetricName.TOTAL_INTX);
		addRatio(RatioName.EBITDA_INTX, "x.x", -1.0, 
				MetricName.EBITDA, MetricName.TOTAL_INTX);
		addRatio(RatioName.DEBT_TOT_CAPITAL, "%", 1.0, 
				MetricName.TOTAL_DEBT, MetricName.TOTAL_BOOK_CAPITAL);
		addRatio(RatioName.DEBT_ASSETS, "%", 1.0, 
				MetricName.TOTAL_DEBT, MetricName.TOTAL_ASSETS);
		addRatio(RatioName.ASSETS_EQTY, "x.x", 1.0, 
				MetricName.TOTAL_ASSETS, MetricName.TOTAL_EQTY);
		addRatio(RatioName.GM, "%", 1.0, 
				MetricName.GROSS_PROFIT, MetricName.TOTAL_REV);
		addRatio(RatioName.OM, "%", 1.0, 
				MetricName.EBIT, MetricName.TOTAL_REV);
		addRatio(RatioName.EBT_REV, "%", 1.0, 
				MetricName.EBT, MetricName.TOTAL_REV);
		addRatio(RatioName.NI_REV, "%", 1.0, 
				MetricName.NI, MetricName.TOTAL_REV);
		addRatio(RatioName.ROA_OP, "%", 1.0, 
				MetricName.EBIT, MetricName.TOTAL_ASSETS);	
		addRatio(RatioName.ROA, "%", 1.0, 
				MetricName.NI, MetricName.TOTAL_ASSETS);
		addRatio(RatioName.ROC, "%", 1.0, 
				MetricName.NI, MetricName.TOTAL_BOOK_CAPITAL);		
		addRatio(RatioName.ROE, "%", 1.0, 
				MetricName.NI, MetricName.TOTAL_EQTY);	
		addRatio(RatioName.RCE, "%", 1.0, 
				MetricName.NI, MetricName.COMMON_EQTY);	
		addRatio(RatioName.CURRENT_RATIO, "x.x", 1.0, 
				MetricName.TOTAL_CURRENT_ASSETS, MetricName.TOTAL_CURRENT_LIAB);
		addRatio(RatioName.QUICK_RATIO, "x.x", 1.0,
				MetricName.TOTAL_CASH_AR, MetricName.TOTAL_CURRENT_LIAB);
		addRatio(RatioName.CASH_RATIO, "x.x", 1.0,
				MetricName.TOTAL_CASH, MetricName.TOTAL_CURRENT_LIAB);
		addRatio(RatioName.RCF_DEBT, "%", 1.0, 
				MetricName.RCF, MetricName.TOTAL_DEBT);
		addRatio(RatioName.FFO_NET_DEBT, "%", 1.0, 
				MetricName.FFO, MetricName.NET_DEBT);
		addRatio(RatioName.CFO_NET_DEBT, "%", 1.0, 
				MetricName.CFO, MetricName.NET_DEBT);			
		addRatio(RatioName.FFO_INTX, "x.x", -1.0,
				MetricName.FFO_PLUS_INTX, MetricName.TOTAL_INTX);
		// Dividing by constBln expresses amounts in billions. With units 1.0e6, TOTAL_REV [2500]
		// over constBln [1000] gives 2.5.
		addRatio(RatioName.REV_BLN, "x.x", 1.0,
				MetricName.TOTAL_REV, MetricName.CONST_BLN);
		addRatio(RatioName.EBITA_BLN, "x.x", 1.0,
				MetricName.EBITA, MetricName.CONST_BLN);	
		addRatio(RatioName.ASSETS_BLN, "x.x", 1.0,
				MetricName.TOTAL_ASSETS, MetricName.CONST_BLN);	
		addRatio(RatioName.EFF_INT_RATE, "%", -1.0, 
				MetricName.TOTAL_INTX, MetricName.TOTAL_DEBT);
		// SHARES and P are not built by calculateMetrics. Ratios that use them get values only if
		// those metrics were stored through addMetric.
		addRatio(RatioName.CFO_SHARES, "x.x", 1.0, 
				MetricName.CFO, MetricName.SHARES);
		addRatio(RatioName.DIV_SHARES, "x.x", 1.0, 
				MetricName.TOTAL_DIV, MetricName.SHARES);
		addRatio(RatioName.EBITDA_SHARES, "x.x", 1.0, 
				MetricName.EBITDA, MetricName.SHARES);
		addRatio(RatioName.P_NI, "x.x", 1.0, 
				MetricName.P, MetricName.NI);
		addRatio(RatioName.P_REV, "x.x", 1.0, 
				MetricName.P, MetricName.TOTAL_REV);
		addRatio(RatioName.P_BOOK_EQTY, "x.x", 1.0, 
				MetricName.P, MetricName.TOTAL_EQTY);
		addRatio(RatioName.P_CFO, "x.x", 1.0, 
				MetricName.P, MetricName.CFO);
	}

	@Override
	public Map<String, IMetric> getMetrics() {
		// The live cache is returned, so changes a caller makes to this map change what later
		// calculations reuse.
		return metrics;
	}

	@Override
	public Map<String, IRatio> getRatios() {
		return ratios;
	}

	@Override
	public IFinancialStatement getBalanceSheet() {
		return this.BS;
	}

	@Override
	public IFinancialStatement getProfitAndLoss() {
		return this.PL;
	}

	@Override
	public IFinancialStatement getCashFlows() {
		return this.CF;
	}

	@Override
	public List<Date> getDates() {
		// This can be the same list object a statement returned, because setDates stores that list
		// without copying it.
		return this.dates;
	}

	@Override
	public List<String> getPeriods() {
		return this.periods;
	}

	@Override
	public Double getTaxRate() {
		return this.taxRate;
	}
	
	private IMetric calculateMetric(boolean dValues, MetricName name, 
			Double[] accCoeffs, AccountName[] accNames, boolean recalculate) {
		// Account-only overload: an empty metric-term array means only accounts are summed.
		return calculateMetric(dValues, name, new Double[] {}, new MetricName[] {}, accCoeffs, accNames, recalculate);
	}

	private IMetric calculateMetric(boolean dValues, MetricName name, 
			Double[] metricCoeffs, MetricName[] metricNames, boolean recalculate) {
		// Metric-only overload: an empty account-term array means only cached metrics are summed.
		return calculateMetric(dValues, name, metricCoeffs, metricNames, new Double[] {}, new AccountName[] {}, recalculate);  
	}
	
	private IMetric calculateMetric(boolean dValues, MetricName name, 
			Double[] metricCoeffs, MetricName[] metricNames,
			Double[] accCoeffs, AccountName[] accNames, boolean recalculate) {
		// A cached metric is returned unchanged unless recalculate is true; in that case a new one
		// replaces it in the map.
		if ((metrics.containsKey(name.getId())) && (!recalculate)) {
			return metrics.get(name.getId());
		}
		IMetric metric = new Metric(name);
		List<Double> values = new ArrayList<>();
		IMetric _metric;
		List<Double> _values;
		
		int m = metricNames.length;
		for (int i = 0; i < m; i++) {
			// Terms not yet in the cache are skipped without error, which is why each call must
			// come after the metrics it depends on.
			_metric = metrics.get(metricNames[i].getId());
			if (_metric != null) {
				_values = _metric.getValues();
				// Terms whose values are all zero, or empty, neither change the sum nor become
				// children. Children therefore list only terms that contributed.
				if (!isZeroValues(_values)) {
					values = addValues(values, metricCoeffs[i], dValues ? dValues(_values) : _values);
					metric.addChild(_metric);
				}
			}
		}
		int n = accNames.length;
		for (int i = 0; i < n; i++) {
			IAccount _account = accounts.get(accNames[i].getId());
			if (_account != null) {
				_values = _account.getValues();
				if (!isZeroValues(_values)) {
					// Account coefficients pair with account names by index, just as metric
					// coefficients pair with metric names above.
					values = addValues(values, accCoeffs[i], dValues ? dValues(_values) : _values);
					metric.addChild(_account);
				}
			}
		}
		
		// The metric is stored even when no term contributed. It then has an empty value list,
		// which isZeroValues treats as zero wherever this metric is used later.
		metric.setValues(values);
		metrics.put(metric.getId(), metric);
		return metric;
	}
	
	private void calculateMetric(MetricName name, MetricName metricName, Double multiplier) {
		// Built only once per cache lifetime. The source metric must already be cached, as
		// TOTAL_INTX is because the general builder always stores its result.
		if (!metrics.containsKey(name.getId())) {
			IMetric metric = new Metric(name);
			List<Double> values = new ArrayList<>();
			IMetric _metric = metrics.get(metricName.getId());
			for (Double _vi : _metric.getValues()) {
				Double vi = multiplier*_vi;
				values.add(vi);
			}
			metric.setValues(values);
			metric.addChild(_metric);
			metrics.put(metric.getId(), metric);
		}
	}

	private void addRatio(RatioName name, String format, Double sign, MetricName numerator, MetricName denominator) {
		if (!ratios.containsKey(name.getId())) {
			IMetric num = metrics.get(numerator.getId());
			// CONST_BLN is read from the field because it is never stored in the metrics map.
			IMetric den = denominator.equals(MetricName.CONST_BLN) ? constBln : metrics.get(denominator.getId());
			IRatio ratio = calculateRatio(name, format, sign, num, den);
			ratios.put(ratio.getId(), ratio);
		}
	}
	
	private void setDates() {
		this.dates = new ArrayList<>();
		// Absent statements are skipped. If none is set, the dates stay empty and constBln gets no
		// values.
		List<IFinancialStatement> statements = Arrays.asList(BS, PL, CF);
		for (IFinancialStatement fs : statements) {
			if (fs == null) {
				continue;
			}
			List<Date> _dates = fs.getDates();
			// The comparison is strict, so on equal lengths the earlier statement in balance
			// sheet, profit and loss, cash flow order wins.
			if (_dates.size() > this.dates.size()) {
				this.dates = _dates;
			}
		}
	}

	private List<Double> dValues(List<Double> va) {
		List<Double> vb = new ArrayList<>();
		// Seeding with NaN makes the first difference NaN, since there is no prior period: [100,
		// 120] gives [NaN, 20].
		Double _vi = Double.NaN;
		for (Double vi : va) {
			vb.add(vi-_vi);
			_vi = vi;
		}
		return vb;
	}
	
	private List<Double> addValues(List<Double> va, Double coeff, List<Double> vb) {
		List<Double> vc = new ArrayList<>(); 
		Iterator<Double> _va = va.iterator();
		Iterator<Double> _vb = vb.iterator();
		// The shorter list is padded with 0.0: va [1, 2] plus -1.0 times vb [5, 5, 5] gives [-4,
		// -3, -5]. An empty va starts the running sum.
		while (_va.hasNext() || _vb.hasNext()) {
			Double vi = (_va.hasNext() ? _va.next() : 0.0) + 
					(_vb.hasNext() ? coeff*_vb.next() : 0.0);
			vc.add(vi);
		}
		return vc;
	}

	private List<Double> divideValues(Double scaleA, List<Double> va, Double scaleB, List<Double> vb) {
		List<Double> vc = new ArrayList<>(); 
		Iterator<Double> _va = va.iterator();
		Iterator<Double> _vb = vb.iterator();
		// A missing denominator entry becomes 0.0, so va [10, 20] over vb [5] gives [2.0,
		// Infinity], and 0.0 over 0.0 gives NaN.
		while (_va.hasNext() || _vb.hasNext()) {
			Double vi = (_va.hasNext() ? scaleA*_va.next() : 0.0) / 
					(_vb.hasNext() ? scaleB*_vb.next() : 0.0);
			vc.add(vi);
		}
		return vc;
	}

	private void setValues(IMetric metric, Double c, int n) {
		List<Double> values = new ArrayList<>(); 
		// Every value is the same constant c. With n of 0 the list is empty.
		for (int i = 0; i < n; i++) {
			values.add(c);
		}
		metric.setValues(values);
	}
	
	private boolean isZeroValues(List<Double> values) {
		for (Double v : values) {
			// Double.equals compares bit patterns, so -0.0 counts as non-zero here while NaN also
			// fails the test. An empty list returns true.
			if (!v.equals(0.0)) {
				return false;
			}
		}
		return true;
	}
	
}

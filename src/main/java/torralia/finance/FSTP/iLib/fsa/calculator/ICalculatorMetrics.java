/*
 * Declares a metrics calculator that holds three financial statements, a list of periods and a tax
 * rate, collects accounts, metrics and ratios through add methods, and exposes the computed
 * metrics and ratios as maps keyed by string. Two methods run the calculation for all collected
 * entries, and two more build a single metric or ratio from given values, and clear resets what
 * was collected.
 */
package torralia.finance.FSTP.iLib.fsa.calculator;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.IMetric;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.IRatio;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;

public interface ICalculatorMetrics {

	public void setPeriods(List<String> periods);
	public void setBalanceSheet(IFinancialStatement bs);
	public void setProfitLoss(IFinancialStatement pl);
	public void setCashFlows(IFinancialStatement cf);
	
	public void addAccount(IAccount ac);
	public void addMetric(IMetric m);
	public void addRatio(IRatio r);

	public void setTaxRate(Double taxRate);

	public void clear();

	public void calculateMetrics();
	public void calculateRatios();

	/**
	 * Builds one metric from its value list and the account names it draws on; the two booleans
	 * are passed on for the implementation to act on.
	 */
	public IMetric calculateMetric(boolean isAverage, MetricName metricName, List<Double> values,
			List<AccountName> actNames, boolean stats);
	
	/**
	 * Builds one ratio for a single period id from a value and the two metrics it relates.
	 */
	public IRatio calculateRatio(RatioName ratioName, String periodId, Double value, IMetric m1,
			IMetric m2);

	public Map<String, IMetric> getMetrics();

	public Map<String, IRatio> getRatios();
	
	public IFinancialStatement getBalanceSheet();
	public IFinancialStatement getProfitAndLoss();
	public IFinancialStatement getCashFlows();
	
	public List<Date> getDates();
	public List<String> getPeriods();

	public Double getTaxRate();

}

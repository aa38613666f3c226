/*
 * Declares a model that takes a balance sheet, a profit and loss statement and a rate, then
 * adjusts or projects named accounts over given periods from rows of values and a string option
 * map, and returns the resulting statements.
 */
package torralia.finance.FSTP.iLib.fsa.calculator.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;

public interface ICalculatorAccountingModel {

	/**
	 * Three string constants exposed to implementations and callers of this model.
	 */
	public static final String KEY_ADD = "ADD";
	public static final String KEY_REPLACE = "REPLACE";
	public static final String KEY_GR = "GR";

	public void set(IFinancialStatement balanceSheet, IFinancialStatement profitAndLoss, Double rate);

	/**
	 * Adjust accounts for input period.
	 */
	public void adjustAccounts(List<String> accountNames, List<String> periods, List<List<Object>> adjust,
			Map<String, String> option);

	/**
	 * Takes the same inputs as adjustAccounts plus a list of dates.
	 */
	public void projectAccounts(List<String> accountNames, List<String> periods, List<List<Object>> adjust,
			Map<String, String> option, List<Date> dates);

	public IFinancialStatement getBalanceSheet();
	public IFinancialStatement getProfitAndLoss();

}

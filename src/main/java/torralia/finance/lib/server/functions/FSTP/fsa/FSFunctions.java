/*
 * Excel-callable functions that turn sheet rows into financial statements and the results built on
 * them. match pairs row labels with standard accounts, and statement builds a statement from the
 * labels, the values and those matches. model and metrics take a balance sheet and a P&L, adjust
 * changes or projects a model's accounts, and get lays out a statement or a metrics calculator as
 * a table. Each call builds its collaborators afresh and returns the object, so steps chain only
 * through returned values. Every function catches any exception, prints its stack trace and
 * answers null rather than throwing.
 */
package torralia.finance.lib.server.functions.FSTP.fsa;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.iLib.fsa.account.statement.IFinancialStatement;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;
import torralia.finance.FSTP.iLib.fsa.calculator.matching.ICalculatorMatching;
import torralia.finance.FSTP.iLib.fsa.calculator.model.ICalculatorAccountingModel;
import torralia.finance.FSTP.iLib.fsa.converter.IConverterAccount;
import torralia.finance.FSTP.iLib.fsa.factory.matching.IFactoryMatching;
import torralia.finance.FSTP.lib.fsa.account.statement.FinancialStatement;
import torralia.finance.FSTP.lib.fsa.calculator.CalculatorMetrics;
import torralia.finance.FSTP.lib.fsa.calculator.matching.CalculatorMatching;
import torralia.finance.FSTP.lib.fsa.calculator.model.CalculatorAccountingModel;
import torralia.finance.FSTP.lib.fsa.converter.ConverterAccount;
import torralia.finance.FSTP.lib.fsa.factory.matching.FactoryMatching;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Server functions for financial statements from FSTP: matching a sheet's rows to standard
 * accounts, the accounting model, and metrics and ratios.
 */
public class FSFunctions extends FSTPFunctions {

	/**
	 * The keys that get accepts: KEY_STATEMENT is honoured only for a statement, and the other two
	 * only for a metrics calculator.
	 */
	public static final String KEY_STATEMENT = "statement";
	public static final String KEY_METRICS = "metrics";
	public static final String KEY_RATIOS = "ratios";

	@XLFunction(
			category = "AC.finance.fs",
			help = "Match the rows of a statement to standard accounts: one row per name of level, sign and " +
					"standard account id; totals answer m, duplicates d",
			argHelp = {
					"keys - per total label (e.g. Total Current Assets), a map from a pattern " +
							"(terms joined by AND and OR) to a standard account id",
					"names - row labels",
					"values - row values, a column per period"
			}
	)
	public static Object[][] match(Map<String, Map<String, String>> keys, Object[] names, Object[][] values) {
		try {
			// parseMatches has to run before getMatches is read, because the calculator's keys are
			// exactly what the factory parsed from the nested label-to-pattern map.
			IFactoryMatching factory = new FactoryMatching();
			factory.parseMatches(keys);
			ICalculatorMatching calculator = new CalculatorMatching();
			calculator.setMatchKeys(factory.getMatches());
			return calculator.match(names, values);
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed pattern or mismatched rows and values reach the sheet as null, with the
			// trace only on the server console.
			return null;
		}
	}

	@XLFunction(
			category = "AC.finance.fs",
			help = "Create a financial statement from its rows and their matches",
			argHelp = {
					"agent - company name",
					"name - statement name",
					"currency - currency",
					"units - units of the values (e.g. 1000000)",
					"dates - statement dates",
					"names - row labels",
					"values - row values, a column per date",
					"matches - the rows' matches (output of match)"
			}
	)
	public static IFinancialStatement statement(String agent, String name, String currency, Number units,
			Object[] dates, Object[] names, Object[][] values, Object[][] matches) {
		try {
			List<Date> _dates = ServerConverter.toList(dates, Date.class, null);
			// A null units or a null agent list entry is not checked here; units.doubleValue() on
			// null throws NullPointerException, which the catch turns into a null answer.
			FinancialStatement statement = new FinancialStatement(agent, name, currency, units.doubleValue(), _dates);
			statement.setAccounts(names, ServerConverter.toDouble(values, 0.0), matches);
			return statement;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@XLFunction(
			category = "AC.finance.fs",
			help = "Create an accounting model of a balance sheet and a P&L",
			argHelp = {
					"balanceSheet - balance sheet",
					"profitLoss - P&L",
					"taxRate - income tax rate"
			}
	)
	public static ICalculatorAccountingModel model(IFinancialStatement balanceSheet, IFinancialStatement profitLoss,
			Number taxRate) {
		try {
			ICalculatorAccountingModel model = new CalculatorAccountingModel();
			// As in statement, a null taxRate fails in doubleValue and the call answers null
			// rather than building a model.
			model.set(balanceSheet, profitLoss, taxRate.doubleValue());
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@XLFunction(
			category = "AC.finance.fs",
			help = "Adjust the model's accounts (or, given dates, project them to those dates); the statements " +
					"change in place",
			argHelp = {
					"model - accounting model",
					"ids - standard account ids, one per row",
					"names - adjustment names, one per row",
					"values - adjustment values, a row per id and a column per date",
					"types - per id, ADD, REPLACE or GR (growth rate)",
					"dates - projection dates (blank: adjust)"
			}
	)
	public static ICalculatorAccountingModel adjust(ICalculatorAccountingModel model, List<String> ids,
			List<String> names, List<List<Object>> values, Map<String, String> types, Object[] dates) {
		try {
			// A missing dates argument selects adjustment of the existing periods, and any dates
			// array selects projection onto those dates, converted to a List<Date> first.
			if (dates == null)
				model.adjustAccounts(ids, names, values, types);
			else
				model.projectAccounts(ids, names, values, types, ServerConverter.toList(dates, Date.class, null));
			// The same model instance is returned after being changed in place, so every holder of
			// that object sees the adjusted accounts.
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@XLFunction(
			category = "AC.finance.fs",
			help = "Calculate the metrics and ratios of a balance sheet and a P&L",
			argHelp = {
					"balanceSheet - balance sheet",
					"profitLoss - P&L",
					"taxRate - income tax rate"
			}
	)
	public static ICalculatorMetrics metrics(IFinancialStatement balanceSheet, IFinancialStatement profitLoss,
			Number taxRate) {
		try {
			ICalculatorMetrics calculator = new CalculatorMetrics();
			// All three inputs are set before either calculation runs, and ratios are calculated
			// only after the metrics.
			calculator.setBalanceSheet(balanceSheet);
			calculator.setProfitLoss(profitLoss);
			calculator.setTaxRate(taxRate.doubleValue());
			calculator.calculateMetrics();
			calculator.calculateRatios();
			return calculator;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@XLFunction(
			category = "AC.finance.fs",
			help = "Return a statement's accounts, or a metrics calculator's metrics or ratios, as a table",
			argHelp = {
					"object - statement or metrics calculator",
					"key - statement, metrics or ratios",
					"levels - per account, metric or ratio id, how many levels of its components to list"
			}
	)
	public static List<List<Object>> get(Object object, String key, Map<String, Integer> levels) {
		try {
			IConverterAccount converter = new ConverterAccount();
			// A null levels map becomes an empty one, so the converters never receive null for
			// their level arguments.
			Map<String, Integer> _levels = levels == null ? new LinkedHashMap<>() : levels;
			// A null key throws NullPointerException at key.equals, which the catch turns into a
			// null answer.
			if (object instanceof IFinancialStatement && key.equals(KEY_STATEMENT))
				return converter.accountsToArray((IFinancialStatement) object, _levels);
			if (object instanceof ICalculatorMetrics) {
				ICalculatorMetrics calculator = (ICalculatorMetrics) object;
				// The one levels map is passed for every level argument, so an id gets the same
				// depth wherever it appears.
				if (key.equals(KEY_METRICS))
					return converter.accountsToArray(calculator.getDates(), calculator.getPeriods(),
							calculator.getMetrics(), _levels, _levels);
				if (key.equals(KEY_RATIOS))
					return converter.ratiosToArray(calculator.getDates(), calculator.getPeriods(),
							calculator.getRatios(), _levels, _levels, _levels);
			}
			// any other object or key answers null
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

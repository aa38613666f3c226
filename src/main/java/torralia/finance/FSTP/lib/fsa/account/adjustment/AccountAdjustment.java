package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.adjustment.IAccountAdjustment;
import torralia.finance.FSTP.iLib.fsa.account.metrics.IMetric;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;

import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Base of the adjustments: an edit (adjust) or a derivation (derive) does nothing unless the
 * subclass gives it. Values are read by period index; a missing account or period counts as 0.
 */
public abstract class AccountAdjustment implements IAccountAdjustment {

	@Override
	public void adjust(IAccount account, String name, List<Object> values, Map<String, IAccount> accounts) {}

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {}

	/**
	 * A cell that is not a number (blank, text, null) gives null: the period is left as it is.
	 */
	protected static Double cell(List<Object> values, int t) {
		return t < values.size() ? ServerConverter.toDouble(values.get(t), null) : null;
	}

	protected static double value(List<Double> values, int t) {
		return values != null && t < values.size() && values.get(t) != null ? values.get(t) : 0d;
	}

	protected static List<Double> values(AccountName name, Map<String, IAccount> accounts) {
		IAccount account = accounts.get(name.getId());
		return account == null ? null : account.getValues();
	}

	/**
	 * Metrics from the accounts as they now stand: the cached metrics are dropped and computed
	 * again.
	 */
	protected static List<Double> metric(ICalculatorMetrics calculatorMetrics, MetricName name) {
		calculatorMetrics.getMetrics().clear();
		calculatorMetrics.calculateMetrics();
		IMetric metric = calculatorMetrics.getMetrics().get(name.getId());
		return metric == null ? new ArrayList<Double>() : metric.getValues();
	}

	/**
	 * From firstPeriod on (never the first period), each value is the one before plus the given
	 * flows of that period.
	 */
	protected static void roll(IAccount account, int firstPeriod, List<List<Double>> flows) {
		List<Double> values = account.getValues();
		for (int t = Math.max(firstPeriod, 1); t < values.size(); t++) {
			double v = values.get(t - 1);
			for (List<Double> flow : flows) v += value(flow, t);
			values.set(t, v);
		}
	}
}

package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.Arrays;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;

/**
 * Retained earnings grow by the net income and fall by the dividends (negative in the P&L), as the
 * P&L test of the metrics checks.
 */
public class AdjustmentRetainedEarnings extends AccountAdjustment {

	private ICalculatorMetrics calculatorMetrics;

	public AdjustmentRetainedEarnings(ICalculatorMetrics calculatorMetrics) {
		this.calculatorMetrics = calculatorMetrics;
	}

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		roll(account, firstPeriod, Arrays.asList(metric(calculatorMetrics, MetricName.NI),
				values(AccountName.DIVIDENDS, accounts)));
	}
}

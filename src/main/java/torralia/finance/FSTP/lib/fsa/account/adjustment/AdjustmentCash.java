package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;

/**
 * Cash balances the balance sheet: it takes up what the balance sheet test of the metrics (assets
 * less liabilities, equity and OCI) leaves.
 */
public class AdjustmentCash extends AccountAdjustment {

	private ICalculatorMetrics calculatorMetrics;

	public AdjustmentCash(ICalculatorMetrics calculatorMetrics) {
		this.calculatorMetrics = calculatorMetrics;
	}

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		List<Double> values = account.getValues();
		List<Double> test = metric(calculatorMetrics, MetricName.TEST_BS);
		for (int t = firstPeriod; t < values.size(); t++) values.set(t, values.get(t) - value(test, t));
	}
}

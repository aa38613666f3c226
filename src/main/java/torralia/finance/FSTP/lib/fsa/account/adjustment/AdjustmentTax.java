package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;

/**
 * Current income tax is the tax rate times the EBT, booked with the expense sign (negative for a
 * profit).
 */
public class AdjustmentTax extends AccountAdjustment {

	private ICalculatorMetrics calculatorMetrics;

	public AdjustmentTax(ICalculatorMetrics calculatorMetrics) {
		this.calculatorMetrics = calculatorMetrics;
	}

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		List<Double> values = account.getValues();
		List<Double> ebt = metric(calculatorMetrics, MetricName.EBT);
		for (int t = firstPeriod; t < values.size(); t++)
			values.set(t, -calculatorMetrics.getTaxRate() * value(ebt, t));
	}
}

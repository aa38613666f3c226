package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.calculator.ICalculatorMetrics;

/**
 * ADD: each number is added to the account's value of its period; the adjustment's name becomes
 * the account's description.
 */
public class AccountAdd extends AccountAdjustment {

	/**
	 * The model hands its metrics calculator to every adjustment that may read metrics; adding
	 * reads none.
	 */
	public AccountAdd(ICalculatorMetrics calculatorMetrics) {}

	@Override
	public void adjust(IAccount account, String name, List<Object> values, Map<String, IAccount> accounts) {
		List<Double> _values = account.getValues();
		for (int t = 0; t < _values.size(); t++) {
			Double v = cell(values, t);
			if (v != null) _values.set(t, _values.get(t) + v);
		}
		account.setDescription(name);
	}
}

package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * GR: a number g of a period makes its value the previous period's times (1 + g), e.g. 100 with
 * 0.1 and 0.1 gives 110 and 121; the first period has no previous one and keeps its value. The
 * adjustment's name becomes the account's description.
 */
public class AccountGrowthRate extends AccountAdjustment {

	@Override
	public void adjust(IAccount account, String name, List<Object> values, Map<String, IAccount> accounts) {
		List<Double> _values = account.getValues();
		for (int t = 1; t < _values.size(); t++) {
			Double g = cell(values, t);
			if (g != null) _values.set(t, _values.get(t - 1) * (1 + g));
		}
		account.setDescription(name);
	}
}

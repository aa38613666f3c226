package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * Accumulated OCI follows the other assets and liabilities booked through OCI: it grows with the
 * change of those assets and falls with the change of those liabilities.
 */
public class AdjustmentOCI extends AccountAdjustment {

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		List<List<Double>> changes = new ArrayList<>();
		for (AccountName name : Arrays.asList(AccountName.ASSETS_OTHER_OCI_ST, AccountName.ASSETS_OTHER_OCI_LT,
				AccountName.LIAB_OTHER_OCI_ST, AccountName.LIAB_OTHER_OCI_LT)) {
			List<Double> values = values(name, accounts);
			double sign = name.getId().startsWith("ASSETS") ? 1 : -1;
			List<Double> change = new ArrayList<>();
			for (int t = 0; t < account.getValues().size(); t++)
				change.add(t == 0 ? 0 : sign * (value(values, t) - value(values, t - 1)));
			changes.add(change);
		}
		roll(account, firstPeriod, changes);
	}
}

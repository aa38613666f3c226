package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.Arrays;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * Fixed assets grow by the capital expenditure and fall by the depreciation (negative in the P&L),
 * as the CAPEX test of the metrics checks.
 */
public class AdjustmentFixedAssets extends AccountAdjustment {

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		roll(account, firstPeriod, Arrays.asList(values(AccountName.CAPEX, accounts),
				values(AccountName.DEPRECIATION, accounts)));
	}
}

/*
 * Rolls intangible assets forward from firstPeriod: each value is the previous one plus that
 * period's amortization.
 */
package torralia.finance.FSTP.lib.fsa.account.adjustment;

import java.util.Arrays;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.AccountName;
import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * Intangible assets fall by the amortization (negative in the P&L).
 */
public class AdjustmentIntangibles extends AccountAdjustment {

	@Override
	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts) {
		// With no AMORTIZATION account, roll counts each flow as 0 and carries the value forward
		// unchanged.
		roll(account, firstPeriod, Arrays.asList(values(AccountName.AMORTIZATION, accounts)));
	}
}

package torralia.finance.FSTP.iLib.fsa.account.adjustment;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

/**
 * Edits an account's values (adjust) or derives its projected values from the other accounts
 * from a given period on (derive).
 */
public interface IAccountAdjustment {

	public void adjust(IAccount account, String name, List<Object> values, Map<String, IAccount> accounts);

	public void derive(IAccount account, int firstPeriod, Map<String, IAccount> accounts);
}

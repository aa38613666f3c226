package torralia.finance.FSTP.lib.model.apm.asset;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.lib.model.apm.asset.account.Account;
import torralia.finance.FSTP.lib.model.apm.asset.account.AccountName;

/**
 * A firm's assets: the risk-free rate, the horizon T and the claims on the assets.
 */
public class Asset {

	/**
	 * The claims by name.
	 */
	public static class Accounts {

		private Map<AccountName, Account> accountsMap = new LinkedHashMap<>();

		public Map<AccountName, Account> getAccountsMap() {
			return accountsMap;
		}
	}

	private double rf;
	private double T;
	private Accounts accounts = new Accounts();

	public double getRf() {
		return rf;
	}

	public double getT() {
		return T;
	}

	public Accounts getAccounts() {
		return accounts;
	}
}

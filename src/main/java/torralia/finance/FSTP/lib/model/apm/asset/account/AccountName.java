package torralia.finance.FSTP.lib.model.apm.asset.account;

/**
 * The claims on a firm's assets: equity, senior and subordinated debt; UNDEF for any other name.
 */
public enum AccountName {
	ACCOUNT_EQUITY ("equity"),
	ACCOUNT_DEBT_SENIOR ("debt-senior"),
	ACCOUNT_DEBT_SUBORDINATED ("debt-subordinated"),
	UNDEF ("undefined");

	final String label;

	AccountName(String label) {
		this.label = label;
	}

	/**
	 * Accepts the constant's name or its label, in any case.
	 */
	public static AccountName getAccountName(String name) {
		for (AccountName account : values())
			if (account.name().equalsIgnoreCase(name.trim()) || account.label.equalsIgnoreCase(name.trim()))
				return account;
		return UNDEF;
	}
}

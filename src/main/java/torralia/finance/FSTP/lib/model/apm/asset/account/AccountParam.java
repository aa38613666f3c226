package torralia.finance.FSTP.lib.model.apm.asset.account;

/**
 * Parameters of a claim: dividend or coupon rate and payments per year.
 */
public enum AccountParam {
	DVD_RATE ("dividend-rate"),
	CPN_RATE ("coupon-rate"),
	DVD_FREQUENCY ("dividend-frequency"),
	CPN_FREQUENCY ("coupon-frequency");

	final String label;

	AccountParam(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

/*
 * Names the kinds of amount a cash flow can carry, from principal and interest through redemption,
 * base terms, account movements and balances. Each constant holds a fixed hyphenated label, and
 * bond calculators use the constants as keys of per-period maps.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow;

/**
 * Enumeration internal {@code ICashFlow} for cash flow type.
 * <p>
 * See section 5.1.4, ch.5, [HW 2003]. 
 * 
 */
public enum CashType {
	
	PRINCIPAL_OUTSTANDING	("principal-outsanding"),
	PRINCIPAL_PAID			("principal-paid"),	
	INTEREST_ACCRUED		("interest-accrued"),
	INTEREST_PAID			("interest-paid"),
	INTEREST_PAYABLE		("interest-payable"),
	TOTAL_PAID				("total-paid"), 
	REDEMPTION_VALUE		("redemption-value"),	
	BASE_CPN				("base-coupon"),	
	BASE_PRINCIPAL			("base-principal"),	
	ACCOUNT_DEPOSIT   		("account-deposit"),   
	ACCOUNT_WITHDRAWAL		("account-withdrawal"),
	BALANCE_OUTSTANDING		("balance-outstanding"),
	BALANCE_CHANGE          ("balance-change"),
	;

	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	final String label;

	CashType(String label) {
		this.label = label;
	}

	/**
	 * Returns the label given to the constant, not its Java name.
	 */
	public String getLabel() {
		return label;
	}
	
}

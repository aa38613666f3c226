package torralia.finance.FSTP.iLib.fsa.account.statement;

/**
 * Statement an account belongs to: balance sheet, profit and loss, cash flows.
 */
public enum FinancialStatementType {
	BS, PL, CF;
}

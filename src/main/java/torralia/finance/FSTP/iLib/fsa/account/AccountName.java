/*
 * Lists the standard accounts, each with a readable name and the statement it belongs to (UNDEF
 * has none). When the class loads, a static map indexes every constant under its lowercased id and
 * its lowercased name, so getAccountName resolves either spelling with one lookup. Two static
 * predicates sort accounts by statement type or by a fixed set of income constants.
 */
package torralia.finance.FSTP.iLib.fsa.account;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.statement.FinancialStatementType;

/**
 * Standard accounts of the financial statements. Each constant pairs a readable name with an id
 * (the constant's name); both serve as lookup keys compared without regard to case. The declaration
 * order is the statement order: balance sheet (assets, liabilities, equity), then P&L, then cash
 * flows.
 */
public enum AccountName {
	// balance sheet: current assets
	CASH ("cash and cash equivalents", FinancialStatementType.BS),
	RECEIVABLES ("accounts receivable", FinancialStatementType.BS),
	RECEIVABLES_IC ("accounts receivable, intercompany", FinancialStatementType.BS),
	INVENTORY ("inventory", FinancialStatementType.BS),
	DEBT_RECEIV_IC_ST ("short-term loans receivable, intercompany", FinancialStatementType.BS),
	TAX_RECEIV_ST ("short-term tax receivable", FinancialStatementType.BS),
	ASSETS_OTHER_WC_ST ("other current assets (working capital)", FinancialStatementType.BS),
	/**
	 * AdjustmentOCI reads the four OCI asset and liability accounts and gives each change its sign
	 * by whether the id starts with "ASSETS", so renaming these ids changes those signs.
	 */
	ASSETS_OTHER_OCI_ST ("other current assets (OCI)", FinancialStatementType.BS),
	// balance sheet: non-current assets
	ASSETS_FIXED ("fixed assets", FinancialStatementType.BS),
	GOODWILL ("goodwill", FinancialStatementType.BS),
	INTANGIBLES ("intangible assets", FinancialStatementType.BS),
	INVESTMENTS ("investments", FinancialStatementType.BS),
	INVESTMENTS_IC ("investments, intercompany", FinancialStatementType.BS),
	DEBT_RECEIV_IC_LT ("long-term loans receivable, intercompany", FinancialStatementType.BS),
	TAX_RECEIV_LT ("long-term tax receivable", FinancialStatementType.BS),
	ASSETS_OTHER_CFO_LT ("other non-current assets (operations)", FinancialStatementType.BS),
	ASSETS_OTHER_OCI_LT ("other non-current assets (OCI)", FinancialStatementType.BS),
	// balance sheet: current liabilities
	PAYABLES ("accounts payable", FinancialStatementType.BS),
	PAYABLES_IC ("accounts payable, intercompany", FinancialStatementType.BS),
	DEBT_ST ("short-term debt", FinancialStatementType.BS),
	DEBT_LT_CURRENT ("current portion of long-term debt", FinancialStatementType.BS),
	DEBT_IC_ST ("short-term debt, intercompany", FinancialStatementType.BS),
	TAX_PAYABLE_ST ("short-term tax payable", FinancialStatementType.BS),
	LIAB_OTHER_WC_ST ("other current liabilities (working capital)", FinancialStatementType.BS),
	LIAB_OTHER_OCI_ST ("other current liabilities (OCI)", FinancialStatementType.BS),
	// balance sheet: non-current liabilities
	DEBT_LT ("long-term debt", FinancialStatementType.BS),
	DEBT_IC_LT ("long-term debt, intercompany", FinancialStatementType.BS),
	LEASES_CAPITAL ("capital leases", FinancialStatementType.BS),
	TAX_PAYABLE_LT ("long-term tax payable", FinancialStatementType.BS),
	LIAB_OTHER_CFO_LT ("other non-current liabilities (operations)", FinancialStatementType.BS),
	LIAB_OTHER_OCI_LT ("other non-current liabilities (OCI)", FinancialStatementType.BS),
	// balance sheet: equity
	OCI ("accumulated other comprehensive income", FinancialStatementType.BS),
	RETAINED_EARNINGS ("retained earnings", FinancialStatementType.BS),
	EQTY_CONTRIB ("contributed equity", FinancialStatementType.BS),
	MINORITY_INTEREST ("minority interest", FinancialStatementType.BS),
	// P&L
	REVENUES ("revenues", FinancialStatementType.PL),
	REVENUES_IC ("revenues, intercompany", FinancialStatementType.PL),
	DISCOUNTS ("discounts", FinancialStatementType.PL),
	COGS ("cost of goods sold", FinancialStatementType.PL),
	COGS_IC ("cost of goods sold, intercompany", FinancialStatementType.PL),
	SGA ("selling, general and administrative expense", FinancialStatementType.PL),
	INT_INC ("interest income", FinancialStatementType.PL),
	LEASES_OPER ("operating lease expense", FinancialStatementType.PL),
	EXPENSE_OTHER ("other operating expense", FinancialStatementType.PL),
	INCOME_OTHER ("other operating income", FinancialStatementType.PL),
	INT_EXP ("interest expense", FinancialStatementType.PL),
	INT_EXP_IC ("interest expense, intercompany", FinancialStatementType.PL),
	NON_OPEX ("non-operating expense", FinancialStatementType.PL),
	/**
	 * AdjustmentIntangibles rolls intangibles with this account; AdjustmentFixedAssets rolls fixed
	 * assets with DEPRECIATION and CAPEX.
	 */
	AMORTIZATION ("amortization", FinancialStatementType.PL),
	DEPRECIATION ("depreciation", FinancialStatementType.PL),
	TAX_INCOME_CURRENT ("current income tax", FinancialStatementType.PL),
	TAX_INCOME_FUTURE ("deferred income tax", FinancialStatementType.PL),
	/**
	 * Its type is PL, so isBalanceSheetAccount gives false; AdjustmentRetainedEarnings adds its
	 * values to retained earnings.
	 */
	DIVIDENDS ("dividends", FinancialStatementType.PL),
	// cash flows
	CAPEX ("capital expenditure", FinancialStatementType.CF),
	
	/**
	 * Fallback of getAccountName; both its name "undefined" and its id "UNDEF" are lookup keys
	 * that also resolve to it.
	 */
	UNDEF ("undefined", null);

	/**
	 * The readable text, kept apart from Enum.name(), which getId returns: "accounts receivable"
	 * versus "RECEIVABLES".
	 */
	final String name;
	final FinancialStatementType type;

	AccountName(String name, FinancialStatementType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		// FinancialStatement and the adjustments key their account maps by this id, e.g.
		// RECEIVABLES_IC.
		return name();
	}

	/**
	 * Statement of the account; null for UNDEF.
	 */
	public FinancialStatementType getType() {
		return type;
	}

	/**
	 * Where a name lowercases to its own id, as INVENTORY's "inventory" does, both puts hit one
	 * key with the same constant.
	 */
	private static Map<String, AccountName> accounts = new LinkedHashMap<String, AccountName>();

	static {
		// Static initializers run in text order, so this runs after the map field is assigned;
		// moved above that field, the later assignment would replace the filled map.
		for (AccountName account : values()) {
			accounts.put(account.getId().toLowerCase(), account);
			accounts.put(account.getName().toLowerCase(), account);
		}
	}

	/**
	 * Accepts an id or a name, trimmed and in any case; unknown text gives UNDEF.
	 */
	public static AccountName getAccountName(String id) {
		// A null id throws NullPointerException at trim; " Accounts Receivable " becomes "accounts
		// receivable" and maps to RECEIVABLES.
		AccountName account = accounts.get(id.trim().toLowerCase());
		return account == null ? UNDEF : account;
	}

	public static boolean isBalanceSheetAccount(AccountName account) {
		// UNDEF's null type never equals BS, so it gives false; a null account throws
		// NullPointerException.
		return account.getType() == FinancialStatementType.BS;
	}

	/**
	 * Income accounts of the P&L, reported with a positive sign.
	 */
	public static boolean isRevenueAccount(AccountName account) {
		// Enum constants are singletons, so == compares identity; other PL accounts such as
		// DISCOUNTS or COGS give false.
		return account == REVENUES || account == REVENUES_IC || account == INT_INC || account == INCOME_OTHER;
	}
}

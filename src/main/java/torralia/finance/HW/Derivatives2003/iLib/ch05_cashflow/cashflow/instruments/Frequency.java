package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments;

/**
 * Payment frequency of a cash flow (no constant is named by the code yet).
 */
public enum Frequency {
}

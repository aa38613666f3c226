package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments;

/**
 * Day count conventions: actual days over 365 or 360, and 30/360.
 */
public enum DayCount {
	ACT_365, ACT_360, THIRTY_360;
}

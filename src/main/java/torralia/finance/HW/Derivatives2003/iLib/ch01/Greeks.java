package torralia.finance.HW.Derivatives2003.iLib.ch01;

/**
 * Price sensitivities (greeks) of a derivative; the first commit names none.
 */
public enum Greeks {
}

package torralia.finance.HW.Derivatives2003.iLib.ch01;

/**
 * A state of the underlying, used as a key of state values.
 */
public interface IState {
}

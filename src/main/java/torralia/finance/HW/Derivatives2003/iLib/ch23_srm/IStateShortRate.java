package torralia.finance.HW.Derivatives2003.iLib.ch23_srm;

/**
 * Node of a short-rate tree (bound of the short-rate models' node type). The cash-flow functions
 * only name it; its members come with the short-rate model.
 */
public interface IStateShortRate {
}

package dalnero.iLib.math.optim.maxf.line;

/**
 * Grid search line solver.
 */
public interface IGridSearch extends ILineSolver {
}

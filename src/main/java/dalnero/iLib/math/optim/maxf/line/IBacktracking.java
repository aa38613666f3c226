package dalnero.iLib.math.optim.maxf.line;

/**
 * Backtracking line solver.
 */
public interface IBacktracking extends ILineSolver {
}

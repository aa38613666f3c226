package dalnero.iLib.math.optim.maxf.line;

/**
 * Binary search line solver.
 */
public interface IBinarySearch extends ILineSolver {
}

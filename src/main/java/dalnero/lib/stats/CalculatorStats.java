package dalnero.lib.stats;

import dalnero.iLib.stats.ICalculatorStats;

/**
 * Base of the statistical calculators.
 */
public abstract class CalculatorStats implements ICalculatorStats {
}

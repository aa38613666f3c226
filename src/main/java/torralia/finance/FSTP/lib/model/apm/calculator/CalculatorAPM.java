/*
 * Base for asset-pricing calculators, holding calculation-type name constants and per-instance
 * matrix and distribution helpers for subclasses.
 */
package torralia.finance.FSTP.lib.model.apm.calculator;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixStructureCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixStructureCalculator;
import dalnero.lib.stats.distribution.R1.standard.apache.DistributionNormalR1Apache;

public class CalculatorAPM {

	public static final String TYPE_MKT_STATE_PRICE = "market-state-price";
	public static final String TYPE_FIRM_STATE_PRICE = "firm-state-price";
	public static final String TYPE_MKT_INDEX = "market-index";

	public static final String TYPE_DEBT_PRICE = "debt-price";
	
	/**
	 * Each instance builds its own helpers at construction, so subclass methods on one instance
	 * share them while separate instances do not.
	 */
	protected IMatrixCalculator matrixCalculator = new MatrixCalculator();
	protected IMatrixStructureCalculator matrixStructureCalculator = new MatrixStructureCalculator();
	
	protected IDistributionNormalR1 N = new DistributionNormalR1Apache();
}

package jkr.parser.iLib.math.formula;

/**
 * A block defined by a formula.
 */
public interface IFormula {

	public String getFormulaString();
}

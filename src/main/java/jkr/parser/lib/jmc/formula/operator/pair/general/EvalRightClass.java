package jkr.parser.lib.jmc.formula.operator.pair.general;

/**
 * Operator that runs its left operand with its right operand. Its operations are registered by the
 * classes of the operands, as those of GetClass are.
 */
public class EvalRightClass extends GetClass {

	@Override
	public String getSymbol() {
		return "evalR";
	}
}

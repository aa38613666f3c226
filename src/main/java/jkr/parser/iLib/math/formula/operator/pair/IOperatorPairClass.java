package jkr.parser.iLib.math.formula.operator.pair;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

/**
 * A binary operator whose operation is chosen by the classes of its two operands.
 */
public interface IOperatorPairClass {

	public void addOperator(Class<?> left, Class<?> right, OperatorPair<?, ?, ?> operator);

	/** The operator's symbol, under which a library holds it. */
	public String getSymbol();
}

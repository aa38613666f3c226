package jkr.parser.lib.jmc.formula.operator.pair.general;

import java.util.LinkedHashMap;
import java.util.Map;

import jkr.parser.iLib.math.formula.operator.pair.IOperatorPairClass;
import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

/**
 * Operator that looks up a value of its left operand by its right operand. The operation is chosen by the
 * classes of the operands.
 */
public class GetClass implements IOperatorPairClass {

	protected Map<Class<?>, Map<Class<?>, OperatorPair<?, ?, ?>>> operators = new LinkedHashMap<>();

	@Override
	public void addOperator(Class<?> left, Class<?> right, OperatorPair<?, ?, ?> operator) {
		operators.computeIfAbsent(left, k -> new LinkedHashMap<>()).put(right, operator);
	}

	@Override
	public String getSymbol() {
		return "get";
	}
}

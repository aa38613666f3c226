package jkr.parser.lib.jmc.formula.operator.pair;

/**
 * Operation on a pair of operands, a left L and a right R, giving O.
 */
public abstract class OperatorPair<L, R, O> {

	public abstract O transform(L left, R right);

	public abstract String getDescription();
}

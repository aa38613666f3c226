package jkr.parser.lib.jmc.formula.function;

import java.util.ArrayList;
import java.util.List;

import jkr.parser.iLib.math.calculator.ICalculator;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;

/**
 * Formula function: evaluated at its node from the node's arguments.
 */
public abstract class Function {

	/** argument values and argument nodes, in the order of the call */
	protected List<Object> args;
	protected List<INode> argNodes;

	protected ICalculator calculator;

	public Object evaluate(INode node) throws EvalException {
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		return evaluate();
	}

	public abstract Object evaluate() throws EvalException;

	public abstract String getUsage();

	public abstract String getDescription();

	protected List<INode> getArgNodeList(INode node) {
		return node.getArgNodes();
	}

	protected List<Object> getArgumentList(INode node) {
		List<Object> values = new ArrayList<Object>();
		for (INode argNode : node.getArgNodes()) {
			values.add(argNode.getValue());
		}
		return values;
	}
}

package jkr.parser.iLib.math.formula;

import java.util.List;

import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * A node of a parsed formula: a function call with its argument nodes, or one argument.
 */
public interface INode {

	/** The code block the node stands for (for a variable argument, the variable's block). */
	public ICodeBlock getCodeBlock();

	public List<INode> getArgNodes();

	/** The node's value, evaluated by the engine. */
	public Object getValue();
}

package jkr.parser.iLib.math.formula.objects.function;

import java.util.List;

import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Local code recursion: after each recalculation the update blocks' values go to the argument
 * blocks.
 */
public interface ICodeRecursionX<X, V> extends ICodeFunctionX<X, V> {

	public void setFunctionValueBlock(List<ICodeBlock> fx);

	public void setFunctionArgsUpdateBlocks(List<ICodeBlock> xnew);
}

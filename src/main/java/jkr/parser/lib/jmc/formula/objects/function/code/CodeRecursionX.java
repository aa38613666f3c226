package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.List;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.objects.function.ICodeRecursionX;

/**
 * Local code recursion: after each recalculation the update blocks' values go to the argument
 * blocks.
 */
public class CodeRecursionX<X,V> extends CodeFunctionX<X,V> implements ICodeRecursionX<X,V> {

	protected List<ICodeBlock> fxList;
	protected List<ICodeBlock> xargUpdate;

	@Override
	public void setFunctionValueBlock(List<ICodeBlock> fx) {
		this.fxList = fx;
	}

	@Override
	public void setFunctionArgsUpdateBlocks(List<ICodeBlock> xnew) {
		this.xargUpdate = xnew;
	}
}

/*
 * Declares a one-argument code function whose argument is held in the code blocks set as xarg.
 */
package jkr.parser.iLib.math.formula.objects.function;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Code function of the argument blocks xarg.
 */
public interface ICodeFunctionX<X, V> extends ICodeFunction<V>, IFunctionX<X, V> {

	public void setFunctionArgsBlocks(List<ICodeBlock> xarg);

	public List<ICodeBlock> getXarg();
}

package jkr.parser.iLib.math.formula.objects.function;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionXY;
import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Code function of the argument blocks xarg and yarg.
 */
public interface ICodeFunctionXY<X, Y, V> extends ICodeFunction<V>, IFunctionXY<X, Y, V> {

	public void setFunctionArgsBlocks(List<ICodeBlock> xarg, List<ICodeBlock> yarg);

	public List<ICodeBlock> getXarg();

	public List<ICodeBlock> getYarg();
}

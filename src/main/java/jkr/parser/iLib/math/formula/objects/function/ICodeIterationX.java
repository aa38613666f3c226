package jkr.parser.iLib.math.formula.objects.function;

import java.util.List;
import java.util.Map;

import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Local code iteration over argument blocks, each with its own list of values.
 */
public interface ICodeIterationX<X, V> extends ICodeFunctionX<X, V> {

	public void setFunctionValueBlock(List<ICodeBlock> fx);

	public void setFunctionArgsValues(Map<ICodeBlock, List<Object>> xargValues);
}

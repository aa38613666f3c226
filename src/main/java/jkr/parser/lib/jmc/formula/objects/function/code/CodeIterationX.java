package jkr.parser.lib.jmc.formula.objects.function.code;

import java.util.List;
import java.util.Map;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.objects.function.ICodeIterationX;

/**
 * Local code iteration over argument blocks, each with its own list of values.
 */
public class CodeIterationX<X,V> extends CodeFunctionX<X,V> implements ICodeIterationX<X,V> {

	protected List<ICodeBlock> fxList;
	protected Map<ICodeBlock, List<Object>> xargValues;

	@Override
	public void setFunctionValueBlock(List<ICodeBlock> fx) {
		this.fxList = fx;
	}

	@Override
	public void setFunctionArgsValues(Map<ICodeBlock, List<Object>> xargValues) {
		this.xargValues = xargValues;
	}
}

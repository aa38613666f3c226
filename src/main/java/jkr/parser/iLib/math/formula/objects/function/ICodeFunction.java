package jkr.parser.iLib.math.formula.objects.function;

import java.util.Map;

import jkr.parser.iLib.math.calculator.ICalculator;
import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Function whose value is the value of a code block, recalculated from the blocks given values.
 */
public interface ICodeFunction<V> {

	public void setCalculator(ICalculator calculator);

	public void setName(String name);

	public String getName();

	public void addBlockValuePair(ICodeBlock block, Object v);

	public void setFunctionBlock(ICodeBlock F);

	public void setFunctionValueBlock(ICodeBlock fx);

	public void setParameter(String name, Object value) throws ClassCastException;

	public void setParameters(Map<String, Object> params) throws ClassCastException;

	public V value();

	public ICodeBlock getFx();
}

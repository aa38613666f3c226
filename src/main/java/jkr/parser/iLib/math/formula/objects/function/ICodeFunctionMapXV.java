package jkr.parser.iLib.math.formula.objects.function;

import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Function x=>v given by a mapping xi=>vi.
 */
public interface ICodeFunctionMapXV<X, V> extends ICodeFunction<V>, IFunctionX<X, V> {

	public void setMappingParameters(Map<X, V> functionMapping);
}

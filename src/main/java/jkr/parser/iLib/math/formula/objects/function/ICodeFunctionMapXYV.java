package jkr.parser.iLib.math.formula.objects.function;

import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionXY;

/**
 * Function (x,y)=>v given by a mapping xi=>(yj=>vij).
 */
public interface ICodeFunctionMapXYV<X, Y, V> extends ICodeFunction<V>, IFunctionXY<X, Y, V> {

	public void setMappingParameters(Map<X, Map<Y, V>> functionMapping);
}

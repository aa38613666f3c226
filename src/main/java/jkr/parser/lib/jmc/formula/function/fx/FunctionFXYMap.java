/*
 * Builds a two-variable function object from the nested map given to FXYMAP. getMappingType checks
 * the first map value: a one-variable function selects CodeFunctionMapXFY (x => f(y)), and any
 * other value selects CodeFunctionMapXYV (x => (y => v)). An empty map gives type -1, and evaluate
 * then returns null.
 */
package jkr.parser.lib.jmc.formula.function.fx;

import java.util.Iterator;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXFY;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXYV;
import jkr.parser.lib.jmc.formula.function.Function;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunction;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionMapXFY;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionMapXYV;

@SuppressWarnings("rawtypes")
public class FunctionFXYMap <X extends Comparable<X>, Y extends Comparable<Y>, V> extends Function {

	/**
	 * Set on each call to evaluate, so it holds only the type from the most recent call.
	 */
	private int mappingType;

	@Override
	public Object evaluate(INode node) throws EvalException {
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		return evaluate();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate() throws EvalException {
		// Stays null when the mapping type is -1, so an empty map yields a null result.
		CodeFunction<V> F = null;
		mappingType = getMappingType();
		if (mappingType == 0) {
			Map<X, IFunctionX<Y,V>> xfyMapping = (Map)args.get(0);
			F = new CodeFunctionMapXFY<X, Y, V>();
			((ICodeFunctionMapXFY)F).setMappingParameters(xfyMapping);
		}
		else if (mappingType == 1) {
			Map<X, Map<Y, V>> xyvMapping = (Map)args.get(0);
			F = new CodeFunctionMapXYV<X, Y, V>();
			((ICodeFunctionMapXYV)F).setMappingParameters(xyvMapping);
		}
		return F;
	}

	@Override
	public String getUsage() {
		return "IFunctionXY FXYMAP(Map<X extends Comparable<X>, Map<Y extends Comparable<Y>, V>> mapping, V> mapping);";
	}

	@Override
	public String getDescription() {
		return "Return function f(x, y) object based on  given mapping x=>(y=>f). "
				+ "For the values x that do not belong to the set of mapping keys {xi}, the function interpolates "
				+ "the value using the values fa=f(xa, y) and fb=f(xb, y) at two neighbor keys xa<x<xb.";
	}
	
	// 0: x => f(y) mapping, 1: x => (y => v) mapping, -1: empty mapping
	@SuppressWarnings("unchecked")
	private int getMappingType() {
		// Only the first value in iteration order decides the type. A null first value is not an
		// IFunctionX, so it gives 1. A map whose first value is a function gives 0 whatever its
		// later values are.
		Map<X, Object> mapping = (Map<X, Object>)args.get(0);
		Iterator iterator = mapping.values().iterator();
		if (iterator.hasNext()){
			Object f = iterator.next();
			if (f instanceof IFunctionX<?,?>)
				return 0;
			else return 1;
		}
		return -1;
	}

}

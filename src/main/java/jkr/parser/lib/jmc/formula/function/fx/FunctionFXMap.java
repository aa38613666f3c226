/*
 * Turns the map given as the first argument of FXMAP into a CodeFunctionMapXV function object.
 * Unlike FX, it takes no call node, calculator or dependency graph.
 */
package jkr.parser.lib.jmc.formula.function.fx;

import java.util.Map;

import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionMapXV;
import jkr.parser.lib.jmc.formula.function.Function;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionMapXV;

@SuppressWarnings("rawtypes")
public class FunctionFXMap <X extends Comparable<X>, V> extends Function {

	@Override
	public Object evaluate(INode node) throws EvalException {
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		return evaluate();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate() throws EvalException {
		// Unchecked cast: a first argument that is not a map fails here with ClassCastException,
		// but wrong key or value types are not detected at this point.
		Map<X,V> functionMapping = (Map)args.get(0);
		ICodeFunctionMapXV<X,V> F = new CodeFunctionMapXV<X,V>();
		F.setMappingParameters(functionMapping);
		return F;
	}

	@Override
	public String getUsage() {
		return "IFunctionX FXMAP(Map<X extends Comparable<X>, V> mapping);";
	}

	@Override
	public String getDescription() {
		return "Return function f(x) object based on  given mapping xi=>fi. "
				+ "For the values x that do not belong to the set of mapping keys {xi}, the function interpolates the value using the values fa=f(xa) and fb=f(xb) at two neighbor keys xa<x<xb.";
	}
}

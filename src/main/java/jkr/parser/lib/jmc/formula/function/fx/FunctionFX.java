/*
 * Builds a one-variable function object for a call FX(fx, xarg[, params]), where fx is the block
 * that holds the function value and xarg is one argument block or a list of them. evaluate(INode)
 * stores the argument nodes, the evaluated arguments and the call node as formula, and evaluate()
 * relies on all three. It registers a dependency graph from formula to fx with the argument blocks
 * disabled, then gives formula, fx and xarg to a CodeFunctionX bound to the calculator.
 */
package jkr.parser.lib.jmc.formula.function.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionX;
import jkr.parser.lib.jmc.formula.function.general.FunctionLocalCode;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionX;

public class FunctionFX <X,V> extends FunctionLocalCode {
	
	@Override
	public Object evaluate(INode node) throws EvalException {
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		this.setFormula(node);
		return evaluate();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object evaluate() throws EvalException {
		
		ICodeFunctionX<X,V> FX = new CodeFunctionX<>();
		FX.setCalculator(calculator);
		ICodeBlock fx = argNodes.get(0).getCodeBlock();
		
		List<ICodeBlock> xarg = new ArrayList<>();
		// A list whose first element is a code block is taken as the whole argument list;
		// otherwise the block of the second argument node is the single argument. An empty list
		// throws IndexOutOfBoundsException on get(0).
		if (args.get(1) instanceof List && ((List)args.get(1)).get(0) instanceof ICodeBlock) {
			xarg = (List<ICodeBlock>)args.get(1);
		} else {
			ICodeBlock xargi = argNodes.get(1).getCodeBlock();
			xarg.add(xargi);
		}
		
		// Params are an optional third argument; without them, the VARS_ENABLED and VARS_DISABLED
		// lookups run on an empty map.
		Map<String, Object> params = args.size() >= 3 ? (Map<String, Object>)args.get(2) : new LinkedHashMap<String, Object>();
		
		Set<ICodeBlock> varsEnabled = getVariableSet("VARS_ENABLED", params);
		Set<ICodeBlock> varsDisabled = getVariableSet("VARS_DISABLED", params);
		// Every argument block is added to the disabled set, merged with any VARS_DISABLED blocks;
		// a null set is replaced first so the merge has a target.
		if (varsDisabled==null) varsDisabled = new LinkedHashSet<ICodeBlock>();
		for (ICodeBlock xiarg:xarg) {
			varsDisabled.add(xiarg);
		}
		calculator.addDependencyGraph(formula, fx, varsDisabled, varsEnabled);
		
		FX.setFunctionBlock(formula);
		FX.setFunctionValueBlock(fx);
		FX.setFunctionArgsBlocks(xarg);

		return FX;
	}

	@Override
	public String getUsage() {
		return "ICodeFunctionX FX(ICodeBlock fx, List<ICodeBlock> xarg)";
	}

	@Override
	public String getDescription() {
		return "Returns the function object specified for a given argument variable and that returns value in a specified variable.";
	}

}

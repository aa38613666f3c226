/*
 * Two-argument counterpart of FX that builds a CodeFunctionXY for FXY(fx, xarg, yarg[, params]).
 * evaluate(INode) stores the argument nodes, the evaluated arguments and the call node. evaluate()
 * resolves the x and y argument blocks and adds both sets to the disabled blocks. It registers the
 * dependency graph from formula to fx with the calculator, then hands the value block and both
 * argument lists to the function object. Unlike FX, it sets no function block on the result.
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
import jkr.parser.iLib.math.formula.objects.function.ICodeFunctionXY;
import jkr.parser.lib.jmc.formula.function.general.FunctionLocalCode;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeFunctionXY;

public class FunctionFXY extends FunctionLocalCode {
	
	@Override
	public Object evaluate(INode node) throws EvalException {
		argNodes = getArgNodeList(node);
		args = getArgumentList(node);
		this.setFormula(node);
		return this.evaluate();
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object evaluate() throws EvalException {
		ICodeFunctionXY FXY = new CodeFunctionXY<>();
		FXY.setCalculator(calculator);
		
		ICodeBlock fx = argNodes.get(0).getCodeBlock();
		
		List<ICodeBlock> xarg = new ArrayList<ICodeBlock>();
		// Each of x and y may be a list of code blocks or a single variable, in which case that
		// node's block is used. For example, a single x variable and a two-block list for y give
		// xarg of size 1 and yarg of size 2.
		if (args.get(1) instanceof List && ((List)args.get(1)).get(0) instanceof ICodeBlock) {
			xarg = (List<ICodeBlock>)args.get(1);
		} else {
			ICodeBlock xargi = argNodes.get(1).getCodeBlock();
			xarg.add(xargi);
		}
		
		List<ICodeBlock> yarg = new ArrayList<ICodeBlock>();
		if (args.get(2) instanceof List && ((List)args.get(2)).get(0) instanceof ICodeBlock) {
			yarg = (List<ICodeBlock>)args.get(2);
		} else {
			ICodeBlock yargi = argNodes.get(2).getCodeBlock();
			yarg.add(yargi);
		}
		
		// Params are an optional fourth argument; without them, both variable-set lookups run on
		// an empty map.
		Map<String, Object> params = args.size() >= 4 ? (Map<String, Object>)args.get(3) : new LinkedHashMap<String, Object>();
		
		Set<ICodeBlock> varsEnabled = getVariableSet("VARS_ENABLED", params);
		Set<ICodeBlock> varsDisabled = getVariableSet("VARS_DISABLED", params);
		if (varsDisabled==null) varsDisabled = new LinkedHashSet<ICodeBlock>();
		// Both the x and y blocks join the disabled set, so one x block and two y blocks add three
		// entries plus any from VARS_DISABLED; repeated blocks collapse because it is a set.
		for (ICodeBlock xiarg:xarg) {
			varsDisabled.add(xiarg);
		}
		for (ICodeBlock yiarg:yarg) {
			varsDisabled.add(yiarg);
		}
		
		calculator.addDependencyGraph(formula, fx, varsDisabled, varsEnabled);
		
		FXY.setFunctionValueBlock(fx);
		FXY.setFunctionArgsBlocks(xarg, yarg);
		
		return FXY;
	}

	@Override
	public String getUsage() {
		return "FXY(IVariable fx, IVariable xarg, IVariable yarg)";
	}
	
	@Override
	public String getDescription() {
		return "Returns the function object specified for a given pair of argument variables (x, y) and that returns value in a specified variable.";
	}
	
}

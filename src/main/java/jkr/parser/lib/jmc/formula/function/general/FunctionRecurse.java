/*
 * Builds a CodeRecursionX for RECURSE(fx, xold, xnew, params), where all four arguments are
 * required. After evaluate(INode) records the call node, evaluate() configures the recursion with
 * the calculator and params. It disables the xold blocks in a dependency graph from formula to the
 * fx blocks, then attaches fx, xold as the argument blocks, and xnew as their update blocks.
 */
package jkr.parser.lib.jmc.formula.function.general;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeRecursionX;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeRecursionX;

public class FunctionRecurse <X,V> extends FunctionLocalCode {

	@Override
	public Object evaluate(INode node) throws EvalException {
		args = getArgumentList(node);
		argNodes = getArgNodeList(node);
		setFormula(node);
		return evaluate();
	}
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public Object evaluate() throws EvalException {
		List<ICodeBlock> fx = (List<ICodeBlock>)args.get(0);
		List<ICodeBlock> xold = (List<ICodeBlock>)args.get(1);
		List<ICodeBlock> xnew = (List<ICodeBlock>)args.get(2);
		// No default here: with fewer than four arguments, get(3) throws
		// IndexOutOfBoundsException, unlike ITERATE, where params may be omitted.
		Map<String, Object> params = (Map<String, Object>)args.get(3);
		
		ICodeRecursionX recursion = new CodeRecursionX();
		recursion.setCalculator(calculator);
		recursion.setParameters(params);
		
		Set<ICodeBlock> varsEnabled = getVariableSet("VARS_ENABLED", params);
		Set<ICodeBlock> varsDisabled = getVariableSet("VARS_DISABLED", params);
		if (varsDisabled==null) varsDisabled = new LinkedHashSet<ICodeBlock>();
		// Only the xold blocks are added to the disabled set; the xnew blocks are not.
		for (ICodeBlock xiold:xold) {
			varsDisabled.add(xiold);
		}
		calculator.addDependencyGraphs(formula, fx, varsDisabled, varsEnabled);
		
		recursion.setFunctionBlock(formula);
		// As in ITERATE, a single fx block is set alone and several are set as the list.
		if (fx.size()==1)
			recursion.setFunctionValueBlock(fx.get(0));
		else recursion.setFunctionValueBlock(fx);
		recursion.setFunctionArgsBlocks(xold);
		recursion.setFunctionArgsUpdateBlocks(xnew);
		
		return recursion;
	}

	@Override
	public String getUsage() {
		return "ICodeRecursionX RECURSE(List<ICodeBlock> fx, List<ICodeBlock> xold, List<ICodeBlock> xnew, Map<String, Object> params);";
	}

	@Override
	public String getDescription() {
		return "The function re-runs calculation of a given list of variables z a given number of times. "
				+ "After each recalculation of x=>y mapping, the valus of y are assigned to x.";
	}	
}

/*
 * Builds a CodeIterationX for ITERATE(fx, vars[, params]), where fx is a list of result blocks and
 * vars maps each argument variable to the list of values it takes. evaluate() unwraps each
 * CodeBlockObject key into its code block, keeping map order in both the argument list and the new
 * value map. It configures the iteration with the calculator and params, and registers dependency
 * graphs from formula to the fx blocks with the argument blocks disabled. Finally it attaches the
 * blocks and values.
 */
package jkr.parser.lib.jmc.formula.function.general;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.iLib.math.formula.exception.EvalException;
import jkr.parser.iLib.math.formula.objects.function.ICodeIterationX;
import jkr.parser.lib.jmc.formula.objects.function.code.CodeIterationX;
import jkr.parser.lib.jmc.formula.objects.general.CodeBlockObject;

public class FunctionIterate <X,V> extends FunctionLocalCode {

	@Override
	public Object evaluate(INode node) throws EvalException {
		args = getArgumentList(node);
		argNodes = getArgNodeList(node);
		setFormula(node);
		return evaluate();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate() throws EvalException {
		List<ICodeBlock> fx = (List<ICodeBlock>)args.get(0);
		Map<CodeBlockObject, List<Object>> xargValues = (Map<CodeBlockObject, List<Object>>)args.get(1);
		List<ICodeBlock> xarg = new ArrayList<ICodeBlock>();
		// Re-keyed by the inner code block, so its keys are the same block objects placed in xarg;
		// LinkedHashMap keeps the caller's variable order.
		Map<ICodeBlock, List<Object>> _xargValues = new LinkedHashMap<ICodeBlock, List<Object>>();
		for (CodeBlockObject codeBlockObj:xargValues.keySet()) {
			ICodeBlock codeBlock = codeBlockObj.getCodeBlock();
			xarg.add(codeBlock);
			List<Object>values = xargValues.get(codeBlockObj);
			_xargValues.put(codeBlock, values);
		}
		
		// Parameters are read from the third argument.
		Map<String, Object> params = args.size() >= 3 ? (Map<String, Object>)args.get(2) : new LinkedHashMap<String, Object>();
		
		ICodeIterationX iteration = new CodeIterationX();
		iteration.setCalculator(calculator);
		iteration.setParameters(params);
		
		Set<ICodeBlock> varsEnabled = getVariableSet("VARS_ENABLED", params);
		Set<ICodeBlock> varsDisabled = getVariableSet("VARS_DISABLED", params);
		if (varsDisabled==null) varsDisabled = new LinkedHashSet<ICodeBlock>();
		for (ICodeBlock xiarg:xarg) {
			varsDisabled.add(xiarg);
		}
		// The plural call takes the whole fx list, unlike FX and FXY, which register a single
		// value block.
		calculator.addDependencyGraphs(formula, fx, varsDisabled, varsEnabled);
		iteration.setFunctionBlock(formula);
		// A single result block is passed on its own rather than as a one-element list; for
		// example, fx of size 1 sets that block, and size 3 sets the whole list.
		if (fx.size()==1)
			iteration.setFunctionValueBlock(fx.get(0));
		else iteration.setFunctionValueBlock(fx);
		iteration.setFunctionArgsBlocks(xarg);
		iteration.setFunctionArgsValues(_xargValues);
		return iteration;
	}

	@Override
	public String getUsage() {
		return "ICodeIterationX ITERATE(List<ICodeBlock> fx, Map<CodeBlockObject, List> vars, Map<String, Object> params);";
	}

	@Override
	public String getDescription() {
		return "Perform local code iteration over the list of variables.";
	}

}

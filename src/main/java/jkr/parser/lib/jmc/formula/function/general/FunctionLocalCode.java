package jkr.parser.lib.jmc.formula.function.general;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jkr.parser.iLib.math.code.ICodeBlock;
import jkr.parser.iLib.math.formula.INode;
import jkr.parser.lib.jmc.formula.function.Function;

/**
 * Function that builds an object recalculating the code of the formula it is called in.
 */
public abstract class FunctionLocalCode extends Function {

	/** the code block of the formula that calls the function */
	protected ICodeBlock formula;

	protected void setFormula(INode node) {
		formula = node.getCodeBlock();
	}

	/**
	 * A new set of the blocks listed under key in params (VARS_ENABLED, VARS_DISABLED), or null if
	 * params has no such key.
	 */
	@SuppressWarnings("unchecked")
	protected Set<ICodeBlock> getVariableSet(String key, Map<String, Object> params) {
		Object vars = params.get(key);
		return vars == null ? null : new LinkedHashSet<ICodeBlock>((Collection<ICodeBlock>) vars);
	}
}

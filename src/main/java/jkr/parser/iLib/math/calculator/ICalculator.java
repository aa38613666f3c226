package jkr.parser.iLib.math.calculator;

import java.util.List;
import java.util.Set;

import jkr.parser.iLib.math.code.ICodeBlock;

/**
 * Recalculates code blocks along their dependencies.
 */
public interface ICalculator {

	/**
	 * Records which blocks fx depends on within formula, leaving out the disabled blocks and
	 * keeping the enabled ones.
	 */
	public void addDependencyGraph(ICodeBlock formula, ICodeBlock fx, Set<ICodeBlock> disabled, Set<ICodeBlock> enabled);

	public void addDependencyGraphs(ICodeBlock formula, List<ICodeBlock> fx, Set<ICodeBlock> disabled, Set<ICodeBlock> enabled);

	public void recalculate(ICodeBlock fx);

	/** Recalculates fx within the code of F only. */
	public void recalculateLocal(ICodeBlock fx, ICodeBlock F);
}

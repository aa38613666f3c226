/*
 * Searches by bisection on [dxMin, dxMax] for the offset dx that, added to every node's state,
 * brings F of the tree within eps of target. It leaves the tree shifted by the offset it returns.
 */
package dalnero.lib.stats.markov.discrete.calculator.R1.transform;

import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.calculator.transform.ITransformTreeState;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;

public class TransformTreeState<N extends IStateMarkovR1> implements ITransformTreeState<N> {

	protected double shift = 0;

	@Override
	public Double calcShift(ITreeMarkovR1<N> tree, IFunctionX<ITreeMarkovR1<N>, Double> F, Double target,
			double dxMin, double dxMax, double eps, int maxIter) {
		// The tree's states at entry are the baseline, and shift holds the offset currently
		// applied to them.
		shift = 0;
		double a = dxMin, b = dxMax, c = a;
		double fa = shift(tree, a, F) - target;
		for (int i = 0; i < maxIter; i++) {
			c = (a + b) / 2;
			double fc = shift(tree, c, F) - target;
			if (Math.abs(fc) < eps) break;
			if (Math.signum(fc) == Math.signum(fa)) {
				a = c;
				fa = fc;
			} else b = c;
		}
		shift(tree, c, F);
		return c;
	}

	/** @return F of the tree with its states shifted by dx from the start */
	protected double shift(ITreeMarkovR1<N> tree, double dx, IFunctionX<ITreeMarkovR1<N>, Double> F) {
		// Each node moves by dx - shift, so the total offset from the baseline is dx; e.g. shift
		// 0.5 and dx 0.2 move every state by -0.3.
		for (List<N> level : tree.getNodes().values())
			for (N node : level)
				node.setState(node.getState() + dx - shift);
		shift = dx;
		return F.value(tree);
	}
}

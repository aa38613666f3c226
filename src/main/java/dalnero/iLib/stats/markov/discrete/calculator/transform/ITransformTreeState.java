package dalnero.iLib.stats.markov.discrete.calculator.transform;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;

public interface ITransformTreeState<N extends IStateMarkovR1> {

	/**
	 * Shifts every state of the tree by the dx in [dxMin, dxMax] for which F(tree) equals the target
	 * (bisection, to eps or maxIter steps), leaving the tree shifted.
	 * @return the shift
	 */
	Double calcShift(ITreeMarkovR1<N> tree, IFunctionX<ITreeMarkovR1<N>, Double> F, Double target,
			double dxMin, double dxMax, double eps, int maxIter);
}

package dalnero.iLib.stats.markov.diffusion.tree.R1;

import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;

public interface ITreeDiffusionCtrlR1<N extends IStateDiffusionCtrlR1> extends ITreeDiffusionR1<N>, ITreeMarkovCtrlR1<Double, N> {

	/** @return by period, each node's children and their probabilities under each action */
	Map<Integer, Map<N, Map<IActionMarkov<Double>, Map<N, Double>>>> getActionTransitionProbabilities();
}

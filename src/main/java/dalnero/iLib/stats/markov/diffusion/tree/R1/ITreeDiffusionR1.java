package dalnero.iLib.stats.markov.diffusion.tree.R1;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;

/**
 * Tree of a diffusion dx = mu dt + sigma dW on a grid of states.
 */
public interface ITreeDiffusionR1<N extends IStateDiffusionR1> extends ITreeMarkovR1<N> {

	/** @return by period, each node's children and their probabilities */
	Map<Integer, Map<N, Map<N, Double>>> getTransitionProbabilities();

	IFunctionX<List<Double>, Double> getMu();

	IFunctionX<List<Double>, Double> getSigma();

	IDiffusionModel getDiffusionModel();

	void setDiffusionModel(IDiffusionModel model);
}

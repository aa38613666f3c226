/*
 * Diffusion tree in R1 that reads mu and sigma from its diffusion model at each call and hands
 * transition probabilities to UtilsMarkovTree; setDiffusionModel changes what all three model
 * getters return.
 */
package dalnero.lib.stats.markov.diffusion.tree.R1;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.diffusion.state.R1.StateDiffusionR1;
import dalnero.lib.stats.markov.discrete.tree.R1.TreeMarkovR1;
import dalnero.lib.stats.markov.utils.discrete.tree.UtilsMarkovTree;

public class TreeDiffusionR1<N extends IStateDiffusionR1> extends TreeMarkovR1<N> implements ITreeDiffusionR1<N> {

	protected IDiffusionModel diffusionModel;

	@SuppressWarnings("unchecked")
	@Override
	public N newNodeInstance(Double x, int mode, int t) {
		// New nodes are always plain StateDiffusionR1, whatever N is; trees with other node
		// classes override this, as TreeDiffusionCtrlR1 does.
		return (N) new StateDiffusionR1(x, mode, t);
	}

	@Override
	public Map<Integer, Map<N, Map<N, Double>>> getTransitionProbabilities() {
		return UtilsMarkovTree.getTransitionProbabilities(this);
	}

	/**
	 * A tree without a model throws NullPointerException here.
	 */
	@Override public IFunctionX<List<Double>, Double> getMu() { return diffusionModel.getMu(); }
	@Override public IFunctionX<List<Double>, Double> getSigma() { return diffusionModel.getSigma(); }
	@Override public IDiffusionModel getDiffusionModel() { return diffusionModel; }
	@Override public void setDiffusionModel(IDiffusionModel model) { this.diffusionModel = model; }
}

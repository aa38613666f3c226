package dalnero.iLib.stats.markov.diffusion.calculator.R1.distribution;

import jkr.datalink.iLib.data.stats.distribution.R1.standard.IDistributionNormalR1;

/**
 * Calculator of the transition probabilities between the nodes of a diffusion tree in R1.
 */
public interface ITransitionPdfCalculator<N> {

	public void setDistributionNormal(IDistributionNormalR1 N);
}

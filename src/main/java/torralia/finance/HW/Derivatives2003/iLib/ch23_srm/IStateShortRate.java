package torralia.finance.HW.Derivatives2003.iLib.ch23_srm;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;

/**
 * Node of a short-rate tree: a controlled diffusion node that also holds the bond values at the
 * node, under the IShortRateModel keys (bond-price, bond-price-bullet, bond-ytm, bond-ytm-bullet).
 */
public interface IStateShortRate extends IStateDiffusionCtrlR1 {

	/** Sets the value under one of the IShortRateModel bond keys. */
	public void setBondField(String key, Double value);

	public Double getBondPriceFull();

	public Double getBondPriceFullBullet();

	public Double getBondYTM();

	public Double getBondYTMBullet();
}

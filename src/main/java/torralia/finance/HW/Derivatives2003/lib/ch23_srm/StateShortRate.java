/*
 * Stores a short-rate tree node's bond values in a map keyed by string. Each getter reads one
 * fixed IShortRateModel key, so a value stays null until setBondField puts it under that key.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import dalnero.lib.stats.markov.diffusion.state.R1.StateDiffusionCtrlR1;

/**
 * Node of a short-rate tree; the bond fields are null until set.
 */
public class StateShortRate extends StateDiffusionCtrlR1 implements IStateShortRate {

	/**
	 * Any key is accepted, but the getters read back only the four IShortRateModel bond keys;
	 * setting a key again overwrites its earlier value.
	 */
	protected Map<String, Double> bondFields = new LinkedHashMap<>();

	@Override public void setBondField(String key, Double value) { bondFields.put(key, value); }
	@Override public Double getBondPriceFull() { return bondFields.get(IShortRateModel.KEY_BOND_PRICE); }
	@Override public Double getBondPriceFullBullet() { return bondFields.get(IShortRateModel.KEY_BOND_PRICE_BULLET); }
	@Override public Double getBondYTM() { return bondFields.get(IShortRateModel.KEY_BOND_YTM); }
	@Override public Double getBondYTMBullet() { return bondFields.get(IShortRateModel.KEY_BOND_YTM_BULLET); }
}

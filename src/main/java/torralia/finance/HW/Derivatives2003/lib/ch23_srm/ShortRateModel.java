package torralia.finance.HW.Derivatives2003.lib.ch23_srm;

import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;

import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.diffusion.tree.R1.TreeDiffusionCtrlR1;

/**
 * Short-rate tree: a controlled diffusion tree whose nodes are instances of the root's class.
 */
public class ShortRateModel<N extends IStateShortRate> extends TreeDiffusionCtrlR1<N> implements IShortRateModel<N> {

	public ShortRateModel(N root, IDiffusionModel model) {
		super(root, model);
	}

	/**
	 * @param field by period, a Map of node to value; each node's value is set under key
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setStateField(Map<Integer, Object> field, String key) {
		for (Integer t : field.keySet()) {
			Map<N, Double> values = (Map<N, Double>) field.get(t);
			for (N node : values.keySet()) {
				node.setBondField(key, values.get(node));
			}
		}
	}
}

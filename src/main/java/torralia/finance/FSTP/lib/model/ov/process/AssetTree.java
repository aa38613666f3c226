package torralia.finance.FSTP.lib.model.ov.process;

import torralia.finance.FSTP.lib.model.apm.asset.Asset;
import torralia.finance.FSTP.lib.model.apm.state.State;

import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.diffusion.tree.R1.TreeDiffusionCtrlR1;

/**
 * A tree of a firm's asset value, with the asset whose claims are priced on it.
 */
public class AssetTree extends TreeDiffusionCtrlR1<State> {

	private Asset asset;

	public AssetTree(State root, IDiffusionModel model, Asset asset) {
		super(root, model);
		this.asset = asset;
	}

	public Asset getAsset() {
		return asset;
	}
}

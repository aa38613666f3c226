package dalnero.iLib.stats.markov.factory.diffusion.R1;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionCtrlR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.iLib.stats.markov.factory.discrete.IFactoryMarkovTreeCtrl;
import dalnero.lib.stats.markov.exception.MarkovException;

/**
 * Factory of controlled diffusion trees: modes m0 and modes, absorbing modes, mode actions a0
 * and modeActions, state jumps Qx (dx units; null for the default structure) and mode
 * transitions Qm {a: {m: {m': p}}}.
 */
public interface IFactoryDiffusionCtrlR1<N extends IStateDiffusionCtrlR1> extends IFactoryDiffusionR1<N>, IFactoryMarkovTreeCtrl<Double, Double, N> {

	ITreeDiffusionCtrlR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states,
			int m0, List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, int a0, List<Integer> modeActions,
			IDiffusionModel model, Map<Double, Double> Qx, Object Qm, Map<String, Object> params) throws MarkovException;

	ITreeDiffusionCtrlR1<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states,
			int m0, List<Integer> modes, Map<Integer, Boolean> isAbsorbingMode, int a0, List<Integer> modeActions,
			IDiffusionModel model, Object Qm, Map<String, Object> params) throws MarkovException;
}

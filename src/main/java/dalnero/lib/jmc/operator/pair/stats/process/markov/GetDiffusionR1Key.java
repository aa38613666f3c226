/*
 * Adds two diffusion fields to the Markov tree lookup. Each evaluates the tree's drift or
 * volatility function at every node and returns three parallel columns: time, state and function
 * value. Any other field falls through to the parent's getField.
 */
package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;

/**
 * Returns a field of a diffusion tree: the Markov tree fields, and "stats-drift" and
 * "stats-sigma" (rows t, x, mu(t,x) or sigma(t,x) for each node).
 */
public class GetDiffusionR1Key<N extends IStateDiffusionR1> extends GetMarkovR1Key<N> {

	@Override
	protected Object getField(String field) {
		if (!field.equals("stats-drift") && !field.equals("stats-sigma"))
			return super.getField(field);
		ITreeDiffusionR1<N> tree = (ITreeDiffusionR1<N>) markovTree;
		IFunctionX<List<Double>, Double> f = field.equals("stats-drift") ? tree.getMu() : tree.getSigma();
		// A positive "is-controlled" parameter means the function takes three arguments, time, a
		// middle slot and state; 0 is passed in the middle slot.
		boolean isControlled = tree.getDiffusionModel().getParameter("is-controlled") > 0;
		List<List<Object>> out = new ArrayList<>();
		for (int i = 0; i < 3; i++) out.add(new ArrayList<>());
		for (Integer t : tree.getNodes().keySet())
			for (N node : tree.getNodes().get(t)) {
				// Node keys are period indexes, so the time is the key times dt; for example,
				// period 3 with dt 0.25 gives 0.75.
				double tt = t * tree.getDt();
				List<Double> args = isControlled ? Arrays.asList(tt, 0., node.getState()) : Arrays.asList(tt, node.getState());
				addRow(out, tt, node.getState(), f.value(args));
			}
		return out;
	}
}

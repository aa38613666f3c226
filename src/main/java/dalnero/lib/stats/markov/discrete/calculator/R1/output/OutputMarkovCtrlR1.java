/*
 * Adds to the R1 output tables of a Markov tree the view of a controlled one: a table of
 * per-action values, and the two parts of each node's current action as numeric fields.
 */
package dalnero.lib.stats.markov.discrete.calculator.R1.output;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;

/**
 * Tables of a controlled tree; getMapCtrlAsArray has one row per period and action.
 */
public class OutputMarkovCtrlR1<Y, N extends IStateMarkovCtrlR1<Y>> extends OutputMarkovR1<N> implements IOutputMarkovCtrlR1<Y, N> {

	public OutputMarkovCtrlR1(ITreeMarkovCtrlR1<Y, N> markovProcess) {
		super(markovProcess);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<List<Number>> getMapCtrlAsArray(Map<Integer, Boolean> isAbsorbingMode, Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> F) {
		List<List<Number>> A = new ArrayList<>();
		// Periods in the tree's order, then actions: 2 periods and 4 actions give 8 rows.
		for (Integer t : markovProcess.getNodes().keySet())
			for (IActionMarkov<Y> a : ((ITreeMarkovCtrlR1<Y, N>) markovProcess).getActions())
				A.add(getRow(isAbsorbingMode, t, n -> F.get(t) == null || F.get(t).get(n) == null ? null : F.get(t).get(n).get(a)));
		return A;
	}

	/** @return also the mode action and state action of the node's current action */
	@Override
	protected Number getNumericField(N node, String key) {
		IActionMarkov<Y> a = node.getAction();
		if (key.equals("mode-action")) return a == null ? null : a.getModeAction();
		// Also null when the state action is not a number.
		if (key.equals("state-action")) return a == null || !(a.getStateAction() instanceof Number) ? null : (Number) a.getStateAction();
		return super.getNumericField(node, key);
	}
}

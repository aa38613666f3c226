package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovCtrlR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovCtrlR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovCtrlR1;

/**
 * Returns a field of a controlled Markov tree: tables of each node's current "mode-action" and
 * "state-action"; null for any other field.
 */
public class GetMarkovCtrlR1Key<Y, N extends IStateMarkovCtrlR1<Y>> extends GetMarkovR1Key<N> {

	public GetMarkovCtrlR1Key() {
		this.output = new OutputMarkovCtrlR1<Y, N>(null);
	}

	@Override
	public Object transform(dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1<N> markovTree, Map<String, Object> params) {
		setParameters(params);
		setMarkovProcess(markovTree);
		return field.equals("mode-action") || field.equals("state-action") ? getTable(field) : null;
	}

	/**
	 * Puts two header values at the head of each row of A (period, mode action of the row's
	 * action) and the slots' states before the rows.
	 */
	public void addListTopRowLeftCol(ITreeMarkovCtrlR1<Y, N> markovTree, List<List<Number>> A) {
		List<IActionMarkov<Y>> actions = markovTree.getActions();
		int i = 0;
		for (Integer t : markovTree.getNodes().keySet())
			for (IActionMarkov<Y> a : actions) {
				A.set(i, prepend(A.get(i), t, a.getModeAction()));
				i++;
			}
		A.add(0, prepend(getSlots(markovTree), null, null));
	}
}

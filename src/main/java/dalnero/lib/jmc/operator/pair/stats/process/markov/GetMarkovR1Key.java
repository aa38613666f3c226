/*
 * Maps a requested field name onto data drawn from a discrete Markov tree and its output helper.
 * transform first reads the parameters, then binds the tree to this object and to the output
 * helper, then dispatches on the field. The tree must be bound before getField or getTable run,
 * since both read markovTree and output. Tables come back as rows, optionally with a header row
 * and column. The other fields come back as parallel column lists, one list per column, filled by
 * addRow.
 */
package dalnero.lib.jmc.operator.pair.stats.process.markov;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jkr.parser.lib.jmc.formula.operator.pair.OperatorPair;

import dalnero.iLib.stats.markov.discrete.state.R1.IStateMarkovR1;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovR1;

/**
 * Returns a field of a Markov tree: tables by period and state slot of "tree-states" and
 * "stats-distribution" (state probabilities); "P" (rows t, x, x', q); "summary-table";
 * "mean-path" and "stdev-path" (rows t, moment); "stats-tree-bounds" (rows t, min, max state).
 * Tables get a top row of periods and a left column of states when 'add-headers' is set.
 */
public class GetMarkovR1Key<N extends IStateMarkovR1> extends OperatorPair<ITreeMarkovR1<N>, Map<String, Object>, Object> {

	/**
	 * Builds the tables, summary and moment paths; a subclass may replace it in its constructor.
	 */
	protected OutputMarkovR1<N> output = new OutputMarkovR1<>(null);
	protected ITreeMarkovR1<N> markovTree;
	protected String field;
	/**
	 * Keeps its last value between calls when a later parameter map omits the key.
	 */
	protected boolean addHeaders = false;

	public void setMarkovProcess(ITreeMarkovR1<N> markovTree) {
		this.markovTree = markovTree;
		this.output.setMarkovProcess(markovTree);
	}

	public void setParameters(Map<String, Object> params) {
		// A missing "field" key keeps the previous call's value; if none was ever set, field stays
		// null and the switch in getField throws NullPointerException.
		if (params.containsKey("field")) field = params.get("field").toString();
		Object h = params.get("add-headers");
		// A Boolean is used as is; any other value must be a Number, and a positive one means
		// true, so 1 turns headers on and 0 turns them off.
		if (h != null) addHeaders = h instanceof Boolean ? (Boolean) h : ((Number) h).doubleValue() > 0;
	}

	@Override
	public Object transform(ITreeMarkovR1<N> markovTree, Map<String, Object> params) {
		setParameters(params);
		setMarkovProcess(markovTree);
		Object out = getField(field);
		// Names that the switch does not know return null and end here as an exception naming the
		// field.
		if (out == null)
			throw new IllegalArgumentException("Unknown field '" + field + "' of a Markov tree");
		return out;
	}

	protected Object getField(String field) {
		List<List<Object>> out = new ArrayList<>();
		switch (field) {
		case "tree-states": return getTable("state");
		case "stats-distribution": return getTable(field);
		case "P":
			// Four columns: period, state, child state and transition probability.
			for (int i = 0; i < 4; i++) out.add(new ArrayList<>());
			// The last period gives no rows, so periods run from the start up to last - 1.
			for (int t = markovTree.getStartPeriod(); t < markovTree.getLastPeriod(); t++)
				for (N node : markovTree.getNodes().get(t))
					for (N child : node.<N>getChildren())
						addRow(out, t, node.getState(), child.getState(), node.getChildProbability(child));
			return out;
		case "summary-table":
			out.add(new ArrayList<>(output.getSummaryTable().keySet()));
			out.add(new ArrayList<>(output.getSummaryTable().values()));
			return out;
		case "mean-path": case "stdev-path":
			Map<Integer, Double> path = output.getMomentsPath().get(field);
			out.add(new ArrayList<>(path.keySet()));
			out.add(new ArrayList<>(path.values()));
			return out;
		case "stats-tree-bounds":
			for (int i = 0; i < 3; i++) out.add(new ArrayList<>());
			for (Integer t : markovTree.getNodes().keySet()) {
				List<N> nodes = markovTree.getNodes().get(t);
				// The first and last node of the period's list fill the min and max columns; an
				// empty period list throws IndexOutOfBoundsException.
				addRow(out, t, nodes.get(0).getState(), nodes.get(nodes.size() - 1).getState());
			}
			return out;
		default: return null;
		}
	}

	/**
	 * Each value goes to its own column list, so a row must not be longer than the number of
	 * columns prepared.
	 */
	protected void addRow(List<List<Object>> out, Object... row) {
		for (int i = 0; i < row.length; i++)
			out.get(i).add(row[i]);
	}

	protected List<List<Number>> getTable(String key) {
		List<List<Number>> A = output.getFieldAsArray(key);
		// The headers are set into the returned list A itself.
		if (addHeaders) addListTopRowLeftCol(markovTree, A);
		return A;
	}

	/**
	 * Puts the slots' states before the rows of A (null for an absorbing mode) and the period at
	 * the head of each row.
	 */
	public void addListTopRowLeftCol(ITreeMarkovR1<N> markovTree, List<List<Number>> A) {
		// Row i gets the i-th period key in the tree's key order, so A must have no more rows than
		// the tree has periods.
		List<Number> periods = new ArrayList<>(markovTree.getNodes().keySet());
		for (int i = 0; i < A.size(); i++)
			A.set(i, prepend(A.get(i), periods.get(i)));
		// The header row starts with a null corner cell above the period column.
		A.add(0, prepend(getSlots(markovTree), (Number) null));
	}

	protected List<Number> getSlots(ITreeMarkovR1<N> markovTree) {
		List<Number> slots = new ArrayList<>();
		// A non-absorbing mode adds the whole state grid and an absorbing mode adds one null slot;
		// for example, modes {0, 1} with 1 absorbing and states {-1, 0, 1} give -1, 0, 1, null.
		for (int m : markovTree.getModes())
			if (Boolean.TRUE.equals(markovTree.isAbsorbingMode().get(m))) slots.add(null);
			else slots.addAll(markovTree.getStates());
		return slots;
	}

	protected List<Number> prepend(List<Number> row, Number... head) {
		// Builds a new list, so the caller's row is left unchanged.
		List<Number> _row = new ArrayList<>(Arrays.asList(head));
		_row.addAll(row);
		return _row;
	}

	@Override
	public String getDescription() {
		return "Get the fields of a Markov tree using a given map of parameters.";
	}
}

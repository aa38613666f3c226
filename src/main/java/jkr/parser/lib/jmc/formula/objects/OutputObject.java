package jkr.parser.lib.jmc.formula.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Output of a calculation whose fields are read by key; null answers a key the output does not
 * hold.
 */
public abstract class OutputObject {

	public Object getOutputObject(String key) {
		return getOutputObject(0, key, this);
	}

	/** A number key is read as its text. */
	public Object getOutputObject(int key) {
		return getOutputObject(String.valueOf(key));
	}

	/**
	 * The field under key of obj at the given level; level 0 is this output itself.
	 */
	protected abstract Object getOutputObject(int level, String key, Object obj);

	/**
	 * A copy of data with every value equal to v (NaN included) replaced by s.
	 */
	protected List<List<Object>> replace(List<List<Double>> data, double v, String s) {
		List<List<Object>> out = new ArrayList<List<Object>>();
		for (List<Double> row : data) {
			List<Object> _row = new ArrayList<Object>();
			for (Double x : row) {
				_row.add(Double.valueOf(v).equals(x) ? s : x);
			}
			out.add(_row);
		}
		return out;
	}
}

package dalnero.iLib.math.optim.maxf.line;

/**
 * Line search methods, by their method-line labels.
 */
public enum LineSolverMethod {
	BACKTRACKING("backtracking"), BINARY_SEARCH("binary-search"), GRID_SEARCH("grid-search");

	private String label;

	private LineSolverMethod(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** @return the method with this label, or null for an unknown label */
	public static LineSolverMethod getLineSearchMethod(String label) {
		for (LineSolverMethod method: values())
			if (method.label.equals(label)) return method;
		return null;
	}
}

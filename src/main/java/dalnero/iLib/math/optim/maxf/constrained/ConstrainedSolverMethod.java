package dalnero.iLib.math.optim.maxf.constrained;

/**
 * Constrained solver methods, by their method-constrained labels.
 */
public enum ConstrainedSolverMethod {
	BARRIER("barrier");

	private String label;

	private ConstrainedSolverMethod(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** @return the method with this label, or null for an unknown label */
	public static ConstrainedSolverMethod getConstrainedSolverMethod(String label) {
		for (ConstrainedSolverMethod method: values())
			if (method.label.equals(label)) return method;
		return null;
	}
}

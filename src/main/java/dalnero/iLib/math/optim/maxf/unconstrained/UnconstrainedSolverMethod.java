package dalnero.iLib.math.optim.maxf.unconstrained;

/**
 * Unconstrained solver methods, by their method-unconstrained labels.
 */
public enum UnconstrainedSolverMethod {
	GAUSS_SEIDEL("gauss-seidel");

	private String label;

	private UnconstrainedSolverMethod(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** @return the method with this label, or null for an unknown label */
	public static UnconstrainedSolverMethod getUnconstrainedSolverMethod(String label) {
		for (UnconstrainedSolverMethod method: values())
			if (method.label.equals(label)) return method;
		return null;
	}
}

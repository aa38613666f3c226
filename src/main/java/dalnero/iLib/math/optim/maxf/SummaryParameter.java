package dalnero.iLib.math.optim.maxf;

/**
 * Keys of the iteration summary: points x and their values f(x).
 */
public enum SummaryParameter {
	SUMMARY_X("x"), SUMMARY_FX("fx");

	private String label;

	private SummaryParameter(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

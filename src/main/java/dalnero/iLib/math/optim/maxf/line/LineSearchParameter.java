/*
 * Gives each line solver parameter a fixed hyphenated key string, read back through getLabel.
 */
package dalnero.iLib.math.optim.maxf.line;

/**
 * Line solver parameters, by their params keys.
 */
public enum LineSearchParameter {
	/**
	 * These keys match the keys of the params map.
	 */
	EPSILON("epsilon"), DELTA("delta"), SAVE_ITER("save-iter"), ALPHA("alpha"), BETA("beta"), GRID_SIZE("grid-size");

	private String label;

	private LineSearchParameter(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

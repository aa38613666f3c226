package dalnero.iLib.stats.markov.diffusion;

/**
 * Parameters of the mean-reverting diffusion models.
 */
public enum DiffusionParameter {

	mu("mu"), sigma("sigma"), k("k");

	private final String label;

	DiffusionParameter(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}

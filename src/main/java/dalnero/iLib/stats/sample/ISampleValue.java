package dalnero.iLib.stats.sample;

/**
 * A sample value object: its numeric value, and its other fields read by key.
 */
public interface ISampleValue {

	Double getValue();

	Object getField(String key);
}

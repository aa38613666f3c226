package jkr.datalink.iApp.input;

/**
 * Kinds of input data; the label is the name an element is stored under.
 */
public enum DataInputType {
	X, y;

	public String getLabel() {
		return name();
	}
}

package jkr.parser.iLib.math.code;

/**
 * A block of formula code: a named variable whose value the calculator keeps.
 */
public interface ICodeBlock {

	public Object getValue();

	public void setValue(Object value);

	/** A disabled block keeps its value while the others are recalculated. */
	public void setEnabled(boolean enabled);

	public String getNameShort();
}

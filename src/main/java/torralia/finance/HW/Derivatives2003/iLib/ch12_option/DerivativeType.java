package torralia.finance.HW.Derivatives2003.iLib.ch12_option;

/**
 * Derivative (option) types; the labels are the values of the calculators' "option" parameter.
 */
public enum DerivativeType {

	CALL ("call"),
	PUT ("put"),
	;

	final String label;

	DerivativeType(String label) { this.label = label; }

	public String getLabel() {
		return label;
	}

	/**
	 * The type whose label is the given one; null for any other label.
	 */
	public static DerivativeType getDerivativeType(String label) {
		for (DerivativeType type : values()) {
			if (type.label.equals(label)) return type;
		}
		return null;
	}
}

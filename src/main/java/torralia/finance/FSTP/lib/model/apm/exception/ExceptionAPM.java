package torralia.finance.FSTP.lib.model.apm.exception;

/**
 * An asset pricing model input that cannot be priced.
 */
public class ExceptionAPM extends Exception {

	private static final long serialVersionUID = 1L;

	public ExceptionAPM(String message) {
		super(message);
	}
}

package jkr.parser.iLib.math.formula.exception;

/**
 * Failure to evaluate a formula function.
 */
public class EvalException extends Exception {

	private static final long serialVersionUID = 1L;
}

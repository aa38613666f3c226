/*
 * Checked exception for invalid Markov trees and inputs, carrying only a message.
 */
package dalnero.lib.stats.markov.exception;

public class MarkovException extends Exception {

	private static final long serialVersionUID = 1L;

	public MarkovException(String message) {
		super(message);
	}
}

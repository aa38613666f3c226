package jkr.parser.lib.server.exception;

/**
 * Failure of a server function, answered to the caller with its message.
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServerException(String message) {
		super(message);
	}
}

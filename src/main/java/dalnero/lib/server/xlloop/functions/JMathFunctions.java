/*
 * Base of the server function classes, adding only toArray, which passes a value to
 * ServerConverter.toArray and lets its ServerException through.
 */
package dalnero.lib.server.xlloop.functions;

import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;
import jkr.parser.lib.server.utils.ServerConverter;

public abstract class JMathFunctions extends ServerFunctions {

	protected static Object toArray(Object value) throws ServerException {
		return ServerConverter.toArray(value);
	}
}

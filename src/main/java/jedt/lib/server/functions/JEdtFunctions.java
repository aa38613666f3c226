package jedt.lib.server.functions;

import jkr.parser.lib.server.functions.ServerFunctions;

/**
 * Base of the jedt server functions
 */
public abstract class JEdtFunctions extends ServerFunctions {
}

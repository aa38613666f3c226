package torralia.finance.lib.server.functions;

import jkr.parser.lib.server.functions.ServerFunctions;

/**
 * Base of the finance function classes (AC.finance.): the server's object cache and helpers.
 */
public abstract class FinanceFunctions extends ServerFunctions {
}

// Replacement for the spreadsheet bridge library, which no registry serves: the base of the
// registered function classes, through which they reach the running server.
package jbridge.excel.org.boris.xlloop;

import jbridge.excel.org.boris.xlloop.util.FunctionHandlerServer;

public abstract class ServerFunctions {

	/** Set by the FunctionHandlerServer constructor. */
	public static FunctionHandlerServer functionServer;
}

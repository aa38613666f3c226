// The first commit registers this class under AC.jmc. and holds none of its functions.
package jkr.parser.lib.server.functions.jmc;

import jkr.parser.lib.server.functions.ServerFunctions;

public class JmcFunctions extends ServerFunctions {
}

// The first commit registers this class under AC.test. and holds none of its functions.
package jkr.parser.lib.server.functions.test;

import jkr.parser.lib.server.functions.ServerFunctions;

public class TestFunctions extends ServerFunctions {
}

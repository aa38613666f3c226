// The first commit registers this class under AC.test. and holds none of its functions.
package dalnero.lib.server.xlloop.functions.test;

import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class TestFunctions extends JMathFunctions {
}

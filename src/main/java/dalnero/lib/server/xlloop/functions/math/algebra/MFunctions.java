// The first commit registers this class under AC.math.M. and holds none of its functions.
package dalnero.lib.server.xlloop.functions.math.algebra;

import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class MFunctions extends JMathFunctions {
}

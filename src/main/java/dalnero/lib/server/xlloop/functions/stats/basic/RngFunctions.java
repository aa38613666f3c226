// The first commit registers this class under AC.stats.rng. and holds none of its functions.
package dalnero.lib.server.xlloop.functions.stats.basic;

import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class RngFunctions extends JMathFunctions {
}

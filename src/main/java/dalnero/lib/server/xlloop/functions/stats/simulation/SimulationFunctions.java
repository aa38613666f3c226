// The first commit registers this class under AC.stats.simulation. and holds none of its functions.
package dalnero.lib.server.xlloop.functions.stats.simulation;

import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class SimulationFunctions extends JMathFunctions {
}

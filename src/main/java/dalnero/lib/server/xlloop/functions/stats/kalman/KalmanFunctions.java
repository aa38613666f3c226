// The first commit registers this class under AC.stats.kalman. and holds none of its functions.
package dalnero.lib.server.xlloop.functions.stats.kalman;

import dalnero.lib.server.xlloop.functions.JMathFunctions;

public class KalmanFunctions extends JMathFunctions {
}

// The first commit registers this class under AC.finance.cra. and holds none of its functions.
package torralia.finance.lib.server.functions.FSTP.model.cra;

import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

public class CRAFunctions extends FSTPFunctions {
}

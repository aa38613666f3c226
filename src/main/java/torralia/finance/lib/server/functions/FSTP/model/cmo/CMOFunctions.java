// The first commit registers this class under AC.finance.cmo. and holds none of its functions.
package torralia.finance.lib.server.functions.FSTP.model.cmo;

import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

public class CMOFunctions extends FSTPFunctions {
}

package torralia.finance.lib.server.functions.FSTP.model;

import torralia.finance.lib.server.functions.FinanceFunctions;

/**
 * Base of the FSTP model function classes (DCA, IRB, FX).
 */
public abstract class FSTPFunctions extends FinanceFunctions {
}

package torralia.finance.FSTP.lib.model.swap.data;

import torralia.finance.FSTP.lib.data.Curve;

/**
 * Swap rate curve type with no members of its own.
 */
public class CurveSwap extends Curve {
}

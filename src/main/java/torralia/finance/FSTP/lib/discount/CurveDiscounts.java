/*
 * Curve subclass adding no behaviour; both constructors delegate to Curve.
 */
package torralia.finance.FSTP.lib.discount;

import torralia.finance.FSTP.lib.data.Curve;

public class CurveDiscounts
		extends Curve {
	public CurveDiscounts() {
		super();
	}

	public CurveDiscounts(String id) {
		super(id);
	}
}

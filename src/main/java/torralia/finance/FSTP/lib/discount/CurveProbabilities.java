/*
 * Curve subclass adding no behaviour; both constructors delegate to Curve.
 */
package torralia.finance.FSTP.lib.discount;

import torralia.finance.FSTP.lib.data.Curve;

public class CurveProbabilities
		extends Curve {
	public CurveProbabilities() {
		super();
	}

	public CurveProbabilities(String id) {
		super(id);
	}
}

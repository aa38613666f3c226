/*
 * Yield curve type that adds no state or behavior beyond Curve.
 */
package torralia.finance.FSTP.lib.model.irb.data;

import torralia.finance.FSTP.lib.data.Curve;

public class CurveYields extends Curve {

	public CurveYields() {
		super();
	}

	public CurveYields(String id) {
		super(id);
	}

}

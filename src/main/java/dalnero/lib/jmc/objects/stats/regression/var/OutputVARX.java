/*
 * Adds IVARX keys on top of the VAR output: the model object itself, its getBx result, its
 * steady-state constant and the combined steady state. All other keys pass to OutputVAR. setVARX
 * chains through setVAR and setSUR, so a single call fills all three model fields.
 */
package dalnero.lib.jmc.objects.stats.regression.var;

import java.util.List;

import dalnero.iLib.stats.regression.var.IVARX;

public class OutputVARX extends OutputVAR {

	public static final String KEY_VARX = "varx";
	public static final String KEY_VARX_BX = "varx-Bx";
	public static final String KEY_VARX_CX = "varx-cx";

	public static final String KEY_VARX_BXBY_STEADY_STATE = "var-BxBy-steady-state";

	protected IVARX regressionVARX;

	public OutputVARX(int ndigits) {
		super(ndigits);
	}

	public void setVARX(IVARX regressionVARX) {
		this.regressionVARX = regressionVARX;
		super.setVAR(regressionVARX);
	}

	public IVARX getRegressionVARX() {
		return regressionVARX;
	}

	@Override
	protected Object getOutputObject(int level, String key, Object obj) {

		if (key.equals(KEY_VARX)) {
			// "varx" returns the model object itself rather than a value derived from it.
			return regressionVARX;
		}

		else if (key.equals(KEY_VARX_BX)) {
			return regressionVARX.getBx();
		}

		else if (key.equals(KEY_VARX_CX)) {
			List<Double> cx = regressionVARX.getSteadyStateConstant();
			return cx;
		}

		else if (key.equals(KEY_VARX_BXBY_STEADY_STATE)) {
			return regressionVARX.getBxBySteadyState();
		}

		else {
			return super.getOutputObject(level, key, obj);
		}

	}

}

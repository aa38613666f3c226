/*
 * Answers output keys for an IVECM model by delegating to two child outputs: an OutputSUR over the
 * model's getSUR result and an OutputVARX over its getVARX result. The constructor creates both
 * children with the same digit count, and setVECM fills them. Prefixed keys send y, fitted values
 * or residuals to one chosen child. Any other key is tried on the SUR child, then the VARX child,
 * then the inherited linear-regression output, and null means not found.
 */
package dalnero.lib.jmc.objects.stats.regression.vecm;

import dalnero.iLib.stats.regression.vecm.IVECM;
import dalnero.lib.jmc.objects.stats.regression.linear.OutputLReg;
import dalnero.lib.jmc.objects.stats.regression.var.OutputSUR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputVARX;

public class OutputVECM extends OutputLReg {

	public static final String KEY_COINT_SAMPLE_STD_OUT = "cointegration-sample-std-out";
	public static final String KEY_COINT_SAMPLE_REG_OUT = "cointegration-sample-reg-out";
	public static final String KEY_COINT_SAMPLE_REG_RES = "cointegration-sample-reg-res";

	public static final String KEY_VARX_SAMPLE_STD_OUT = "varx-sample-std-out";
	public static final String KEY_VARX_SAMPLE_REG_OUT = "varx-sample-reg-out";
	public static final String KEY_VARX_SAMPLE_REG_RES = "varx-sample-reg-res";

	public static final String KEY_COINT_Y = "cointegration-y";
	public static final String KEY_COINT_YHAT = "cointegration-yhat";
	public static final String KEY_COINT_RES = "cointegration-res";
	public static final String KEY_VARX_Y = "varx-y";
	public static final String KEY_VARX_YHAT = "varx-yhat";
	public static final String KEY_VARX_RES = "varx-res";

	public static final String KEY_Y = "y";
	public static final String KEY_YHAT = "fitted.values";
	public static final String KEY_RES = "residuals";

	protected OutputSUR outputSUR;
	protected OutputVARX outputVARX;

	protected IVECM VECM;

	public OutputVECM(int ndigits) {
		super(ndigits);
		outputSUR = new OutputSUR(ndigits);
		outputVARX = new OutputVARX(ndigits);
	}

	public void setVECM(IVECM VECM) {
		this.VECM = VECM;
		// The children hold no model until this runs, so it must come before any lookup.
		outputSUR.setSUR(VECM.getSUR());
		outputVARX.setVARX(VECM.getVARX());
	}

	public OutputSUR getOutputSUR() {
		return outputSUR;
	}

	public OutputVARX getOutputVARX() {
		return outputVARX;
	}

	@Override
	public Object getOutputObject(String key) {

		if (key.equals(KEY_COINT_Y)) {
			return outputSUR.getOutputObject(KEY_Y);
		}

		else if (key.equals(KEY_COINT_YHAT)) {
			return outputSUR.getOutputObject(KEY_YHAT);
		}

		else if (key.equals(KEY_COINT_RES)) {
			return outputSUR.getOutputObject(KEY_RES);
		}

		else if (key.equals(KEY_VARX_Y)) {
			return outputVARX.getOutputObject(KEY_Y);
		}

		else if (key.equals(KEY_VARX_YHAT)) {
			return outputVARX.getOutputObject(KEY_YHAT);
		}

		else if (key.equals(KEY_VARX_RES)) {
			return outputVARX.getOutputObject(KEY_RES);
		}

		else {
			// The SUR child is asked first, so a key both children answer resolves to the
			// cointegration side. A key whose value is genuinely null also falls through to the
			// next output.
			Object out = outputSUR.getOutputObject(key);
			if (out == null) {
				out = outputVARX.getOutputObject(key);
				if (out == null) {
					return super.getOutputObject(key);
				}
			}
			return out;
		}

	}

	@Override
	public Object getOutputObject(int key) {

		// Integer keys follow the same order: SUR child, then VARX child, then inherited output.
		Object out = outputSUR.getOutputObject(key);
		if (out == null) {
			out = outputVARX.getOutputObject(key);
			if (out == null) {
				return super.getOutputObject(key);
			}
		}
		return out;

	}

}

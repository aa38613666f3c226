/*
 * Extends the ISUR output with keys for an IVAR model and its IProjectionVAR projection and
 * backtest results. getOutputObject checks the VAR and projection keys first and hands every other
 * key to OutputSUR, so a key string added here hides any parent answer for the same string. setVAR
 * stores the model in this class and in the parent, so one call serves both lookup levels. The
 * projection keys also need setProjectionVAR.
 */
package dalnero.lib.jmc.objects.stats.regression.var;

import java.util.ArrayList;
import java.util.List;

import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.iLib.stats.regression.var.projection.IProjectionVAR;

public class OutputVAR extends OutputSUR {

	public static final String KEY_VAR_CONSTANT = "var-constant";
	public static final String KEY_VAR_BY = "var-By";
	public static final String KEY_VAR_BY_SUM = "var-By-sum";
	public static final String KEY_VAR_BY_STEADY_STATE = "var-By-steady-state";
	public static final String KEY_VAR_BY_EIG = "var-By-eig";

	public static final String KEY_STEADY_STATE = "steady-state";
	public static final String KEY_EIGEN_VALUES = "eigen-values";
	public static final String KEY_EIGEN_VALUES_ABS = "eigen-values-abs";

	public static final String KEY_PROJ_VALUES = "proj-values";
	public static final String KEY_PROJ_CUM_VALUES = "proj-cum-values";
	public static final String KEY_PROJ_ERROR_VAR = "proj-error-var";
	public static final String KEY_PROJ_CUM_ERROR_VAR = "proj-cum-error-var";

	public static final String KEY_BACKTEST_VALUES = "backtest-values";
	public static final String KEY_BACKTEST_CUM_VALUES = "backtest-cum-values";
	public static final String KEY_BACKTEST_ERROR_NRMSE = "backtest-error-nrmse";
	public static final String KEY_BACKTEST_CUM_ERROR_NRMSE = "backtest-cum-error-nrmse";

	protected IVAR regressionVAR;
	/**
	 * Only the proj-* and backtest-* keys read this field, so output without a projection works
	 * until one of those keys is requested.
	 */
	protected IProjectionVAR projectionVAR;

	public OutputVAR(int ndigits) {
		super(ndigits);
	}

	public void setVAR(IVAR regressionVAR) {
		// Both fields point at the same model, so inherited keys such as "y" or "residuals" answer
		// for the VAR this class reads.
		this.regressionVAR = regressionVAR;
		super.setSUR(regressionVAR);
	}

	public void setProjectionVAR(IProjectionVAR projectionVAR) {
		this.projectionVAR = projectionVAR;
	}

	@Override
	protected Object getOutputObject(int level, String key, Object obj) {

		if (key.equals(KEY_VAR_CONSTANT)) {
			return regressionVAR.getConstant();
		}

		else if (key.equals(KEY_VAR_BY)) {
			return regressionVAR.getBy();
		}
		
		else if (key.equals(KEY_VAR_BY_SUM)) {
			return regressionVAR.getBySum();
		}
		
		else if (key.equals(KEY_VAR_BY_STEADY_STATE)) {
			return regressionVAR.getBySteadyState();
		}
		
		else if (key.equals(KEY_VAR_BY_EIG)) {
			return regressionVAR.getByEig();
		}

		else if (key.equals(KEY_STEADY_STATE)) {
			return regressionVAR.getSteadyState();
		}

		else if (key.equals(KEY_EIGEN_VALUES)) {
			// Copies each eigenvalue list reference into a new outer list typed List<Object>; the
			// inner lists are added as they are, not copied.
			List<Object> out = new ArrayList<>();
			for (List<Double> eigs : regressionVAR.getEigenvalues()) {
				out.add(eigs);
			}
			return out;
		}

		else if (key.equals(KEY_EIGEN_VALUES_ABS)) {
			return regressionVAR.getEigAbs();
		}

		else if (key.equals(KEY_PROJ_VALUES)) {
			return projectionVAR.getProjY();
		}
		
		else if (key.equals(KEY_PROJ_CUM_VALUES)) {
			return projectionVAR.getProjCumY();
		}
		
		else if (key.equals(KEY_PROJ_ERROR_VAR)) {
			return projectionVAR.getProjS2Diag();
		}
		
		else if (key.equals(KEY_PROJ_CUM_ERROR_VAR)) {
			return projectionVAR.getProjCumS2Diag();
		}
		
		else if (key.equals(KEY_BACKTEST_VALUES)) {
			return projectionVAR.getBacktestY();
		}
		
		else if (key.equals(KEY_BACKTEST_CUM_VALUES)) {
			return projectionVAR.getBacktestCumY();
		}
		
		else if (key.equals(KEY_BACKTEST_ERROR_NRMSE)) {
			return projectionVAR.getBacktestNRMSE();
		}
		
		else if (key.equals(KEY_BACKTEST_CUM_ERROR_NRMSE)) {
			return projectionVAR.getBacktestCumNRMSE();
		}

		else {
			// Unmatched keys fall to OutputSUR, which reads regressionSUR; setVAR has already set
			// it.
			Object out = super.getOutputObject(level, key, obj);
			return out;
		}

	}

}

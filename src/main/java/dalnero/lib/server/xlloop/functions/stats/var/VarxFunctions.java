/*
 * Exposes spreadsheet functions for a VAR model with exogenous variables. build prepares X and Y
 * and creates the model, while project and validate wrap a built model in a projection or a
 * validator that does its work at once. get reads results from any of these three objects by key.
 * The expected order is build first, then project or validate on its result, then get on whichever
 * object is wanted. Every function catches exceptions, prints them and returns null.
 */
package dalnero.lib.server.xlloop.functions.stats.var;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.datalink.iLib.data.math.function.IFunctionXY;
import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.IVARX;
import dalnero.iLib.stats.regression.var.factory.IFactoryVARX;
import dalnero.iLib.stats.regression.var.projection.IProjectionVARX;
import dalnero.iLib.stats.regression.var.validate.IValidatorVARX;
import dalnero.iLib.stats.sample.ISample;
import dalnero.lib.jmc.objects.stats.regression.var.OutputSampleSUR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputVARX;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.regression.var.factory.FactoryVARX;
import dalnero.lib.stats.regression.var.projection.ProjectionVARX;
import dalnero.lib.stats.regression.var.validate.ValidatorVARX;

public class VarxFunctions extends JMathFunctions {
    /**
     * These are parameter keys for build; each value must be a Number and counts as set only when
     * its intValue exceeds zero.
     */
    public static final String KEY_IS_COEFF_SET = "is-coeff-set";
    public static final String KEY_DATA_ORDER_REVERSE = "data-order-reverse";
    /**
     * get recognises these keys before, or instead of, the OutputVARX field lookup; they are
     * compared with equals, so the match is exact and case-sensitive.
     */
    public static final String KEY_SAMPLE_STD_OUT = "sample-std-out";
    public static final String KEY_SAMPLE_REG_OUT = "sample-reg-out";
    public static final String KEY_SAMPLE_REG_RES = "sample-reg-res";
    public static final String KEY_PROJ_X = "projected-X";
    public static final String KEY_PROJ_Y = "projected-Y";
    public static final String KEY_VALIDATION_RES = "validation-residuals";
    public static final String KEY_VALIDATION_STEADY_STATE = "validation-steady-state";
    /**
     * The calculator is shared across calls because it is static, and here it is used only to
     * transpose the input ranges in build.
     */
    protected static IMatrixCalculator matrixCalculator = new MatrixCalculator();

    @XLFunction(
            category = "AC.stats.varx",
            help = "run vector autoregression analysis with exogenous variables (varx)",
            argHelp = {"cIndicator - a one-dimensional array that models regression constants",
                    "Y - two-dimensional list that models endogenous variables described by an nxm array",
                    "yids - names of endogenous variables",
                    "yvarIndicator - two-dimensional list that models which lagged Y variables are used as explanatory variables",
                    "X - two-dimensional list that models exogenous variables described by an nxk array",
                    "xids - names of exogenous variables",
                    "xvarIndicator - two-dimensional list that models which exogenous variables are used as explanatory variables in each Y[i] equation",
                    "i0 - number of rows to skip in the data range",
                    "muX - steady state of the exogenous variables",
                    "params - varx parameters"
            })
    public static IVARX build(final List<Double> cIndicator,
                              List<List<Double>> Y,
                              final List<String> yids,
                              final List<List<Double>> yvarIndicator,
                              List<List<Double>> X,
                              final List<String> xids,
                              final List<List<Double>> xvarIndicator,
                              final Number i0,
                              final List<Double> muX,
                              final Map<String, Object> params)
            throws ServerException {
        try {
            IFactoryVARX factory = new FactoryVARX();

            boolean isCoeffSet = params.containsKey(KEY_IS_COEFF_SET) ?
                    ((Number) params.get(KEY_IS_COEFF_SET)).intValue() > 0 : false;

            // A missing key means false; 0.4 truncates to 0 and means false, while 2 means true.
            boolean orderReverse = params.containsKey(KEY_DATA_ORDER_REVERSE) ?
                    ((Number) params.get(KEY_DATA_ORDER_REVERSE)).intValue() > 0 : false;

            //data order reverse
            if (orderReverse) {
                // Both row lists are reversed in place, which also changes the caller's lists;
                // this must happen before transposing for the new order to carry through.
                Collections.reverse(X);
                Collections.reverse(Y);
            }
            // X and Y are both transposed here, unlike SurFunctions.build, where Y goes through as
            // given.
            X = matrixCalculator.transpose_A(X);
            Y = matrixCalculator.transpose_A(Y);

            // The skip count i0 is truncated by intValue, so 3.7 skips 3 rows; muX and the
            // indicator lists are passed through unchanged.
            IVARX varx = factory.buildVARX(cIndicator, Y, yids, yvarIndicator, X, xids, xvarIndicator, i0.intValue(), muX, isCoeffSet, true);


            return varx;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @XLFunction(
            category = "AC.stats.varx",
            help = "Construct VAR-X model projections",
            argHelp = {"varx - VAR-X model",
                    "t - first historical period",
                    "T - number of projected periods",
                    "nHist - number of included historical periods",
                    "Fxy - function x[t+1] = F(x[t], y[t]) that projects exogenous values",
                    "px - number of lagged values of X used in the Fxy function",
                    "py - number of lagged values of Y used in the Fxy function",
                    "params - other parameters"
            })
    public static IProjectionVARX project(final IVARX varx,
                                          final Number t,
                                          final Number T,
                                          final Number nHist,
                                          final IFunctionXY<List<Double>, Double, List<Double>> Fxy,
                                          final Number px,
                                          final Number py,
                                          final Map<String, Object> params
    ) {
        // A null varx, t, T or nHist throws here, and the call returns null. The three numbers are
        // truncated by intValue before projecting.
        try {
            IProjectionVARX proj = new ProjectionVARX();
            // The model, and the projection function Fxy when one is supplied, are attached before
            // project is called; when Fxy is null the setter is skipped and ProjectionVARX keeps
            // whatever it holds by default.
            proj.setModel(varx);

            if (Fxy != null)
                proj.setFxy(Fxy);

            proj.project(t.intValue(), T.intValue(), nHist.intValue());

            return proj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @XLFunction(
            category = "AC.stats.varx",
            help = "Construct VAR-X model validator",
            argHelp = {"varx - VAR-X model",
                    "params - other parameters"
            })
    public static IValidatorVARX validate(final IVARX varx,
                                          final Map<String, Object> params
    ) {
        try {
            IValidatorVARX validator = new ValidatorVARX();
            validator.setModel(varx);

            // Residuals are checked before the steady state; if the residual step throws, the
            // steady-state step never runs and the call returns null rather than a half-filled
            // validator.
            validator.validateResiduals();
            validator.validateSteadyState();

            return validator;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @XLFunction(
            category = "AC.stats.varx",
            help = "Get VAR-X output obejct referred by the key",
            argHelp = {"out - VARX output object",
                    "key - putput field reference key",
                    "params - additional parameters used to specify the output object"
            })
    public static Object get(final Object obj, final String key, final Map<String, Object> params) {
        try {

            // Types are tested in this order, so an object that is both a VARX and a projection or
            // validator is handled only as a VARX.
            if (obj instanceof IVARX) {
                IVARX varx = (IVARX) obj;
                OutputVARX out = new OutputVARX(8);
                out.setVARX(varx);
                // Both wrappers are built up front, even when only one of them will be consulted
                // for the key.
                OutputSampleSUR outSUR = new OutputSampleSUR(varx);

                // A null key throws NullPointerException here, and the call returns null.
                if (key.equals(KEY_SAMPLE_STD_OUT)) {
                    ISample<String, Object> sample = outSUR.getStdOutputSample();
                    return sample;
                }

                if (key.equals(KEY_SAMPLE_REG_OUT)) {
                    ISample<String, Object> sample = outSUR.getRegOutputSample();
                    return sample;
                }

                // Every key other than the two sample keys is resolved by OutputVARX.
                Object value = out.getOutputObject(key);
                return value;
            }

            // A projection answers only the projected-X and projected-Y keys; any other key gives
            // null.
            if (obj instanceof IProjectionVARX) {
                IProjectionVARX proj = (IProjectionVARX) obj;

                if (key.equals(KEY_PROJ_X))
                    return proj.getProjX();

                if (key.equals(KEY_PROJ_Y))
                    return proj.getProjY();

                return null;
            }


            // A validator answers only the residual and steady-state keys, returning the list
            // forms of what validate computed; other keys give null.
            if (obj instanceof IValidatorVARX) {
                IValidatorVARX validator = (IValidatorVARX) obj;

                if (key.equals(KEY_VALIDATION_RES))
                    return validator.residualsToList();

                if (key.equals(KEY_VALIDATION_STEADY_STATE))
                    return validator.steadyStateToList();

                return null;
            }

            // Objects of any other type, including null, give null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

/*
 * Exposes spreadsheet functions for vector autoregression. build reads two flags from the
 * parameter map, optionally reverses and then transposes Y, and passes it with the skip count to
 * FactoryVAR. get reads one keyed field from a VAR object through OutputVAR. Errors are printed
 * and returned as null.
 */
package dalnero.lib.server.xlloop.functions.stats.var;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.IVAR;
import dalnero.iLib.stats.regression.var.factory.IFactoryVAR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputVAR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.regression.var.factory.FactoryVAR;

public class VarFunctions extends JMathFunctions {
    /**
     * These are keys that build reads from params; a Number value above zero after intValue
     * switches the option on, and a missing key leaves it off.
     */
    public static final String KEY_IS_COEFF_SET = "is-coeff-set";
    public static final String KEY_DATA_ORDER_REVERSE = "data-order-reverse";
    protected static IMatrixCalculator matrixCalculator = new MatrixCalculator();

    @XLFunction(
            category = "AC.stats.var",
            help = "run vector autoregression analysis (var)",
            argHelp = {"cIndicator - a one-dimensional array that models regression constants",
                    "Y - two-dimensional list that models endogenous variables described by an nxm array",
                    "yvarIndicator - two-dimensional list that models which lagged Y variables are used as explanatory variables",
                    "i0 - number of rows to skip in the data range",
                    "params - var parameters"
            })
    public static IVAR build(final List<Double> cIndicator,
                             List<List<Double>> Y,
                             final List<String> ids,
                             final List<List<Double>> varIndicator,
                             final Number i0,
                             final Map<String, Object> params)
            throws ServerException {
        try {
            IFactoryVAR factory = new FactoryVAR();
            boolean isCoeffSet = params.containsKey(KEY_IS_COEFF_SET) ?
                    ((Number) params.get(KEY_IS_COEFF_SET)).intValue() > 0 : false;

            // The value is cast to Number, so a string such as "yes" throws and build returns
            // null.
            boolean orderReverse = params.containsKey(KEY_DATA_ORDER_REVERSE) ?
                    ((Number) params.get(KEY_DATA_ORDER_REVERSE)).intValue() > 0 : false;

            //data order reverse
            if (orderReverse) {
                // This reverses the caller's list of rows itself, unlike SurFunctions.build, which
                // reverses within each inner list; it must run before transposing so the reversed
                // order survives.
                Collections.reverse(Y);
            }
            Y = matrixCalculator.transpose_A(Y);

            // The skip count i0 is truncated, so 2.9 skips 2 rows; a null i0 throws
            // NullPointerException here and the call yields null.
            IVAR var = factory.buildVAR(cIndicator, Y, ids, varIndicator, i0.intValue(), isCoeffSet, true);

            return var;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @XLFunction(
            category = "AC.stats.varx",
            help = "Get VAR output obejct referred by the key",
            argHelp = {"out - VAR output object",
                    "key - putput field reference key",
                    "params - additional parameters used to specify the output object"
            })
    public static Object get(final Object obj, final String key, final Map<String, Object> params) {
        try {


            // Anything that is not a VAR, including null, gives null without building the output
            // wrapper.
            if (!(obj instanceof IVAR))
                return null;

            OutputVAR out = new OutputVAR(8);
            out.setVAR((IVAR) obj);

            Object value = out.getOutputObject(key);


            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

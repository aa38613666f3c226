/*
 * Exposes two spreadsheet functions for seemingly unrelated regression. build turns the parameter
 * map into two flags, optionally reverses the observation order, transposes X and hands everything
 * to FactorySUR. get wraps an object returned by build in an OutputSUR and looks up one field by
 * key. In build an exception is printed and replaced by a null result, so errors show only as a
 * stack trace.
 */
package dalnero.lib.server.xlloop.functions.stats.var;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.factory.IFactorySUR;
import dalnero.lib.jmc.objects.stats.regression.var.OutputSUR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.regression.var.factory.FactorySUR;

/**
 * Builds a SUR model from worksheet ranges and reads fields from it. Only X is transposed here; Y
 * comes as one list per equation.
 */
public class SurFunctions extends JMathFunctions {
    /**
     * These are parameter-map keys read by build; their values must be Numbers, and a value counts
     * as on only when its intValue is above zero.
     */
    public static final String KEY_IS_COEFF_SET = "is-coeff-set";
    public static final String KEY_DATA_ORDER_REVERSE = "data-order-reverse";
    protected static IMatrixCalculator matrixCalculator = new MatrixCalculator();

    @XLFunction(
            category = "AC.stats.varx",
            help = "run vector autoregression analysis with exogenous variables (varx)",
            argHelp = {"cIndicator - a one-dimensional array that models regression constants",
                    "Y - two-dimensional list that models endogenous variables described by an nxm array",
                    "yids - names of endogenous variables",
                    "X - two-dimensional list that models exogenous variables described by an nxk array",
                    "xids - names of exogenous variables",
                    "xvarIndicator - two-dimensional list that models which exogenous variables are used as explanatory variables in each Y[i] equation",
                    "params - varx parameters"
            })
    public static ISUR build(final List<Double> cIndicator,
                             List<List<Double>> Y,
                             final List<String> yids,
                             List<List<Double>> X,
                             final List<String> xids,
                             final List<List<Double>> xvarsIndicator,
                             final Map<String, Object> params)
            throws ServerException {
        try {
            IFactorySUR factory = new FactorySUR();

            // An absent key gives false; a value of 0.7 truncates to 0 and gives false, while 1
            // gives true; a non-Number value throws ClassCastException, which makes build return
            // null.
            boolean isCoeffSet = params.containsKey(KEY_IS_COEFF_SET) ?
                    ((Number) params.get(KEY_IS_COEFF_SET)).intValue() > 0 : false;

            boolean orderReverse = params.containsKey(KEY_DATA_ORDER_REVERSE) ?
                    ((Number) params.get(KEY_DATA_ORDER_REVERSE)).intValue() > 0 : false;

            //data order reverse
            if (orderReverse) {
                // Reverses the caller's lists in place: the rows of X, which has to run before
                // transpose_A reorganises the data, and each equation's observations in Y.
                Collections.reverse(X);
                for (List<Double> y : Y)
                    Collections.reverse(y);
            }
            // This runs after the reversal so the reversed row order carries into the transposed
            // X; Y is passed on as given.
            X = matrixCalculator.transpose_A(X);

            // The factory receives the parsed coefficient flag and the reordered, transposed data,
            // together with the names and indicator lists unchanged.
            ISUR sur = factory.buildSUR(cIndicator, Y, yids, X, xids, xvarsIndicator, isCoeffSet, true);


            return sur;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @XLFunction(
            category = "AC.stats.varx",
            help = "Get SUR output object referred by the key",
            argHelp = {"out - SUR output object",
                    "key - output field reference key",
                    "params - additional parameters used to specify the output object"
            })
    public static Object get(final Object obj, final String key, final Map<String, Object> params) {
        // Failures of any kind, and any object that is not a SUR, come back as null.
        try {
            if (!(obj instanceof ISUR))
                return null;

            // A fresh output wrapper is created on each call and bound to the model before any
            // lookup, so nothing is kept between calls.
            OutputSUR out = new OutputSUR(8);
            out.setSUR((ISUR) obj);

            // Resolving the key to a field is left entirely to OutputSUR.
            return out.getOutputObject(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

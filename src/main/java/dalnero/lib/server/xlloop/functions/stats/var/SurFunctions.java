package dalnero.lib.server.xlloop.functions.stats.var;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.math.calculator.algebra.matrix.dbl.IMatrixCalculator;
import dalnero.iLib.stats.regression.var.ISUR;
import dalnero.iLib.stats.regression.var.factory.IFactorySUR;
import dalnero.lib.math.calculator.algebra.matrix.dbl.MatrixCalculator;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.regression.var.factory.FactorySUR;

/**
 * Builds a SUR model from worksheet ranges. Only X is reordered and transposed here; Y goes to the
 * factory exactly as passed in.
 */
public class SurFunctions extends JMathFunctions {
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

            // A flag is on only when its key is present and the value truncates to a positive int.
            // 1 or 2.5 turn it on; 0.9, 0 and -1 do not. A value that is not a Number throws, and
            // the call returns null.
            boolean isCoeffSet = params.containsKey(KEY_IS_COEFF_SET) ?
                    ((Number) params.get(KEY_IS_COEFF_SET)).intValue() > 0 : false;

            boolean orderReverse = params.containsKey(KEY_DATA_ORDER_REVERSE) ?
                    ((Number) params.get(KEY_DATA_ORDER_REVERSE)).intValue() > 0 : false;

            //data order reverse
            if (orderReverse) {
                // Reverses the caller's list in place. It acts on the outer level, the rows of the
                // range, so it has to run before transpose_A reorganises the data.
                Collections.reverse(X);
            }
            X = matrixCalculator.transpose_A(X);

            // The factory receives X already transposed, with the rows reversed first when the
            // flag is set.
            ISUR sur = factory.buildSUR(cIndicator, Y, yids, X, xids, xvarsIndicator, isCoeffSet, true);


            return sur;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

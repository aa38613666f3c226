/*
 * Exposes a spreadsheet function that passes a sample to a shared forecast-sample transform and
 * returns the sample produced by its atMaturity step. Any exception from the transform is printed
 * and turned into a null result instead of being thrown to the caller.
 */
package dalnero.lib.server.xlloop.functions.stats.sample.forecast;

import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import jkr.parser.lib.server.exception.ServerException;

import dalnero.iLib.stats.sample.ISample;
import dalnero.iLib.stats.sample.transform.ITransformForecastSample;
import dalnero.lib.server.xlloop.functions.JMathFunctions;
import dalnero.lib.stats.sample.transform.TransformForecastSample;

public class ForecastSampleFunctions extends JMathFunctions {

    /**
     * One transform instance serves every call, because the field is static.
     */
    private static ITransformForecastSample transform = new TransformForecastSample();

    @XLFunction(
            category = "AC.stats.sample.forecast",
            help = "replace issue date keys with the maturity date keys in the sample",
            argHelp = {"sample - ISample object",
                    "params - parameter mapping with swap-level and swap-dates keys"
            })
    public static <K, V> ISample<K, V> atmaturity(final ISample<K, V> sample,
                                                  final Map<String, Number> params)
            throws ServerException {
        try {
            ISample<K, V> _sample = transform.atMaturity(sample);
            return _sample;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}

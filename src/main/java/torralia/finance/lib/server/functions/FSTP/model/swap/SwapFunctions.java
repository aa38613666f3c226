/*
 * Exposes FX swap calculations as spreadsheet functions through XLFunction annotations, and each
 * of them catches any exception, prints it and returns null. run sends a curve, note, sample,
 * series or map to the matching swap overload of a CalculatorSwapFX that the caller supplies. cf
 * builds a fresh calculator from a forward curve and discount factors and returns its cash-flow
 * table. get reads output from such a calculator: it turns an optional parameter map into an
 * averaging frequency, a statistic and a date list, then hands them to one shared ConverterSwap.
 */
package torralia.finance.lib.server.functions.FSTP.model.swap;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.data.Series;
import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.model.fx.CurveFX;
import torralia.finance.FSTP.lib.model.irb.ConstantsIRB;
import torralia.finance.FSTP.lib.model.irb.calculator.stats.CalculatorStatsAvg;
import torralia.finance.FSTP.lib.model.irb.data.Note;
import torralia.finance.FSTP.lib.model.irb.data.Sample;
import torralia.finance.FSTP.lib.model.swap.calculator.CalculatorSwapFX;
import torralia.finance.FSTP.lib.model.swap.converter.ConverterSwap;
import torralia.finance.lib.server.functions.FSTP.model.irb.IRBFunctions;

import jkr.core.utils.data.DateUtils;
import jkr.parser.lib.server.utils.ServerConverter;

public class SwapFunctions {

    /**
     * The only key that get answers; any other key yields null.
     */
    public static String KEY_FXSWAP_OUTPUT = "fxswap-output";

    /**
     * Entry in get's params naming the FX swap output to extract; its value is trimmed before use.
     */
    public static String PARAM_FXSWAP = "fxswap-param";

    /**
     * Reuses the IRB parameter name, so one params map can serve both function families.
     */
    public static String PARAM_AVG_FREQUENCY = IRBFunctions.PARAM_AVG_FREQUENCY;

    public static String PARAM_STATS_KEY = IRBFunctions.PARAM_STATS_KEY;

    public static String PARAM_DATE_LIST = ConstantsIRB.KEY_DATE_LIST;

    /**
     * Created once and shared by every get call.
     */
    private static ConverterSwap converterSwap = new ConverterSwap();

    @XLFunction(
            category = "AC.finance.swap",
            help = "swap the yields of a curve, a note, a sample," +
                    " a series, or list of numbers",
            argHelp = {
                    "calculatorSwapFX - FX swap calculator",
                    "obj - a swapped object (a note or a curve)",
                    "params - swap parameters"
            }
    )

    public static Object run(CalculatorSwapFX calculatorSwapFX,
                             Object obj, Map<String, Object> params) {

        try {
            // Dispatch is by runtime type in this order; an object of none of these types falls
            // through and returns null.
            if (obj instanceof Curve) {
                return calculatorSwapFX.swap((Curve) obj, params);
            } else if (obj instanceof Note) {
                return calculatorSwapFX.swap((Note) obj, params);
            } else if (obj instanceof Sample) {
                return calculatorSwapFX.swap((Sample) obj, params);
            } else if (obj instanceof Series) {
                return calculatorSwapFX.swap((Series) obj, params);
            } else if (obj instanceof Map) {
                // A map goes to the single-argument overload, so params is not passed on for it.
                return calculatorSwapFX.swap((Map) obj);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @XLFunction(
            category = "AC.finance.swap",
            help = "constrct FX swap cash flows for a given date, tenor and yield",
            argHelp = {
                    "date - valuation/effective date of the swap",
                    "tenor - swap maturity term",
                    "yield - swapped yield rate",
                    "principal - swap notional amount",
                    "fwdCurve - swap forward curve",
                    "discounts - swap discount factors"
            }
    )

    public static List<List<Object>> cf(final Object date,
                                        final Number tenor, final Number yield,
                                        final Number principal,
                                        final CurveFX fwdCurve,
                                        final CurveDiscounts discounts) {

        try {
            final Date _date = ServerConverter.toDate(date, null);
            // A new calculator is built on every call, so nothing from earlier calls carries over.
            final CalculatorSwapFX calculatorSwapFX =
                    new CalculatorSwapFX(fwdCurve, discounts);
            // Unboxing throws on a null tenor, yield or principal; the exception is caught below
            // and null is returned.
            return calculatorSwapFX.cashFlows(_date, tenor.doubleValue(),
                    yield.doubleValue(), principal.doubleValue());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @XLFunction(
            category = "AC.finance.swap",
            help = "return object field referenced using a given key and parameter mapping",
            argHelp = {
                    "obj - object which field is retrieved",
                    "key - field key",
                    "params - parameters used to retrieve the field"
            }
    )
    public static Object get(Object obj, String key,
                             Map<String, Object> params) {

        try {
            // Each setting falls back to a default when params is null or lacks the entry: the
            // daily frequency from CalculatorStatsAvg, the statistic "average", and no date list.
            // Values that are present are cast to String and trimmed, so a non-string value throws
            // and the call returns null.
            final String avgFreq =
                    params != null && params.containsKey(PARAM_AVG_FREQUENCY) ?
                            ((String) params.get(PARAM_AVG_FREQUENCY)).trim() :
                            CalculatorStatsAvg.PARAM_DAILY_FREQUENCY;
            final String statsKey =
                    params != null && params.containsKey(PARAM_STATS_KEY) ?
                            ((String) params.get(PARAM_STATS_KEY)).trim() : "average";
            final List<Object> dates =
                    params != null && params.containsKey(PARAM_DATE_LIST) ?
                            (List<Object>) params.get(PARAM_DATE_LIST) : null;
            List<Date> _dates = null;
            // The date list is converted to a List of Date, with DateUtils' default date passed to
            // the converter as the default value.
            if (dates != null) {
                final Date dateDft = DateUtils.getDateDefault();
                _dates = ServerConverter.toList(
                        (Object[]) ServerConverter.toArray(dates), Date.class, dateDft);

            }


            // Only a CalculatorSwapFX is read; any other object gives null before the FX key is
            // looked up.
            if (!(obj instanceof CalculatorSwapFX)) return null;
            final CalculatorSwapFX calc = (CalculatorSwapFX) obj;
            final String fxkey = params != null ?
                    ((String) params.get(PARAM_FXSWAP)).trim() : null;
            // Both the requested key and a non-null FX key are required; for example, key
            // "fxswap-output" with params {fxswap-param: " x "} goes ahead with fxkey "x".
            if (!key.equals(KEY_FXSWAP_OUTPUT) || fxkey == null) return null;

            // The converter receives the dates (null when none were given) together with the
            // frequency and statistic chosen above.
            return converterSwap.swapfxToArray(calc, _dates, fxkey,
                    avgFreq, statsKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}

/*
 * Excel-facing functions that create a short-rate model parameter calculator, copy it with
 * overrides, and read its parameters. calc looks the model up by name, applies the given
 * parameters and estimates from a yield series only when one is supplied. override delegates to
 * the calculator, and get reads through an OutputCalculatorParameterSRM view built on each call.
 * Unlike the statement functions, failures here are raised as ServerException carrying the cause's
 * text instead of being answered as null.
 */
package torralia.finance.lib.server.functions.HW;

import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output.OutputCalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter.CalculatorParameterSRM;
import torralia.finance.lib.server.functions.FinanceFunctions;

import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Excel-facing short-rate model parameter calculators (the calcParams that AC.finance.srm.calc
 * takes): create and estimate, override, and read the parameters through
 * OutputCalculatorParameterSRM.
 */
public class SRMParamsFunctions extends FinanceFunctions {

    static { logEnabled = false; }

    @XLFunction(
            category= "AC.finance.srm.params",
            help = "Create a short-rate model parameter calculator and estimate it from a yield series",
            argHelp = {
                    "model - model name (Vasicek, Cox-Ingersoll-Ross (CIR), Hull-White, extended Vasicek, Hull-White, extended CIR)",
                    "params - parameters (volatility, mean-reversion, drift, drift-function, sample-size, sample-size-min, tenor-term-structure)",
                    "sample - daily yield series (no estimate when blank)",
                    "termStructure - mapping tenor => yield, ascending tenors"
            }
    )
    public static <N extends IStateShortRate> ICalculatorParameterSRM<N> calc(
                            final String model,
                            final Map<String, Object> params,
                            final List<Double> sample,
                            final Map<Double, Double> termStructure)
                            throws ServerException {

        // getInstance answers null for an unrecognised name; the check sits outside the try so
        // this message is not rewrapped as an estimation failure.
        final ICalculatorParameterSRM<N> calc = CalculatorParameterSRM.getInstance(model);
        if (calc == null) {
            throw new ServerException("Unknown short-rate model: " + model);
        }
        try {
            // Parameters are set before estimate so the estimate starts from them; with a null
            // sample the calculator holds only the given parameters.
            calc.setParameters(params);
            if (sample != null) {
                calc.estimate(sample, termStructure);
            }
            return calc;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from setParameters or estimate is rethrown with e.toString(), so both
            // its class and its message reach the sheet.
            throw new ServerException("Failed to estimate model parameters: exception=" + e.toString());
        }
    }

    @XLFunction(
            category= "AC.finance.srm.params",
            help = "Copy a parameter calculator with parameters overridden",
            argHelp = {
                    "calculator - parameter calculator",
                    "sample - daily yield series",
                    "termStructure - mapping tenor => yield, ascending tenors",
                    "params - parameters overriding the calculator's"
            }
    )
    public static <N extends IStateShortRate> ICalculatorParameterSRM<N> override(
                            final ICalculatorParameterSRM<N> calculator,
                            final List<Double> sample,
                            final Map<Double, Double> termStructure,
                            final Map<String, Object> params)
                            throws ServerException {

        try {
            // The result of override is returned as is; a null calculator throws
            // NullPointerException, which is wrapped like any other failure.
            return calculator.override(sample, termStructure, params);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServerException("Failed to override model parameters: exception=" + e.toString());
        }
    }

    @XLFunction(
            category= "AC.finance.srm.params",
            help = "Get a parameter: volatility, volatility-function, drift, drift-function, mean-reversion; "
                    + "or functions-estimate (rows of tenor, term structure, drift)",
            argHelp = {
                    "calculator - parameter calculator",
                    "key - parameter key"
            }
    )
    public static <N extends IStateShortRate> Object get(
                            final ICalculatorParameterSRM<N> calculator,
                            final String key)
                            throws ServerException {

        // There is no try here, so a null calculator or a null key escapes as a runtime exception
        // rather than a ServerException.
        final OutputCalculatorParameterSRM<N> output = new OutputCalculatorParameterSRM<N>(calculator);
        final Map<String, Object> parameters = output.getParameters();
        // functions-estimate is tested before the parameter map, so it works even though it is not
        // one of the parameter keys.
        if (key.equals("functions-estimate")) {
            return ServerConverter.toArray(output.getFunctionsEstimate());
        } else if (!parameters.containsKey(key)) {
            throw new ServerException("Unknown parameter key: " + key);
        }
        final Object value = parameters.get(key);
        // Lists and maps are converted to arrays for the sheet, while scalar parameters such as a
        // single volatility are returned unchanged.
        return (value instanceof List || value instanceof Map) ? ServerConverter.toArray(value) : value;
    }
}

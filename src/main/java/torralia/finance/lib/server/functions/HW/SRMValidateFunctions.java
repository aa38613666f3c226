/*
 * Excel-facing functions that pair a short-rate model's closed-form results with those of a
 * calculator's tree and read the comparison. validator builds the validator from a model name, a
 * parameter calculator and a tree calculator, and refuses unknown names. get reads either the
 * summary or one named validation object through an OutputValidatorSRM view built on each call,
 * and converts every answer to an array.
 */
package torralia.finance.lib.server.functions.HW;

import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.validate.IValidatorSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.output.OutputValidatorSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate.ValidatorSRM;
import torralia.finance.lib.server.functions.FinanceFunctions;

import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Excel-facing short-rate model validators: the closed-form moments and bullet prices of a model
 * against those of a calculator's tree, read through OutputValidatorSRM.
 */
public class SRMValidateFunctions extends FinanceFunctions {

    static { logEnabled = false; }

    @XLFunction(
            category= "AC.finance.srm.validate",
            help = "Create a validator of a short-rate model calculator",
            argHelp = {
                    "model - model name (Vasicek, Cox-Ingersoll-Ross (CIR), Hull-White, extended Vasicek, Hull-White, extended CIR)",
                    "calcParams - model parameter calculator",
                    "calculator - SRM calculator run with value-option"
            }
    )
    public static <N extends IStateShortRate> IValidatorSRM<N> validator(
                            final String model,
                            final ICalculatorParameterSRM<N> calcParams,
                            final ICalculatorSRM<N> calculator)
                            throws ServerException {

        // getInstance answers null when the model name is not recognised, so null here means an
        // unknown model rather than a failed run.
        final IValidatorSRM<N> validator = ValidatorSRM.getInstance(model, calcParams, calculator);
        if (validator == null) {
            throw new ServerException("Unknown short-rate model: " + model);
        }
        return validator;
    }

    @XLFunction(
            category= "AC.finance.srm.validate",
            help = "Get validation results: validation-summary, validate-mean-path, validate-stdev-path, "
                    + "validate-price-bond-bullet",
            argHelp = {
                    "validator - SRM validator",
                    "key - result key"
            }
    )
    public static <N extends IStateShortRate> Object get(
                            final IValidatorSRM<N> validator,
                            final String key)
                            throws ServerException {

        final OutputValidatorSRM<N> output = new OutputValidatorSRM<N>(validator);
        // The summary is handled before the object map is read, so its key need not be among the
        // validation objects.
        if (key.equals("validation-summary")) {
            return ServerConverter.toArray(output.getValidationSummary());
        }
        final Map<String, Object> objects = output.getValidationObjects();
        if (!objects.containsKey(key)) {
            throw new ServerException("Unknown validation key: " + key);
        }
        // Every result goes through ServerConverter.toArray, unlike the parameter get, which
        // returns scalars unchanged.
        return ServerConverter.toArray(objects.get(key));
    }
}

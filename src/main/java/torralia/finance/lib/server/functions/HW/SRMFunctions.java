/*
 * Spreadsheet functions for short-rate tree models and the calculators built on them. tree builds
 * a Markov tree from maps of state and process parameters, and calc wraps a model in a
 * CalculatorSRM. Both store the result in objectsComplex and record their arguments in
 * objectComplexParams under the caller's id; when exists reports that id with its arguments, they
 * return the stored object instead of rebuilding it. samplecalc runs a calculator template over a
 * list of bond parameter sets, call and put price options through FactoryOptionSRM, and get reads
 * results from either kind of calculator by key.
 */
package torralia.finance.lib.server.functions.HW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.NameSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactoryOptionSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactorySRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.CalculatorSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.CalculatorSampleSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory.FactoryOptionSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory.FactorySRM;
import torralia.finance.jmc.operation.HW.Derivatives2003.ch23.GetCalcSRMKey;
import torralia.finance.lib.server.functions.FinanceFunctions;

import jkr.core.utils.data.CopyUtils;
import jkr.parser.lib.server.exception.ServerException;
import jkr.parser.lib.server.functions.ServerFunctions;
import jkr.parser.lib.server.utils.ServerConverter;
import jkr.parser.lib.server.utils.ServerValidator;

import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.lib.server.xlloop.functions.stats.markov.MarkovFunctions;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionR1;

public class SRMFunctions extends FinanceFunctions {

    static { logEnabled = false; }

    /**
     * get key that returns the arguments recorded under the calculator's process id.
     */
    protected static final String KEY_TREE_PARAMS = "tree-params";

    protected static final String KEY_YIELD_PAR = "yield-par";

    protected static final String KEY_CPN_PAR = "coupon-par";

    /**
     * For a sample calculator, get passes this key to GetCalcSRMKey as the field parameter.
     */
    protected static final String KEY_SAMPLE_PRICES = "sample-prices";

    protected static final String KEY_AAF = "annuity-adjustment-factor";

    protected static final String KEY_AAF_CONSTANT = "annuity-adjustment-factor-constant";

    /**
     * get key for the cash flows of a single calculator's bond calculator; the sample variant
     * follows.
     */
    protected static final String KEY_BOND_CASH_FLOWS = "bond-cash-flows";

    /**
     * Sample-calculator key; it needs KEY_SAMPLE_BOND_INDEX in params.
     */
    protected static final String KEY_SAMPLE_BOND_CASH_FLOWS = "sample-bond-cash-flows";

    /**
     * params entry holding the zero-based position of a bond in the sample's parameter list. It is
     * read as a Number and truncated with intValue, so 2.0 selects the third bond.
     */
    protected static final String KEY_SAMPLE_BOND_INDEX = "sample-bond-index";

    @XLFunction(
            category= "AC.finance.srm",
            help = "Create a tree object that models the short-rate process",
            argHelp = {
                    "id - process id",
                    "stateParams - mapping with the tree state parameters (T, dt, state initial, tree states)",
                    "processParams - mapping with process parameters (drift, volatility, mean reversion)",
                    "params - other process parameters"
            }
    )
    public static <N extends IStateShortRate> IShortRateModel<N> tree(
                            final String id,
                            final Map<String, Object> stateParams,
                            final Map<String, Object> processParams,
                            final Map<String, Object> params)
                            throws ServerException {

        // The id is the cache key; when exists reports it with these three maps, the stored tree
        // is returned and no new tree is built.
        final boolean b = exists(id,
                Arrays.asList(stateParams, processParams, params));
        if (b) {
            return (IShortRateModel<N>) objectsComplex.get(id);
        }

        // Inputs are screened with ServerValidator.testClass: the tree-states entry against String
        // and the drift-function entry against Double. A true result from either check returns
        // null before any building starts.
        if (ServerValidator.testClass(new Object[] { stateParams },
                new Object[] {"tree-states"}, String.class) ||
                ServerValidator.testClass(new Object[] { processParams },
                new Object[] {"drift-function"}, Double.class)) {
            return null;
        }

        try {

            final IFactoryDiffusionR1<N> factoryDiffusionR1 =
                    new FactoryDiffusionR1<N>();
            final IFactorySRM<N> factorySRM =
                    new FactorySRM<N>(factoryDiffusionR1);
            // The id also selects the model through NameSRM.getNameSRM, so it doubles as the model
            // name.
            final NameSRM model = NameSRM.getNameSRM(id);
            // Vasicek and CIR trees are flagged IS_STATIC on the factory before the tree is built;
            // every other model gets false.
            final boolean isStatic = model.equals(NameSRM.Vasicek)
                    || model.equals(NameSRM.CIR);
            factorySRM.setParameter(null, "IS_STATIC", isStatic);
            IShortRateModel<N> tree =
                    factorySRM.buildMarkovTree("", stateParams,
                                                    processParams,
                                                    params);
            // The id is stored on the tree; get's tree-params key looks up recorded parameters by
            // the process id.
            tree.setId(id);

            // The tree and its arguments are stored under the id only after a successful build.
            objectsComplex.put(id, tree);
            objectComplexParams.put(id,
                    new ServerFunctions.ObjectParams(
                            Arrays.asList("state-params",
                                    "process-params",
                                    "params"),
                            Arrays.asList(stateParams,
                                    processParams,
                                    params)));
            return tree;

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other functions here, a failure in tree is rethrown as a ServerException
            // rather than returned as null.
            throw new ServerException("Failed to construct diffusion tree: exception="
                    + e.toString());
        }
    }


    @XLFunction(
            category= "AC.finance.srm",
            help = "create an instance of the SRM model calculator",
            argHelp = {
                    "model - stochastic tree model of interest rates",
                    "calcParams - model parameter calculator (used to estimate model discount factors)",
                    "bondParams - parameters of bond cash flows",
                    "params - calculator parameters",
                    "methods - executed methods"
            }
    )
    public static <N extends IStateShortRate> ICalculatorSRM<N> calc(
                            final String id,
                            final IShortRateModel<N> model,
                            final ICalculatorParameterSRM<N> calcParams,
                            final Map<String,Object> bondParams,
                            final Map<String, Object> params,
                            final List<String> methods)
                            throws ServerException {

        // Same caching rule as tree, with all five arguments passed to exists.
        final boolean b = exists(id,
                Arrays.asList(model, calcParams, bondParams, params, methods));
        if (b) {
            return (ICalculatorSRM<N>) objectsComplex.get(id);
        }


        // Both schedule entries of bondParams are screened against String; a true result returns
        // null.
        if (ServerValidator.testClass(new Object[] { bondParams,
                            bondParams },
                            new Object[] {
                                    "redemption-premium-schedule",
                                    "amortization-schedule"
                            }, String.class)) {
            return null;
        }

        try {
            /*
             * create an SRM calculator using the given parameter calculator
             */
            final ICalculatorSRM<N> calc =
                    new CalculatorSRM<N>(calcParams);
            calc.setModel(model);
            /*
             * validate and set input parameters
             */
            Map<String, Object> _params = params == null ?
                    new LinkedHashMap<String, Object>() : CopyUtils.copyMap(params);
            adjustKeys(bondParams, "redemption-premium-schedule");
            adjustKeys(bondParams, "amortization-schedule");
            _params.put("bond-parameters", bondParams);
            calc.setParameters(_params);
            // Inputs are validated and the state distribution is run before any requested method,
            // and the methods run in the order listed. An exception at any step returns null and
            // leaves nothing cached.
            calc.validateInputs();
            calc.runStateDistribution();

            if (methods != null) {
                for (String method : methods) {
                    calc.runCalculator(method);
                }
            }

            // The argument record labels bondParams as cash-flows.
            objectsComplex.put(id, calc);
            objectComplexParams.put(id,
                    new ServerFunctions.ObjectParams(
                            Arrays.asList("model",
                                    "calc-params",
                                    "cash-flows",
                                    "params",
                                    "methods"),
                            Arrays.asList(model,
                                    calcParams,
                                    bondParams,
                                    params,
                                    methods)));
            return calc;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }


    @XLFunction(
            category= "AC.finance.srm",
            help = "create an instance of the SRM model calculator",
            argHelp = {
                    "calculator - calculator template applied to perform calculations for a sample" +
                            "of bonds",
                    "bondSampeParams - oarameters of sample bond terms",
                    "params - calculator parameters",
                    "methods - executed methods"
            }
    )
    public static <N extends IStateShortRate> ICalculatorSRM<N> samplecalc(
                            final CalculatorSRM<N> calculator,
                            final List<Map<String, Object>> bondSampleParams,
                            final Map<String, Object> params,
                            final List<String> methods) {

        try {

            // The sample calculator wraps the given template; no id is taken, so results are
            // neither cached nor recorded.
            final ICalculatorSampleSRM<N> calc =
                    new CalculatorSampleSRM<N>(calculator);

            /*
             * set input parameters
             */
            Map<String, Object> _params = params == null ?
                    new LinkedHashMap<String, Object>() : CopyUtils.copyMap(params);
            // The full list of bond parameter sets is stored under bond-sample-parameters; get
            // later picks one by index.
            _params.put("bond-sample-parameters", bondSampleParams);
            calc.setParameters(_params);

            if (methods != null) {
                for (String method : methods) {
                    calc.runCalculator(method);
                }
            }

            return calc;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @XLFunction(
            category= "AC.finance.srm",
            help = "calculate interest rate call option",
            argHelp = {
                    "inputParams - call option input parameters",
                    "outputParams - keys for call option output parameters"
            }
    )
    public static <N extends IStateShortRate> Object call(
                            final Map<String,Object> inputParams,
                            List<String> outputParams) {

        // The redemption premium schedule entry is screened against String; a true result returns
        // null.
        if (ServerValidator.testClass(new Object[] { inputParams },
                                    new Object[] {"redemption-premium-schedule"},
                                    String.class)) {
            return null;
        }
        // A missing list defaults to option-value (put does the same).
        if (outputParams == null) {
            outputParams = Arrays.asList("option-value");
        }

        final IFactoryOptionSRM<N> factory =
                new FactoryOptionSRM<N>();
        try {
            final Map<String, Object> output = factory.call(inputParams, outputParams);
            // When the result map holds one entry, only its value is returned, so the default
            // request yields the bare option value; two or more outputs are passed through
            // ServerConverter.toArray instead.
            if (output.size() == 1) {
                return output.get(new ArrayList<String>(output.keySet()).get(0));
                
            } else {
                return ServerConverter.toArray(output);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @XLFunction(
            category= "AC.finance.srm",
            help = "calculate interest rate put option",
            argHelp = {
                    "inputParams - call option input parameters",
                    "outputParams - keys for call option output parameters"
            }
    )
    public static <N extends IStateShortRate> Object put(
                            final Map<String,Object> inputParams,
                            List<String> outputParams) {

        if (ServerValidator.testClass(new Object[] { inputParams },
                new Object[] {"redemption-premium-schedule"},
                String.class)) {
            return null;
        }
        if (outputParams == null) {
            outputParams = Arrays.asList("option-value");
        }

        final IFactoryOptionSRM<N> factory =
                new FactoryOptionSRM<N>();
        try {
            // factory.put prices the put; the result is unwrapped in the same way as in call.
            final Map<String, Object> output = factory.put(inputParams, outputParams);
            if (output.size() == 1) {
                return output.get(new ArrayList<String>(output.keySet()).get(0));

            } else {
                return ServerConverter.toArray(output);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @XLFunction(
            category = "AC.finance.srm"
    )
    public static <N extends IStateShortRate> Object get(
                            final ICalculatorSRM<N> calculator,
                            final String key)
                            throws ServerException {

        // Delegates with an empty params map, so key lookups see no extra parameters.
        return get(calculator, key, new LinkedHashMap<String, Object>());
    }


    @XLFunction(
            category= "AC.finance.srm"
    )
    public static <N extends IStateShortRate> Object get(
                            final Object obj,
                            final String key,
                            final Map<String, Object> params)
                            throws ServerException {

        try {
            // A new key transformer is created on every call.
            final GetCalcSRMKey<N> getCalcSRMKey =
                    new GetCalcSRMKey<N>();

            // Sample calculators are checked first and only two keys are served for them; any
            // other key returns null.
            if (obj instanceof ICalculatorSampleSRM) {

                ICalculatorSampleSRM<N> calculator =
                        (ICalculatorSampleSRM<N>) obj;

                if (key.equals(KEY_SAMPLE_BOND_CASH_FLOWS)) {
                    IBondCalculator bondCalculator =
                            calculator.getBondCalculator();
                    List<Map<String, Object>> bondSampleParameters =
                            calculator.getBondSampleParameters();
                    // params must hold the bond index; a missing entry or null params throws,
                    // which is caught and returns null.
                    int index = ((Number)
                            params.get(KEY_SAMPLE_BOND_INDEX))
                                .intValue();
                    // The sample's bond calculator is reset to the chosen bond's parameters before
                    // cash flows are produced, so afterwards it keeps the settings of the last
                    // bond requested.
                    bondCalculator.setBondParameters(
                            bondSampleParameters.get(index));
                    return bondCalculator.cashFlows();

                } else if (key.equals(KEY_SAMPLE_PRICES)) {
                    final Map<String, Object> _params =
                            new LinkedHashMap<String, Object>();
                    _params.put("field", key);
                    return getCalcSRMKey.transform(calculator, _params);


                }

                return null;
            }

            // Objects of neither calculator type return null.
            if (!(obj instanceof ICalculatorSRM)) return null;

            ICalculatorSRM<N> calculator =
                    (ICalculatorSRM<N>) obj;

            // Named keys are answered directly from the calculator; any other key falls through to
            // the generic lookup below.
            if (key.equals(KEY_TREE_PARAMS)) {
                String id = calculator.getMarkovProcess().getId();
                return getObjectParams(id);

            } else if (key.equals(KEY_BOND_CASH_FLOWS)) {
                IBondCalculator bondCalculator =
                        calculator.getBondCalculator();
                return bondCalculator.cashFlows();


            } else if (key.equals(KEY_YIELD_PAR)) {
                return calculator.getYieldPar();

            } else if (key.equals(KEY_CPN_PAR)) {
                return calculator.getCouponPar();

            } else if (key.equals(KEY_AAF)) {
                return calculator.getAAF();

            } else if (key.equals(KEY_AAF_CONSTANT)) {
                return calculator.getAAFConstant();
            }
            // The generic lookup builds its parameters from params and key with
            // MarkovFunctions.getParameters. The result is then processed by
            // MarkovFunctions.convertOutput, given the values null, NaN and 0.0, before it is
            // returned.
            Object out = getCalcSRMKey.transform(calculator,
                    MarkovFunctions.getParameters(params, key));
            out = MarkovFunctions.convertOutput(out,
                    Arrays.asList(new Object[] {null, Double.NaN, 0.0}), "");

            return out;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }


    /**
     * Adjust the key type to Integer
     *
     * @param params
     * @param key
     * @param <X>
     */
    private static <X> void adjustKeys(
                            final Map<String,Object> params,
                            final String key) {

        // Any schedule stored under key is replaced by a copy with Integer keys from
        // ServerConverter.keysToInt; an absent or null entry leaves params unchanged. params
        // itself must not be null, since get is called on it directly.
        final Map<Number,X> param = (Map<Number,X>) params.get(key);
        if (param != null) {
            final Map<Integer,X> _param = ServerConverter.keysToInt(param);
            params.put(key, _param);
        }
    }
}

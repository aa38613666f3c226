/*
 * Exposes the DCA workflow to spreadsheet callers. sample builds account samples and screening
 * builds a screening object, and both feed calculator, which configures and runs a CalculatorDCA.
 * size and get then read results back from that calculator, chosen by string key. Identifiers
 * typed in the sheet pass through the OutputMetrics converter before use, and the private helpers
 * rewrite id maps and sort parameters in place. Each public entry point except size catches
 * exceptions, prints them and returns null.
 */
package torralia.finance.lib.server.functions.FSTP.model.dca;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.converter.IConverterAccountSample;
import torralia.finance.FSTP.iLib.fsa.factory.sample.IFactoryAccountSample;
import torralia.finance.FSTP.iLib.model.dca.calculator.ICalculatorDCA;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.factory.IFactoryScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputDCA;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputMetrics;
import torralia.finance.FSTP.lib.fsa.converter.ConverterAccountSample;
import torralia.finance.FSTP.lib.fsa.factory.sample.FactoryAccountSample;
import torralia.finance.FSTP.lib.model.dca.calculator.CalculatorDCA;
import torralia.finance.FSTP.lib.model.dca.factory.FactoryScreeningDCA;
import torralia.finance.FSTP.lib.model.dca.output.OutputAcquisition;
import torralia.finance.FSTP.lib.model.dca.output.OutputDCA;
import torralia.finance.FSTP.lib.model.dca.output.OutputMetrics;
import torralia.finance.lib.server.functions.FSTP.model.FSTPFunctions;

import jkr.parser.lib.server.utils.ServerConverter;
import jkr.parser.lib.server.utils.ServerValidator;

/**
 * Server functions for the DCA model from FSTP
 */
public class DCAFunctions extends FSTPFunctions {

    /**
     * Output types accepted by get; any of these three is passed unchanged to rangesToArray as the
     * requested level of detail.
     */
    public static final String KEY_RNG_SUMMARY = "rng-summary";
    public static final String KEY_RNG_STANDARD = "rng-standard";
    public static final String KEY_RNG_DETAILED = "rng-detailed";

    /**
     * Output types in get that are rendered from the calculator's screening object rather than
     * from the calculator itself.
     */
    public static final String KEY_ELIMINATION_MTRX = "elimination-matrix";
    public static final String KEY_ELIMINATION_COUNT = "elimination-count";
    public static final String KEY_SCREENING_YOY = "screening-period-specific";

    /**
     * Data-quality output types in get; only the missing-data one also uses the requested ratio
     * ids.
     */
    public static final String KEY_DATA_MISSING = "data-missing";
    public static final String KEY_DATA_ZEROS = "data-zeros";
    public static final String KEY_DATA_EBIT = "data-ebit";

    /**
     * KEY_METRIC_DATA selects raw account data in get. KEY_SAMPLE_TYPE is the sortParams entry
     * that picks which account set is returned, with the sample-* constants as its values. size
     * matches three of those values.
     */
    public static final String KEY_METRIC_DATA = "metric-data";
    public static final String KEY_SAMPLE_TYPE = "sample-type";
    public static final String KEY_SAMPLE_INITIAL = "sample-initial";
    public static final String KEY_SAMPLE_INITIAL_ADJ = "sample-initial-adjusted";
    public static final String KEY_SAMPLE_FINAL = "sample-final";
    public static final String KEY_SAMPLE_ELIMINATED = "sample-eliminated";

    public static final String KEY_SORT_TYPE = "sort-type";
    public static final String KEY_SORT_BY_VALUES = "sort-by-values";

    /**
     * Generates a collection of accounts (with stats or ratio data) for a given dataset from Excel
     */
    @XLFunction(
            category = "AC.finance.dca",
            help = "Create a collection of stats-accounts, which are summary accounts constructed based on a sample of " +
                    "underlying accounts",
            argHelp = {
                    "tickers - list of entity tickers",
                    "entities - list of entity names",
                    "accnames - list of account names",
                    "values - array of sample account values",
                    "periods - array of sample periods",
                    "params - sample factory paarameters, which includes " +
                            "(i) accounts-na-to-zero - list of accounts which #NA values are replaced with zeros; " +
                            "and " +
                            "(ii) periods-included - list of included periods"
            }
    )
    public static Map<String, IAccountSample> sample(Object[] tickers, Object[] entities,
                                                     Object[] accnames, Object[][] values, Object[] periods,
                                                     Map<String, Object> params) {
        // If testClass reports true for the two listed params entries checked against String, the
        // call returns null before any conversion or building happens.
        if (ServerValidator.testClass(params,
                new String[]{"accounts-na-to-zero", "periods-included"}, String.class))
            return null;
        try {
            IOutputMetrics converter = new OutputMetrics();
            // Account names are turned into strings and mapped through the metric conversion, so
            // the factory receives converted names rather than the ones typed in the sheet.
            accnames = converter.convertMetricsGF(ServerConverter.toString(accnames, ""));
            IFactoryAccountSample factory = new FactoryAccountSample();
            return factory.buildAccounts(tickers, entities, accnames, values, periods, params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Generates a screening object for a given DCA model
     */
    @XLFunction(
            category = "AC.finance.dca",
            help = "Create a DCA screening object",
            argHelp = {
                    "idsAvg - ids of DCA company screening criteria",
                    "valuesAvg - min/max values of DCA company screeng criteria parameters",
                    "isEnabledAvg - 0, 1 values corresponding to AVG screening criteria being enabled or not",
                    "idsYoY - ids of DCA period-specific data screening criteria",
                    "valuesYoY - min/max values of DCA period-specific data screening criteria parameters",
                    "isEnabledYoY - 0, 1 values corresponding to period-specific data screening criteria " +
                            "being enabled or not",
                    "screeningManual - manual screening"
            }
    )
    public static IScreeningDCA screening(Object[] idsAvg, Object[][] valuesAvg, Object[] isEnabledAvg,
                                          Object[] idsYoY, Object[][] valuesYoY, Object[] isEnabledYoY,
                                          Map<String, Number> screeningManual) {
        try {
            IOutputMetrics converter = new OutputMetrics();
            // Each id list is converted twice in order: metric names first, then ratio names. The
            // String[] casts depend on the converter returning a String[]; if it does not, the
            // ClassCastException is caught below and null is returned.
            idsAvg = converter.convertMetricsGF(ServerConverter.toString(idsAvg, ""));
            idsAvg = converter.convertRatiosGF((String[]) idsAvg);
            idsYoY = converter.convertMetricsGF(ServerConverter.toString(idsYoY, ""));
            idsYoY = converter.convertRatiosGF((String[]) idsYoY);
            IFactoryScreeningDCA factory = new FactoryScreeningDCA();
            // Company-average criteria and period-specific criteria are passed together with the
            // manual screening map to build one screening object.
            return factory.setScreeningDCA(idsAvg, valuesAvg, isEnabledAvg,
                    idsYoY, valuesYoY, isEnabledYoY, screeningManual);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs a DCA sample-screening process
     */
    @XLFunction(
            category = "AC.finance.dca",
            help = "Run DCA sample screening and estimate sample stats",
            argHelp = {
                    "accounts - DCA data",
                    "screening - DCA screening object",
                    "ratioIds - list of processed ratio ids",
                    "avgTypes - types of calculated averages",
                    "stats - list of statistics calculated for DCA ratios",
                    "negToInftyMapping - mapping from ratio id to 0, 1 values",
                    "params - DCA calculator parameters"
            }
    )
    public static ICalculatorDCA calculator(Map<String, IAccountSample> accounts,
                                            IScreeningDCA screening,
                                            List<String> ratioIds,
                                            List<String> avgTypes,
                                            List<String> statKeys,
                                            Map<String, Object> negToInftyMapping,
                                            Map<String, Object> params) {
        try {
            IOutputMetrics converter = new OutputMetrics();
            // Here ratio ids get only the ratio conversion, unlike get, which applies the metric
            // conversion first.
            ratioIds = converter.convertRatiosGF(ratioIds);
            // negToInftyMapping is iterated without a null check, so a missing mapping throws
            // inside adjustMap and the function returns null.
            Map<String, Boolean> _negToInftyMapping =
                    adjustMap(negToInftyMapping, converter);
            // Rewrites the sort entries of params in place, so the caller's map is changed before
            // it is copied into the calculator and passed to run.
            adjustParams(params, converter);

            ICalculatorDCA calculator = new CalculatorDCA();
            // Every entry of params is set as a calculator parameter. A null params skips this
            // loop, but the same null is still handed to run.
            if (params != null)
                for (String key : params.keySet()) {
                    calculator.setParameter(key, params.get(key));
                }
            // The screening object, the Boolean mapping and the average types are set before run
            // is called. The same calculator instance is returned so that size and get can read
            // its results.
            calculator.setScreeningDCA(screening);
            calculator.setNegToInftyMapping(_negToInftyMapping);
            calculator.setAvgTypes(avgTypes);
            calculator.run(accounts, ratioIds, statKeys, params);
            return calculator;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    
    
    /**
     * it responts the size of the sample, where the sample is specified via "key"
     */
    @XLFunction(
            category = "AC.finance.dca",
            help = "Return size of the sample, referenced by key",
            argHelp = {
                    "calculator - DCA calculator",
                    "key - sample type"
            }
    )
    public static int size(ICalculatorDCA calculator, String key) {
    	// Neither the calculator nor the key is null-checked and nothing is caught here, so a null
    	// argument raises an exception to the caller.
    	IScreeningDCA screening = calculator.getScreeningDCA();
    	
        if (key.equals(KEY_SAMPLE_FINAL)) {
            return screening.getSampleFinal().size();
        }
        if (key.equals(KEY_SAMPLE_ELIMINATED)) {
        	 return screening.getSampleEliminated().size();
        }
        if (key.equals(KEY_SAMPLE_INITIAL)) {
            return screening.getSampleInitial().size();
        }
       
        // Any key other than the three matched ones yields -1; for example
        // "sample-initial-adjusted" returns -1 even though get accepts it as a sample type.
        return -1;
    }

    
    
    /**
     * Returns a requested object from DCA calculator
     */
    @XLFunction(
            category = "AC.finance.dca",
            help = "Return DCA calculator field retrieved using a given key",
            argHelp = {
                    "calculator - DCA calculator",
                    "key - output key: {summary, standard, detailed}",
                    "ids - list of output ratios",
                    "key - the key to control the output type",
                    "params - additional parameters"
            }
    )
    public static Object get(ICalculatorDCA calculator, String outputType, List<String> ratioIds,
                             Map<String, Object> sortParams) {
        try {
            // Chooses the renderer: exactly "transaction-acquisition" selects OutputAcquisition,
            // and any other value selects OutputDCA. A null transaction type throws and ends in
            // the null return at the bottom.
            String transactionTYpe = calculator.getTransactionType();
            IOutputDCA outputDCA = transactionTYpe.equals("transaction-acquisition") ?
                    new OutputAcquisition() : new OutputDCA();
            IConverterAccountSample converterAccnts = new ConverterAccountSample();
            IOutputMetrics outputMetrics = new OutputMetrics();
            // A null ratio list passes through unchanged; otherwise it gets the metric conversion
            // and then the ratio conversion.
            ratioIds = adjustRatioIds(ratioIds, outputMetrics);
            // sortParams is modified in place, so later branches see the converted sort-order,
            // sort-ref-metric and max-change-metric entries.
            adjustParams(sortParams, outputMetrics);

            if (outputType.equals(KEY_RNG_SUMMARY) ||
                    outputType.equals(KEY_RNG_STANDARD) ||
                    outputType.equals(KEY_RNG_DETAILED)
            ) {
                return outputDCA.rangesToArray(calculator, ratioIds, outputType, sortParams);
            }
            if (outputType.equals(KEY_ELIMINATION_MTRX) ||
                    outputType.equals(KEY_ELIMINATION_COUNT) ||
                    outputType.equals(KEY_SCREENING_YOY)
            ) {
                // All three screening outputs are built from the screening object held by the
                // calculator, not from its account data.
                IScreeningDCA screening = calculator.getScreeningDCA();

                if (outputType.equals(KEY_ELIMINATION_MTRX)) {
                    return outputDCA.eliminationMatrixToArray(screening);
                } else
                if (outputType.equals(KEY_ELIMINATION_COUNT)) {
                    return outputDCA.eliminationCountToArray(screening);
                } else
                if (outputType.equals(KEY_SCREENING_YOY)) {
                    return outputDCA.screeningYoYToArray(screening);
                }
                return null;
            }
            if (outputType.equals(KEY_DATA_MISSING) ||
                    outputType.equals(KEY_DATA_ZEROS) ||
                    outputType.equals(KEY_DATA_EBIT)
            ) {
                // Only the missing-data report is limited to the requested ratio ids; the zero and
                // EBIT reports take the whole calculator.
                if (outputType.equals(KEY_DATA_MISSING)) {
                    return outputDCA.missingDataToArray(calculator, ratioIds);
                } else
                if (outputType.equals(KEY_DATA_ZEROS)) {
                    return outputDCA.zeroDataToArray(calculator);
                } else
                if (outputType.equals(KEY_DATA_EBIT)) {
                    return outputDCA.ebitDataToArray(calculator);
                }
                return null;
            }
            if (outputType.equals(KEY_METRIC_DATA)) {
                // Final accounts are the default when sortParams is null or has no sample-type
                // entry.
                Map<String, IAccountSample> accounts = calculator.getAccountsFinal();
                if (sortParams != null && sortParams.get(KEY_SAMPLE_TYPE) != null) {
                    String type = sortParams.get(KEY_SAMPLE_TYPE).toString();
                    // The sample type is matched in order. For example, "sample-eliminated" gives
                    // the eliminated accounts and "sample-initial-adjusted" the adjusted initial
                    // set. Any other value, including "sample-initial" or a misspelling such as
                    // "sample-finale", falls through to the initial accounts, not the final ones.
                    accounts = type.equals(KEY_SAMPLE_FINAL) ? calculator.getAccountsFinal() :
                            type.equals(KEY_SAMPLE_ELIMINATED) ? calculator.getAccountsEliminated() :
                                    type.equals(KEY_SAMPLE_INITIAL_ADJ) ? calculator.getAccountsInitialAdjusted() :
                                            calculator.getAccountsInitial();
                }
                // The chosen accounts are converted to an array restricted to the converted ratio
                // ids.
                return converterAccnts.accountsToArray(accounts, ratioIds);
            }
            // An unrecognised output type returns null without raising an error.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an insertion-ordered Boolean map from a map keyed by ratio id. Each key is resolved
     * with getRatioName, and if that yields the UNDEF id the original key is kept. A Number value
     * becomes true only when its integer part is positive, so 2 gives true and 0, -1 or 0.9 give
     * false. Any other value is cast to boolean, so a String value throws ClassCastException. If
     * two keys resolve to the same ratio name, the later one overwrites the earlier.
     */
    private static Map<String, Boolean> adjustMap(Map<String, Object> map, IOutputMetrics converter) {
        Map<String, Boolean> _map = new LinkedHashMap<>();
        for (String id : map.keySet()) {
            Object value = map.get(id);
            String _id = converter.getRatioName(id);
            _map.put(_id.equals(RatioName.UNDEF.getId()) ? id : _id, value instanceof Number ?
                    ((Number)value).intValue() > 0 : (boolean)value);
        }
        return _map;
    }

    /**
     * Applies the metric conversion and then the ratio conversion to a list of ids; a null list is
     * returned as null.
     */
    private static List<String> adjustRatioIds(List<String> ratioIds, IOutputMetrics converterMetrics) {
        if (ratioIds != null) {
            ratioIds = converterMetrics.convertMetricsGF(ratioIds);
            ratioIds = converterMetrics.convertRatiosGF(ratioIds);
        }
        return ratioIds;
    }

    /**
     * Rewrites up to three entries of a parameter map in place, so the map must accept put.
     * sort-order is converted to a Boolean map through adjustMap. sort-ref-metric is resolved
     * against ratio names and max-change-metric against metric names. In both cases an id that
     * resolves to UNDEF is kept exactly as given. A null map is left alone.
     */
    private static void adjustParams(Map<String, Object> params, IOutputMetrics converterMetrics) {
        if (params != null) {
            if (params.get("sort-order") != null) {
                // The unchecked cast assumes sort-order holds a map; any other type throws
                // ClassCastException, which the calling public function catches.
                Map<String, Object> sortOrder = (Map<String, Object>)params.get("sort-order");
                Map<String, Boolean> _sortOrder =
                        adjustMap(sortOrder, converterMetrics);
                params.put("sort-order", _sortOrder);
            }
            if (params.get("sort-ref-metric") != null) {
                String refMetricId  = (String)params.get("sort-ref-metric");
                String _refMetricId = converterMetrics.getRatioName(refMetricId);
                params.put("sort-ref-metric", _refMetricId.equals(RatioName.UNDEF.getId()) ? refMetricId : _refMetricId);
            }
            if (params.get("max-change-metric") != null) {
                String refMetricId  = (String)params.get("max-change-metric");
                String _refMetricId = converterMetrics.getMetricName(refMetricId);
                params.put("max-change-metric", _refMetricId.equals(MetricName.UNDEF.getId()) ? refMetricId : _refMetricId);
            }
        }
    }

}

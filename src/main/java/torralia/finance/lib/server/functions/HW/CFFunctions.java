/*
 * Builds bond cash-flow tables as maps from period to amounts by cash type, using BondCalculator.
 * bond maps its spreadsheet arguments onto named bond parameters through setBondParameters, which
 * pairs each key with the value at the same list position, and then asks the calculator for cash
 * flows. bonds hands a whole set of keyed rows to the calculator at once, and get flattens a
 * cash-flow map into rows of numbers. Each call creates its own calculator, and every failure is
 * printed and becomes a null result.
 */
package torralia.finance.lib.server.functions.HW;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.CashType;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.valuation.BondCalculator;
import torralia.finance.lib.server.functions.FinanceFunctions;

import jkr.core.utils.converter.TypeConverter;
import jkr.parser.lib.server.exception.ServerException;

public class CFFunctions extends FinanceFunctions {

    @XLFunction(
            category= "AC.finance.cf",
            help = "construct a cash flow object as a map: period => {cash type => value}",
            argHelp = {
                    "periodStart - first period",
                    "periodMaturity - maturity period",
                    "periodEnd - last period",
                    "principal - principal amount in the first period",
                    "cpnRate - fixed coupon rate applied to outstanding principal",
                    "cpnFrequency - coupon payment frequency (in periods)",
                    "dt - length of one period (in years)",
                    "cpnDeferPeriod - first coupon payment period",
                    "isCpnCompound - if 1 then deferred accrued interest is compounded",
                    "amortSchedule - bond principal amortization schedule (as a map: period => % of original principal",
                    "redemptionPremiums - premium (in % per par amount)",
                    "redemptionPremium - bond redemption premium at initial period"
            }
    )
    public static Map<Integer,Map<CashType,Double>> bond(final Number periodStart,
                                                         final Number periodMaturity,
                                                         final Number periodEnd,
                                                         final Number principal,
                                                         final Number cpnRate,
                                                         final Number cpnFrequency,
                                                         final Number dt,
                                                         final Number cpnDeferPeriod,
                                                         final Number isCpnCompound,
                                                         final Map<Number,Double> amortSchedule,
                                                         final Map<Integer,Double> redemptionPremiums,
                                                         final Number redemptionPremium) {

        try {
            final IBondCalculator calc = new BondCalculator();
            // Schedule keys arrive typed as Number and are converted by TypeConverter.toIntKeys
            // into Integer-keyed maps, matching the Integer period keys of the cash flows the
            // calculator returns.
            final Map<Integer, Double> _amortSchedule =
                    (Map<Integer,Double>) (Map) TypeConverter.toIntKeys(
                            (Map<Number,Object>) (Map) amortSchedule);
            final Map<Integer, Double> _redemptionPremiums =
                    (Map<Integer, Double>) (Map) TypeConverter.toIntKeys(
                            (Map<Number,Object>) (Map) redemptionPremiums);
            // Key order must match the value list below position by position: there are thirteen
            // keys and thirteen values, so a new parameter has to go in at the same index in both
            // lists.
            final List<String> list =
                    Arrays.asList(
                            "period-start",
                            "period-maturity",
                            "period-end",
                            "principal-amount",
                            "coupon-rate",
                            "coupon-frequency",
                            "day-count",
                            "dt",
                            "interest-deferral-period",
                            "is-interest-compounded",
                            "amortization-schedule",
                            "redemption-premium-schedule",
                            "redemption-premium-post-make-whole");
            // Each key takes the value at its index. day-count has no argument and is set to null.
            // isCpnCompound becomes a boolean that is true only when the value is positive, so 1
            // gives true and 0 or -1 give false. A null isCpnCompound throws, which ends in a null
            // result.
            setBondParameters(calc, list,
                    Arrays.asList(
                            periodStart,
                            periodMaturity,
                            periodEnd,
                            principal,
                            cpnRate,
                            cpnFrequency,
                            null,
                            dt,
                            cpnDeferPeriod,
                            isCpnCompound.intValue() > 0,
                            _amortSchedule,
                            _redemptionPremiums,
                            redemptionPremium));
            final Map<Integer,Map<CashType,Double>> cf =
                    calc.cashFlows();

            return cf;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @XLFunction(
            category= "AC.finance.cf",
            help = "construct a list of cash flows for a sample of bond data",
            argHelp = {
                    "keys - list of keys to identify bonds sample data fields",
                    "data - array of bonds field data"
            }
    )
    public static List<Map<Integer,Map<CashType,Double>>> bonds(final List<String> keys,
                                                                final List<List<Object>> data) {

        try {
            // The keys and the data rows go straight to the calculator, which returns a list of
            // cash-flow maps.
            final IBondCalculator calc = new BondCalculator();
            final List<Map<Integer,Map<CashType,Double>>> cfs =
                    calc.cashFlows(keys, data);

            return cfs;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @XLFunction(
            category= "AC.finance.cf"

    )
    public static <N extends IStateShortRate> Object get(
                            final Object obj, final String key,
                            final Map<String, Object> params)
                            throws ServerException {

        try {
            // Only a map is accepted, cast to the period => {cash type => value} shape that bond
            // produces; anything else returns null, and key and params are not consulted.
            if (obj instanceof Map) {
                List<List<Double>> out = new ArrayList<List<Double>>();
                Map<Integer,Map<CashType,Double>> cf =
                        (Map<Integer,Map<CashType,Double>>) obj;
                // Rows follow the outer map's key iteration order and values follow the inner
                // map's iteration order, and the period and cash type labels are dropped. For
                // example, {1: {A: 5.0, B: 100.0}} yields [[5.0, 100.0]] when the inner map
                // iterates A before B.
                for (Integer t : cf.keySet()) {
                    List<Double> row = new ArrayList<Double>();
                    Map<CashType,Double> cft = cf.get(t);
                    for (Double v : cft.values()) {
                        row.add(v);
                    }
                    out.add(row);
                }

                return out;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Set bond parameters by pairing each key with the value at the same position
     *
     * @param bondCalculator
     * @param keys
     * @param params
     */
    protected static void setBondParameters(
            final IBondCalculator bondCalculator,
            final List<String> keys,
            final List<Object> params) {

        // Walks both lists together. params needs at least as many elements as keys, otherwise
        // next() throws NoSuchElementException; extra values are ignored.
        final Iterator<Object> _values = params.iterator();
        for (String key : keys) {
            bondCalculator.setBondParameter(key, _values.next());
        }
    }

}

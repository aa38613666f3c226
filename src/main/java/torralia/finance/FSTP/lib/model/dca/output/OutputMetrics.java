/*
 * Translates metric and ratio identifiers between the GF naming and the FSA naming, in both
 * directions. The constructor fills four insertion-ordered maps once. setMetricsMapping builds the
 * GF-to-FSA metric map, derives its inverse and then calls setRatiosMapping, which does the same
 * for ratios, so no lookup works before construction ends. Enum lookups return the target type's
 * UNDEF constant for anything unmapped, and string lookups parse, map and return an id. The
 * convert methods instead pass unmapped strings through unchanged.
 */
package torralia.finance.FSTP.lib.model.dca.output;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.model.dca.account.MetricNameGF;
import torralia.finance.FSTP.iLib.model.dca.account.RatioNameGF;
import torralia.finance.FSTP.iLib.model.dca.output.IOutputMetrics;

public class OutputMetrics implements IOutputMetrics{

    /**
     * Holds 20 pairs whose values are all distinct, so metricsMapInv is an exact one-to-one
     * reverse of this map.
     */
    private Map<MetricNameGF,MetricName> metricsMap; // keys based on Metrics (GF)
    private Map<MetricName,MetricNameGF> metricsMapInv; // keys based on Editor (FSA)

    /**
     * Holds 12 pairs with distinct values, so ratiosMapInv has the same 12 entries reversed.
     */
    private Map<RatioNameGF,RatioName> ratiosMap; // keys based on Ratio (GF)
    private Map<RatioName,RatioNameGF> ratiosMapInv; // keys based on Editor (FSA)

    /**
     * The maps are filled only here and are only read afterwards.
     */
    public OutputMetrics(){

        // map metrics
        this.setMetricsMapping();

    }

    /*
    get metrics name FSA
     */
    public MetricName getMetricName(MetricNameGF metrics){

        // A GF metric outside the 20 mapped keys yields MetricName.UNDEF rather than null; that
        // includes null, which this LinkedHashMap reports as absent.
        return (metricsMap.containsKey(metrics)) ? metricsMap.get(metrics) : MetricName.UNDEF;
    }

    /*
    get metrics name GF
     */

    public MetricNameGF getMetricName(MetricName metrics){

        // This overload is chosen by argument type: an FSA name goes in and a GF name comes out,
        // or MetricNameGF.UNDEF when the FSA name has no GF counterpart.
        return (metricsMapInv.containsKey(metrics)) ? metricsMapInv.get(metrics) : MetricNameGF.UNDEF;
    }

    /*
    convert metrics name to GF
     */

    public String getMetricNameGF(String metrics){

        // Parses the FSA string with MetricName's own lookup, maps it through the inverse map and
        // returns the id. An unmapped name comes back as the id of MetricNameGF.UNDEF, not as the
        // input.
        MetricName _metrics = MetricName.getMetricName(metrics);

        MetricNameGF _metricsGF = this.getMetricName(_metrics);

        return _metricsGF.getId();
    }

    /*
    convert GF metrics name to FSA
     */

    public String getMetricName(String metricsGF){

        // Despite sharing its name with the FSA-returning lookups, this overload takes a GF string
        // and returns an FSA id, or the id of MetricName.UNDEF when the name is unmapped.
        MetricNameGF _metricsGF = MetricNameGF.getMetricName(metricsGF);

        MetricName _metrics = this.getMetricName(_metricsGF);

        return _metrics.getId();

    }

    /*
    get ratios name FSA
     */

    public RatioName getRatioName(RatioNameGF ratio){

        return (ratiosMap.containsKey(ratio)) ? ratiosMap.get(ratio) : RatioName.UNDEF;
    }

    /*
    get ratios name GF
     */

    public RatioNameGF getRatioName(RatioName ratio){

        return (ratiosMapInv.containsKey(ratio)) ? ratiosMapInv.get(ratio) : RatioNameGF.UNDEF;
    }

    /*
    convert ratios name to GF
     */

    public String getRatioNameGF(String ratio){

        // Takes the same three steps as getMetricNameGF, using the ratio maps: parse the FSA
        // string, look up the GF ratio, return its id.
        RatioName _ratio = RatioName.getRatioName(ratio);

        RatioNameGF _ratioGF = this.getRatioName(_ratio);

        return _ratioGF.getId();
    }

    /*
    convert GF ratios name to FSA
     */

    public String getRatioName(String ratioGF){

        // Turns a GF string into an FSA id; unmapped input yields the id of RatioName.UNDEF.
        RatioNameGF _ratioGF = RatioNameGF.getRatioName(ratioGF);

        RatioName _ratio = this.getRatioName(_ratioGF);

        return _ratio.getId();
    }

    /*
    convert many GF metrics names to FSA
     */

    public List<MetricName> getMetricNames(List<MetricNameGF> metricsGF){

        // The output keeps the input's order and length; an unmapped entry becomes
        // MetricName.UNDEF rather than being dropped.
        List<MetricName> metrics = new ArrayList<>();

        for (MetricNameGF metricGF:metricsGF)
            metrics.add(this.getMetricName(metricGF));

        return metrics;

    }

    /*
    convert many GF ratios names to FSA
     */

    public List<RatioName> getRatioNames(List<RatioNameGF> ratiosGF){

        // Ratio counterpart of getMetricNames, with RatioName.UNDEF standing in for each unmapped
        // entry.
        List<RatioName> ratios = new ArrayList<>();

        for (RatioNameGF ratioGF:ratiosGF)
            ratios.add(this.getRatioName(ratioGF));

        return ratios;

    }

    /**
     * Unlike getMetricName(String), an entry with no FSA mapping is copied through as given. A
     * three-element input where only the first entry maps gives the mapped FSA id followed by the
     * two original strings.
     */
    public String[] convertMetricsGF(String[] metricsGF){

        int n = metricsGF.length;

        String[] metrics = new String[n];

        for (int i=0;i<n;i++){
            MetricNameGF _metricGF = MetricNameGF.getMetricName(metricsGF[i]);
            MetricName _metric = this.getMetricName(_metricGF);
            metrics[i] = (_metric.equals(MetricName.UNDEF)) ? metricsGF[i] : _metric.getId();
        }

        return metrics;

    }

    /**
     * List form of the array conversion above, with the same pass-through of unmapped names.
     */
    public List<String> convertMetricsGF(List<String> metricsGF){

        List<String> metrics = new ArrayList<>();

        for (String metricGF:metricsGF){
            MetricNameGF _metricGF = MetricNameGF.getMetricName(metricGF);
            MetricName _metric = this.getMetricName(_metricGF);
            metrics.add((_metric.equals(MetricName.UNDEF)) ? metricGF : _metric.getId());
        }

        return metrics;

    }

    /**
     * Slot i of the result holds the FSA ratio id for input i, or input i itself when no mapping
     * exists.
     */
    public String[] convertRatiosGF(String[] ratiosGF){

        int n = ratiosGF.length;

        String[] ratios = new String[n];

        for (int i=0;i<n;i++){
            RatioNameGF _ratioGF = RatioNameGF.getRatioName(ratiosGF[i]);
            RatioName _ratio = this.getRatioName(_ratioGF);
            ratios[i] = (_ratio.equals(RatioName.UNDEF)) ? ratiosGF[i] : _ratio.getId();
        }

        return ratios;

    }

    /**
     * List form of convertRatiosGF, with the same fallback to the original string.
     */
    public List<String> convertRatiosGF(List<String> ratiosGF){

        List<String> ratios = new ArrayList<>();

        for (String ratioGF:ratiosGF){
            RatioNameGF _ratioGF = RatioNameGF.getRatioName(ratioGF);
            RatioName _ratio = this.getRatioName(_ratioGF);
            ratios.add((_ratio.equals(RatioName.UNDEF)) ? ratioGF : _ratio.getId());
        }

        return ratios;

    }

    /*
    map metrics
     */
    private void setMetricsMapping(){

        // metrics map (to metric editor)

        this.metricsMap = new LinkedHashMap<>();

        //  map income statement metrics

        this.setMapping(new MetricNameGF[]{MetricNameGF.EBIT,MetricNameGF.EBITDA,MetricNameGF.DPAM,MetricNameGF.INTX,MetricNameGF.OPI,MetricNameGF.PI},
                        new MetricName[]{MetricName.EBIT,MetricName.EBITDA, MetricName.TOTAL_DA,MetricName.TOTAL_INTX, MetricName.OPER_PROFIT,MetricName.PRETAX_INCOME},
                        this.metricsMap);

        //  map balance sheet metrics

        this.setMapping(new MetricNameGF[]{MetricNameGF.CURIBLIA,MetricNameGF.TOTLTDEBT,MetricNameGF.TOTDEBT,MetricNameGF.EQTY,MetricNameGF.CAPITAL,MetricNameGF.TOTAST},
                new MetricName[]{MetricName.TOTAL_ST_DEBT, MetricName.TOTAL_LT_DEBT,MetricName.TOTAL_DEBT,MetricName.TOTAL_EQTY,MetricName.TOTAL_BOOK_CAPITAL, MetricName.TOTAL_ASSETS},
                this.metricsMap);

        // map other metrics

        this.setMapping(new MetricNameGF[]{MetricNameGF.OPREV,MetricNameGF.GP,MetricNameGF.NI,MetricNameGF.NOPI,MetricNameGF.INTI,MetricNameGF.AMORT,MetricNameGF.DEPR, MetricNameGF.FX},
                new MetricName[]{MetricName.TOTAL_REV,MetricName.GROSS_PROFIT, MetricName.NI,MetricName.TOTAL_NON_OPEX,MetricName.TOTAL_INTI, MetricName.TOTAL_AMORT, MetricName.TOTAL_DEPR,MetricName.TOTAL_FX},
                this.metricsMap);

        // reverse map

        this.metricsMapInv = new LinkedHashMap<>();

        // The inverse is built by walking the finished forward map, so it must come after all
        // three setMapping calls. If two GF keys ever shared an FSA value, the later one in
        // insertion order would win.
        for (MetricNameGF metricGF:this.metricsMap.keySet())
            this.metricsMapInv.put(this.metricsMap.get(metricGF), metricGF);

        // map ratios

        this.setRatiosMapping();

    }

    /*
    map ratios
     */

    private void setRatiosMapping(){

        // ratios map (to metric editor)

        this.ratiosMap = new LinkedHashMap<>();

        //  map coverage and leverage ratios

        this.setMapping(new RatioNameGF[]{RatioNameGF.EBIT_INTX,RatioNameGF.EBITDA_INTX,RatioNameGF.DEBT_EBITDA, RatioNameGF.DEBT_EQTY, RatioNameGF.EBITDA_DEBT, RatioNameGF.EQTY_DEBT},
                new RatioName[]{RatioName.EBIT_INTX,RatioName.EBITDA_INTX,RatioName.DEBT_EBITDA, RatioName.DEBT_EQTY,RatioName.EBITDA_DEBT, RatioName.EQTY_DEBT},
                this.ratiosMap);

        //  map profitability and leverage ratios

        this.setMapping(new RatioNameGF[]{RatioNameGF.NI_EQTY,RatioNameGF.NI_OPREV,RatioNameGF.GP_OPREV,RatioNameGF.DEBT_TOTAST, RatioNameGF.DEBT_CAPITAL, RatioNameGF.INTX_DEBT},
                new RatioName[]{RatioName.ROE,RatioName.OM,RatioName.GM, RatioName.DEBT_ASSETS, RatioName.DEBT_TOT_CAPITAL,RatioName.INTX_DEBT},
                this.ratiosMap);

        // reverse map

        this.ratiosMapInv = new LinkedHashMap<>();

        // Same inversion for ratios; it must follow both ratio setMapping calls.
        for (RatioNameGF ratioGF:this.ratiosMap.keySet())
            this.ratiosMapInv.put(this.ratiosMap.get(ratioGF), ratioGF);

    }

    /*
    util: put pairwise mappings of keys to values into map
     */
    private <K,V> void setMapping(K[] keys, V[] values, Map<K,V> map){
        // Pairs keys[i] with values[i], with the keys array driving the loop. A shorter values
        // array throws ArrayIndexOutOfBoundsException, surplus values are ignored, and a repeated
        // key keeps its last value.
        for (int i=0;i<keys.length;i++)
            map.put(keys[i], values[i]);
    }

}

/*
 * Checks account samples per entity and period index, returning for each entity a map from period
 * index to a text label. getMissingAccounts reports metrics with no value in a period where some
 * other metric has one. getZeroAccounts reports zero interest expense or zero total debt, and
 * getEBITAccounts shows the gap between operating profit and the PI+INTX-INTI account. Several
 * metric ids in one label are joined with "; ".
 */
package torralia.finance.FSTP.lib.model.dca.validator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.model.dca.validator.IValidatorDCA;

import jkr.core.utils.data.FormatUtils;

public class ValidatorDCA implements IValidatorDCA {


    @Override
    public Map<String,Map<Integer,String>> getMissingAccounts(Map<String, IAccountSample> accounts, List<String> metricIds){

        Map<String,Map<Integer,String>> accntMissing = new LinkedHashMap<>();

        // check if accounts available

        Map<String,Map<Integer,Boolean>> isMissing = new LinkedHashMap<>();

        for (String metricId: metricIds){

            // EBITDA, total debt, pretax income and PI+INTX-INTI are skipped in both passes. Every
            // other id must be a key of accounts, because the result of accounts.get is used
            // without a null check.
            if(metricId.equals(MetricName.EBITDA.getId()) || metricId.equals(MetricName.TOTAL_DEBT.getId()) ||
                    metricId.equals(MetricName.PRETAX_INCOME.getId()) || metricId.equals("PI+INTX-INTI"))
                continue;

            Map<String, IAccount> sample = accounts.get(metricId).getSample();

            for (String entityid:sample.keySet()){

                // initialise isMissing object

                if(!isMissing.containsKey(entityid))
                    isMissing.put(entityid, new LinkedHashMap<>());

                Map<Integer,Boolean> _isMissing = isMissing.get(entityid);

                List<Double> values = sample.get(entityid).getValues();

                int i = 0;

                for (Double value:values){

                    // An index becomes false as soon as any metric has a value there, and stays
                    // true only while every metric seen so far is NaN. This pass must finish over
                    // all metrics before the second pass reads the flags.
                    if (!value.equals(Double.NaN))
                        _isMissing.put(i, false);
                    else if(!_isMissing.containsKey(i))
                        _isMissing.put(i, true);

                    i+=1;

                }

            }

        }

        // find missing accounts cautiously

        for (String metricId: metricIds){

            if(metricId.equals(MetricName.EBITDA.getId()) || metricId.equals(MetricName.TOTAL_DEBT.getId()) ||
                    metricId.equals(MetricName.PRETAX_INCOME.getId()) || metricId.equals("PI+INTX-INTI"))
                continue;

            Map<String, IAccount> sample = accounts.get(metricId).getSample();

            for (String entityid:sample.keySet()){

                List<Double> values = sample.get(entityid).getValues();

                int i = 0;

                for (Double value:values){

                    // The second pass walks the same lists as the first, so each entity and index
                    // already has a flag.
                    Boolean m = isMissing.get(entityid).get(i);

                    // Only gaps in periods where another metric has data are reported. With
                    // metrics A and B, period 0 with A=5 and B=NaN records B, while period 1 with
                    // both NaN stays unreported.
                    if (value.equals(Double.NaN) && ! m){

                        if(!accntMissing.containsKey(entityid))
                            accntMissing.put(entityid, new LinkedHashMap<>());

                        Map<Integer,String> _accntMissing = accntMissing.get(entityid);

                        if(_accntMissing.containsKey(i))
                            _accntMissing.put(i,_accntMissing.get(i) + "; " + metricId);
                        else
                            _accntMissing.put(i,metricId);

                    }

                    i+=1;

                }

            }

        }

        return accntMissing;

    }


    @Override
    public Map<String,Map<Integer,String>> getZeroAccounts(Map<String, IAccountSample> accounts){

        Map<String,Map<Integer,String>> accntZeros = new LinkedHashMap<>();

        // Entities come from the interest sample, and each must also appear in the debt sample;
        // the walk stops at the shorter of the two value lists.
        Map<String, IAccount> sampleIntx = accounts.get(MetricName.TOTAL_INTX.getId()).getSample();
        Map<String, IAccount> sampleDebt = accounts.get(MetricName.TOTAL_DEBT.getId()).getSample();

        for (String entityid:sampleIntx.keySet()) {

            Iterator<Double> intx = sampleIntx.get(entityid).getValues().iterator();
            Iterator<Double> debt = sampleDebt.get(entityid).getValues().iterator();

            Map<Integer, String> zeros = new LinkedHashMap<>();

            int i = 0;

            while(intx.hasNext() && debt.hasNext()) {

                Double _intx = intx.next();
                Double _debt = debt.next();

                String v = "";

                // Double.equals compares bit patterns, so 0.0 matches but -0.0 does not.
                if (_intx.equals(0.0))
                    v = MetricName.TOTAL_INTX.getId();

                if (_debt.equals(0.0))
                    v += ((v.equals("")) ? "" : "; ") + MetricName.TOTAL_DEBT.getId();

                if(!v.equals(""))
                    zeros.put(i, v);

                i+=1;

            }

            // Entities without any zero period are left out of the result.
            if (zeros.size() > 0)
                accntZeros.put(entityid,zeros);

        }

        return accntZeros;

    }

    @Override
    public Map<String,Map<Integer,String>> getEBITAccounts(Map<String, IAccountSample> accounts){

        Map<String,Map<Integer,String>> accntEbit = new LinkedHashMap<>();

        Map<String, IAccount> sampleOpi = accounts.get(MetricName.OPER_PROFIT.getId()).getSample();
        Map<String, IAccount> samplePiIntx = accounts.get("PI+INTX-INTI").getSample();

        for (String entityid:sampleOpi.keySet()) {

            Iterator<Double> opi = sampleOpi.get(entityid).getValues().iterator();
            Iterator<Double> pi_intx = samplePiIntx.get(entityid).getValues().iterator();

            Map<Integer, String> ebit = new LinkedHashMap<>();

            int i = 0;

            while(opi.hasNext() && pi_intx.hasNext()) {

                Double _opi = opi.next();
                Double _pi_intx = pi_intx.next();

                // If either operand is NaN the difference is NaN and the label is empty, and a
                // zero difference gives "0". Otherwise the label reads difference (=opi-pi_intx),
                // each number passed through FormatUtils.format with 0.
                Double debit = _opi - _pi_intx;

                ebit.put(i, (debit.equals(Double.NaN) ? "" :
                                (debit.equals(0.0) ? "0" : FormatUtils.format(debit,0) + " (=" + FormatUtils.format(_opi,0) + "-" + FormatUtils.format(_pi_intx,0) + ")")));

                i+=1;

            }

            // Unlike in getZeroAccounts, every entity is added, even when all its labels are
            // empty.
            accntEbit.put(entityid,ebit);

        }

        return accntEbit;

    }


}

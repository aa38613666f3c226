/*
 * Combines per-account screening results across several metrics into a single value per entity,
 * leaving the per-account test to subclasses.
 */
package torralia.finance.FSTP.lib.model.dca.screening;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;
import torralia.finance.FSTP.iLib.model.dca.screening.IScreen;

public abstract class Screen implements IScreen {


    @Override
    public Map<String, Double> screen(List<String> metricIds, Map<String, IAccountSample> accounts, Double vmin, Double vmax){

        // Each entity seen in any listed metric's sample starts at VALUE_ACCEPT_AGG, and any other
        // result replaces it. The last rejecting metric in metricIds therefore decides the stored
        // value, and a metric id absent from accounts is skipped.
        Map<String, Double> out = new LinkedHashMap<>();

        for(String metricId:metricIds) {

            IAccountSample account = accounts.get(metricId);

            if (account != null){


                Map<String, IAccount> sample = account.getSample();

                for (String entityid : sample.keySet()) {

                    IAccount child = sample.get(entityid);

                    if (!out.containsKey(entityid))
                        out.put(entityid, IScreeningDCA.VALUE_ACCEPT_AGG);

                    Double v = screen(child, metricId, vmin, vmax);

                    if (!v.equals(IScreeningDCA.VALUE_ACCEPT_AGG))
                        out.put(entityid, v);

                }

            }

        }

        return out;

    }

    @Override
    public abstract Double screen(IAccount account, String accname, Double vmin, Double vmax);

}

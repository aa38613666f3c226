/*
 * Flags entities whose EBIT series has too many negative periods; every other account is accepted.
 */
package torralia.finance.FSTP.lib.model.dca.screening;

import java.util.List;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;

public class ScreenNegEBITCount extends Screen {

    public Double screen(IAccount account, String accname, Double vmin, Double vmax){

        if(accname.equals(MetricName.EBIT.getId())){

            List<Double> values = account.getValues();

            int n = 0;

            // Double.equals treats NaN as equal to NaN, so missing periods are excluded; values
            // -1, 2, -3, NaN give n = 2.
            for (Double v : values)
                if (!v.equals(Double.NaN) && v < 0)
                    n+=1;

            // With vmax 2 that count of 2 is returned as 2.0; with vmax 3 the entity is accepted.
            return n >= vmax ? (double) n: IScreeningDCA.VALUE_ACCEPT_AGG;

        }else{

            return IScreeningDCA.VALUE_ACCEPT_AGG;

        }

    }

}

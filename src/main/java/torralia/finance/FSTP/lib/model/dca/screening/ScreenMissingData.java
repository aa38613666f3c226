package torralia.finance.FSTP.lib.model.dca.screening;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.model.dca.calculator.IScreeningDCA;

public class ScreenMissingData extends Screen {

    /**
     * Counts the missing (null or NaN) values of the account. The count is returned when it
     * reaches vmax; otherwise, or when vmax is null (screen disabled), the account is accepted.
     */
    public Double screen(IAccount account, String accname, Double vmin, Double vmax){

        int n = 0;

        for (Double v : account.getValues())
            if (v == null || v.equals(Double.NaN))
                n+=1;

        return (vmax != null && n >= vmax) ? (double) n : IScreeningDCA.VALUE_ACCEPT_AGG;

    }

}

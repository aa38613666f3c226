/*
 * Builds a DefaultProcess from a spreadsheet table of per-period transition probabilities. It
 * converts the bridge's Number keys and arguments to the int and double values the process takes.
 * Any exception is printed and turned into a null result instead of reaching the caller.
 */
package torralia.finance.lib.server.functions.FSTP.model.cds;

import java.util.List;
import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.model.cds.DefaultProcess;

import jkr.parser.lib.server.utils.ServerConverter;

/**
 * Server functions for the default modeling from FSTP
 */
public class CDSFunctions {

    /**
     * Constructs a default-model for a pair (borrower, guarantor)
     */
    @XLFunction(
            category = "AC.finance.cds",
            help = "construct a default process for a pair: (borrower, guarantor)",
            argHelp = {
                    "probabilityTransition - mapping: period => array of transitional periods (normalized to period = 1)",
                    "T - number of periods",
                    "dt - length of a single period (applied to normalized the transitional probabilities to length dt)"
            }
    )
    public static DefaultProcess defaults(Map<Number, List<List<Double>>> probabilityTransition,
                                                      Number T,
                                                      Number dt) {
        try {
            DefaultProcess process = new DefaultProcess();
            // Map keys arrive as Number from the spreadsheet bridge, so they are converted to
            // integers before use. T is truncated by intValue, so a T of 3.7 becomes 3 periods.
            process.setProbabilites(ServerConverter.keysToInt(probabilityTransition), T.intValue(), dt.doubleValue());
            return process;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

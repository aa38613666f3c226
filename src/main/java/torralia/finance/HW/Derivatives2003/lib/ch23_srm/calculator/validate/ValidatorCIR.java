/*
 * Gives the closed-form mean and standard deviation of the short rate at time t under constant
 * drift, mean reversion and volatility scaled by the square root of the rate. It also inverts them
 * to recover the drift or the volatility from given moments. Each method switches to limit
 * formulas when meanReversion is exactly 0, where dividing by it would fail.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * Validator for Cox-Ingersoll-Ross
 *
 * @param <N>
 */
public class ValidatorCIR<N extends IStateShortRate> extends ValidatorSRM<N> {

    public ValidatorCIR(ICalculatorParameterSRM<N> calculatorParameterSRM, ICalculatorSRM<N> calculatorSRM) {
        super(calculatorParameterSRM, calculatorSRM);
    }

    @Override
    public Double meanTerminal(Double t) {
        Double mu;
        // The test is exact, so a tiny nonzero reversion takes the general branch. Example with
        // reversion 0: y0 0.05, drift 0.01 and t 2 give 0.07.
        if (meanReversion.equals(0.0)) {
            mu = y0 + drift * t;
        } else {
            mu = drift / meanReversion + Math.exp(-meanReversion * t) * (y0 - drift / meanReversion);
        }
        return mu;
    }

    @Override
    public Double sigmaTerminal(Double t) {
        Double sigma;
        if (meanReversion.equals(0.0)) {
            sigma = volatility * Math.sqrt(y0 * t + drift * t * t / 2d);
        } else {
            Double e = Math.exp(-meanReversion * t);
            sigma = volatility * Math.sqrt(y0 * e * (1d - e) / meanReversion
                    + drift * (0.5d - e + 0.5d * e * e)
                    / (meanReversion * meanReversion));
        }
        return sigma;
    }

    @Override
    public Double meanImplied(Double mean, Double t) {
        if (meanReversion.equals(0.0)) {
            return (mean - y0) / t;
        } else {
            // Solves the meanTerminal formula for drift, with e(-t) = exp(-meanReversion*t).
            return meanReversion * (mean - y0 * e(-t)) / (1d - e(-t));
        }
    }

    @Override
    public Double sigmaImplied(Double mean, Double stdev, Double t) {
        if (meanReversion.equals(0.0)) {
            // The mean argument takes the place of drift in the sigmaTerminal formula, and the
            // given stdev is divided by that root to leave the volatility.
            return stdev / Math.sqrt(y0 * t + mean * t * t / 2d);
        } else {
            Double e = e(-t);
            return stdev / Math.sqrt(y0 * e * (1d - e) / meanReversion
                    + mean * (0.5d - e + 0.5d * e * e)
                    / (meanReversion * meanReversion));
        }
    }
}

/*
 * Closed-form mean and standard deviation of a Gaussian short rate with constant drift, mean
 * reversion and volatility, plus their inversions for the drift or volatility from given moments.
 * The mean formula matches ValidatorCIR's, while the standard deviation does not depend on the
 * rate level. A meanReversion of exactly 0 selects the random-walk limits.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * Validator for Vasicek
 *
 * @param <N>
 */
public class ValidatorVasicek<N extends IStateShortRate> extends ValidatorSRM<N> {

    public ValidatorVasicek(ICalculatorParameterSRM<N> calculatorParameterSRM, ICalculatorSRM<N> calculatorSRM) {
        super(calculatorParameterSRM, calculatorSRM);
    }

    @Override
    public Double meanTerminal(Double t) {
        Double mu;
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
            // Example: volatility 0.01 and t 4 give 0.02.
            sigma = volatility * Math.sqrt(t);
        } else {
            sigma = volatility * Math.sqrt((1d - e(-2d * t)) / (2d * meanReversion));
        }
        return sigma;
    }

    @Override
    public Double meanImplied(Double mean, Double t) {
        if (meanReversion.equals(0.0)) {
            return (mean - y0) / t;
        } else {
            // Solves meanTerminal for the drift, as ValidatorCIR does.
            return meanReversion * (mean - y0 * e(-t)) / (1d - e(-t));
        }
    }

    @Override
    public Double sigmaImplied(Double mean, Double stdev, Double t) {
        if (meanReversion.equals(0.0)) {
            // The mean argument is unused here, since this standard deviation does not depend on
            // the drift.
            return stdev / Math.sqrt(t);
        } else {
            return stdev * Math.sqrt(2d * meanReversion / (1d - e(-2d * t)));
        }
    }
}

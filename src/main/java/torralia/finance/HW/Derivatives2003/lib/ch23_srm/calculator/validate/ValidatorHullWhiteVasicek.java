/*
 * Vasicek terminal moments with the piecewise-constant driftFunction in place of a constant drift.
 * The mean integrates the drift segment by segment, while the standard deviation does not depend
 * on the drift and matches the parent's constant-volatility formula. The implied inversions are
 * inherited and still use constant-drift formulas.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * Validator for Hull-White Model: Vasicek
 *
 * @param <N>
 */
public class ValidatorHullWhiteVasicek<N extends IStateShortRate> extends ValidatorVasicek<N> {

    public ValidatorHullWhiteVasicek(ICalculatorParameterSRM<N> calculatorParameterSRM, ICalculatorSRM<N> calculatorSRM) {
        super(calculatorParameterSRM, calculatorSRM);
    }

    @Override
    public Double meanTerminal(Double t) {
        boolean      isAdded = true;
        Double   thetai = Double.NaN;
        Double       mu = 0d;
        Double _ti = 0d;
        // Same walk as in ValidatorHullWhiteCIR.meanTerminal: keys are read in iteration order as
        // segment ends, the segment reaching t is clipped, and the last drift continues past the
        // final key up to t.
        for (Double ti : driftFunction.keySet()) {    //[0,ti]
            thetai = driftFunction.get(ti);
            if (isAdded) {
                if (ti >= t) {
                    ti = t;
                    isAdded = false;
                }
                Double mui;
                if (meanReversion.equals(0.0)) {
                    mui = thetai * (ti - _ti);
                } else {
                    mui = thetai * (e(ti) - e(_ti));
                }
                mu += mui;
            }
            _ti = ti;
        }
        if (_ti < t) {     //[ti,t]
            Double mui;
            if (meanReversion.equals(0.0)) {
                mui = thetai * (t - _ti);
            } else {
                mui = thetai * (e(t) - e(_ti));
            }
            mu += mui;
        }

        if (meanReversion.equals(0.0)) {
            mu = y0 + mu;
        } else {
            // For one constant drift b this equals b/a + e(-t)(y0 - b/a), the parent's formula.
            mu = e(-t) * (y0 + mu / meanReversion);
        }

        return mu;
    }

    @Override
    public Double sigmaTerminal(Double t) {
        Double stdev;
        if (meanReversion.equals(0.0)) {
            stdev = volatility * Math.sqrt(t);
        } else {
            // Example: volatility 0.01, reversion 0.5 and t 1 give 0.01*sqrt(1 - e^-1) ≈ 0.0080.
            stdev = volatility * Math.sqrt((1d - e(-2d * t)) / (2d * meanReversion));
        }
        return stdev;
    }
}

/*
 * Replaces the parent's constant drift with the piecewise-constant driftFunction when computing
 * the terminal mean and standard deviation; the implied inversions are inherited unchanged. Keys
 * are segment end times, and each value is the drift on the segment ending there. Both methods
 * walk the keys in the map's iteration order, which must be ascending, clip the segment that
 * reaches t, and carry the last drift past the final key. With one constant drift both reduce to
 * ValidatorCIR's formulas.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * Validator for Hull-White Model: Cox-Ingersoll-Ross
 *
 * @param <N>
 */
public class ValidatorHullWhiteCIR<N extends IStateShortRate> extends ValidatorCIR<N> {

    public ValidatorHullWhiteCIR(ICalculatorParameterSRM<N> calculatorParameterSRM, ICalculatorSRM<N> calculatorSRM) {
        super(calculatorParameterSRM, calculatorSRM);
    }

    @Override
    public Double meanTerminal(Double t) {
        boolean      isAdded = true;
        Double   thetai = Double.NaN;
        Double       mu = 0d;
        Double _ti = 0d;
        // Each segment (_ti, ti] adds its drift times its length, or times the change in e(s) when
        // reversion is nonzero. Example with reversion 0, keys {1: 0.01, 3: 0.02} and t 2: 0.01*1
        // + 0.02*(2-1) = 0.03.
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
            // Once a key has reached t, _ti holds t or a later key, so the tail step below runs
            // only when every key is before t.
            _ti = ti;
        }
        // Carries the last key's drift up to t; with an empty driftFunction thetai stays NaN and
        // so does the result.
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
            // Applies the decay e(-t) to y0 plus the drift integral divided by the reversion.
            mu = e(-t) * (y0 + mu / meanReversion);
        }

        return mu;
    }

    @Override
    public Double sigmaTerminal(Double t) {
        boolean      isAdded = true;
        Double  thetai = Double.NaN;
        Double   stdev = Double.NaN;
        Double     var = 0d;
        Double _ti = 0d;
        for (Double ti : driftFunction.keySet()) {    //[0,ti]
            thetai = driftFunction.get(ti);
            if (isAdded) {
                if (ti >= t) {
                    ti = t;
                    isAdded = false;
                }
                Double vari = Double.NaN;
                if (meanReversion.equals(0.0)) {
                    // Each segment is weighted by the distance from its midpoint to t, or from the
                    // midpoint of its e-values to e(t), so drift earlier in the interval adds more
                    // variance. With one drift θ over [0, t] and reversion 0 this sums to θt²/2,
                    // the parent's term.
                    vari = thetai * (ti-_ti) * (t-(ti+_ti)/2d);
                } else {
                    vari = thetai * (e(ti)-e(_ti)) * (e(t)-(e(ti)+e(_ti))/2d);
                }
                var += vari;
            }
            _ti = ti;
        }
        if (_ti < t) {     //[ti,t]
            Double vari = Double.NaN;
            if (meanReversion.equals(0.0)) {
                vari = thetai * (t-_ti) * (t-(t+_ti)/2d);
            } else {
                vari = thetai * (e(t)-e(_ti)) * (e(t)-(e(t)+e(_ti))/2d);
            }
            var += vari;
        }

        if (meanReversion.equals(0.0)) {
            stdev = volatility * Math.sqrt(y0 * t + var);
        } else {
            stdev = (volatility * e(-t) / meanReversion)
                    * Math.sqrt(y0 * meanReversion * (e(t) - 1d) + var);
        }

        return stdev;
    }
}

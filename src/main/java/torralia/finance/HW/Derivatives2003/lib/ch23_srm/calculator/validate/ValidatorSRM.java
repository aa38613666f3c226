/*
 * Base for validators that set a short-rate model's closed-form moments and bond prices beside the
 * values the lattice calculator produced, so the two can be compared period by period. The
 * constructor reads the start rate, time step and node map from the calculator's Markov process
 * and the model constants from the parameter object. Subclasses supply only meanTerminal,
 * sigmaTerminal and their inverses, which the map-building methods call at period times t*dt.
 * getInstance picks the subclass from a model name, and the price outputs pass through adjustSign,
 * so they carry the sign tied to the calculator's option type.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.validate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.NameSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.validate.IValidatorSRM;

import dalnero.iLib.stats.markov.discrete.calculator.R1.output.IOutputMarkovR1;
import dalnero.lib.stats.markov.discrete.calculator.R1.output.OutputMarkovR1;

public abstract class ValidatorSRM<N extends IStateShortRate> implements IValidatorSRM<N> {

    protected ICalculatorParameterSRM<N> calculatorParameterSRM;

    protected ICalculatorSRM<N> calculatorSRM;

    protected IOutputMarkovR1<N> outputMarkovR1;

    protected IShortRateModel<N> model;

    /**
     * Lattice nodes keyed by period; the constructor takes y0 from the first state at the start
     * period.
     */
    protected Map<Integer, List<N>> nodes;

    protected Double y0;
    protected Double dt;
    protected Double volatility;
    protected Double drift;
    protected Double meanReversion;

    /**
     * Maps segment end times to the drift on each segment; only the Hull-White subclasses read it.
     */
    protected Map<Double, Double> driftFunction;

    /**
     * Constructor
     *
     * @param calculatorParameterSRM
     * @param calculatorSRM
     */
    public ValidatorSRM(ICalculatorParameterSRM<N> calculatorParameterSRM, ICalculatorSRM<N> calculatorSRM) {

        this.calculatorParameterSRM = calculatorParameterSRM;
        this.calculatorSRM = calculatorSRM;

        // The cast requires the calculator's Markov process to be a short-rate model; any other
        // process fails here with ClassCastException.
        this.model = (IShortRateModel<N>) calculatorSRM.getMarkovProcess();
        this.outputMarkovR1 = new OutputMarkovR1<>(model);

        int t0 = model.getStartPeriod();
        this.nodes = model.getNodes();
        // The start period needs at least one node, and its first state becomes the initial rate
        // used by every closed-form formula.
        this.y0 = nodes.get(t0).get(0).getState();
        this.dt = model.getDt();

        this.volatility = calculatorParameterSRM.getVolatility();
        this.meanReversion = calculatorParameterSRM.getMeanReversion();
        this.drift = calculatorParameterSRM.getDrift();
        this.driftFunction = calculatorParameterSRM.getDriftFunction();
    }

    public static <N extends IStateShortRate> IValidatorSRM<N> getInstance(String model,
                                                                           ICalculatorParameterSRM<N> calculatorParameterSRM,
                                                                           ICalculatorSRM<N> calculatorSRM) {
        NameSRM _model = NameSRM.getNameSRM(model);
        switch (_model) {
            case Vasicek:
                return new ValidatorVasicek<>(calculatorParameterSRM, calculatorSRM);
            case CIR:
                return new ValidatorCIR<>(calculatorParameterSRM, calculatorSRM);
            case HW_Vasicek:
                return new ValidatorHullWhiteVasicek<>(calculatorParameterSRM, calculatorSRM);
            case HW_CIR:
                return new ValidatorHullWhiteCIR<>(calculatorParameterSRM, calculatorSRM);
            default:
                // Names outside the four listed models give null.
                return null;
        }
    }

    @Override
    public ICalculatorParameterSRM<N> getCalculatorParameterSRM() {
        return calculatorParameterSRM;
    }

    @Override
    public ICalculatorSRM<N> getCalculatorSRM() {
        return calculatorSRM;
    }

    @Override
    public Map<Integer, Double> getModelMean() {

        Map<Integer, Double> mean = new LinkedHashMap<>();
        // Entry 0 goes in first so it leads the LinkedHashMap's order. If nodes also has key 0,
        // its value is replaced by meanTerminal(0), which is y0 in each subclass, and the position
        // is kept.
        mean.put(0, y0);

        for (Integer t : nodes.keySet()) {
            // Periods become times as t*dt, so period 4 with dt 0.25 is time 1.0.
            Double mu = meanTerminal(t * dt);
            mean.put(t, mu);
        }

        return mean;
    }

    @Override
    public Map<Integer, Double> getModelSigma() {

        Map<Integer, Double> sigma = new LinkedHashMap<>();
        for (Integer t : nodes.keySet()) {
            Double stdev = sigmaTerminal(t * dt);
            sigma.put(t, stdev);
        }
        return sigma;
    }

    @Override
    public Map<Integer, Double> getNumericMean() {
        //Moments:
        // - mean
        // - stdev
        Map<String, Map<Integer, Double>> moments = outputMarkovR1.getMomentsPath();
        return moments.get("mean-path");
    }

    @Override
    public Map<Integer, Double> getNumericSigma() {
        //Moments:
        // - mean
        // - stdev
        Map<String, Map<Integer, Double>> moments = outputMarkovR1.getMomentsPath();
        return moments.get("stdev-path");
    }

    @Override
    public Map<Integer, Double> getStatePath(Double p) {

        Map<Integer, Double> yt = calculatorSRM.getPath(p, "state");
        return yt;
    }

    @Override
    public Map<Integer, Double> getModelPriceBullet(Map<Integer, Double> yt) {

        // These locals shadow the fields; y0 here is the path's rate at each period, not the start
        // rate.
        Double dt = model.getDt();
        int  T = model.getLastPeriod();

        Map<Integer, Double> P = new LinkedHashMap<>();
        for (Integer t : yt.keySet()) {
            Double y0 = yt.get(t);
            // Time left to the last period: T 10, dt 0.5 and t 4 give 3.0, and the zero-coupon
            // price is scaled to a face of 100.
            Double _t = (T - t) * dt;
            Double Pi = calculatorParameterSRM.getDiscount(_t, y0);
            P.put(t, 100d * Pi);    //Price
        }
        return adjustSign(P);
    }

    @Override
    public Map<Integer, Double> getModelYieldBullet(Map<Integer, Double> yt) {

        Map<Integer, Double> R = new LinkedHashMap<>();

        // adjustSign is its own inverse, so this gives unsigned prices per 100.
        Map<Integer, Double> P = adjustSign(getModelPriceBullet(yt));
        int T = model.getLastPeriod();
        for (Integer ti : P.keySet()) {
            Double Pi = P.get(ti) / 100d;
            // Yield over the remaining time to the last period; at the last period this is 0/0.
            Double Ri = -Math.log(Pi) / ((T - ti) * dt);
            R.put(ti, Ri);
        }

        return R;
    }

    @Override
    public Map<Integer, Double> getNumericPriceBullet(Double p) {

        Map<Integer, Double> vt = calculatorSRM.getPath(p, "bond-price-bullet-clean");
        // The numeric clean price gets the same sign convention as the model prices.
        return adjustSign(vt);
    }

    @Override
    public Map<Integer, Double> getModelPriceBullet(Double p) {

        IBondCalculator bondCalculator = calculatorSRM.getBondCalculator();
        Map<String, Object> bondParameters = bondCalculator.getBondParameters();

        int cpnFreq   = ((Number) bondParameters.get("coupon-frequency")).intValue();
        double cpnRate = ((Number) bondParameters.get("coupon-rate")).doubleValue();

        Map<Integer, Double> PB  = new LinkedHashMap<>();

        Map<Integer, Double> yt = calculatorSRM.getPath(p, "state");
        // The sign applied by the other overload is undone here, so the price is positive for
        // every option type, as the output compares it with the negated numeric price.
        Map<Integer, Double> P = adjustSign(getModelPriceBullet(yt));

        Double dt = model.getDt();
        // Steps per coupon period: frequency 2 with dt 0.25 gives 1/0.5 = 2. If a coupon period is
        // under half a step this rounds to 0, and the modulo below throws ArithmeticException.
        int ncpn = (int) Math.round((1d / (cpnFreq * dt)));
        for (Integer t : P.keySet()) {
            Double PBt = 0d; //Coupon bond
            Double cpnAccrued = 0d; //Accrued coupon
            // Accrual builds up in key order, so the path keys must come in ascending period
            // order.
            for (Integer s : P.keySet()) {
                if (s > t) {
                    // The coupon accrues on each later step and is paid every ncpn steps counted
                    // from t, weighted by the discount from t to s. Accrual after the last payment step
                    // is dropped.
                    cpnAccrued += cpnRate * dt;
                    if ((s - t) % ncpn == 0) {
                        Double Pt = 100d * calculatorParameterSRM.getDiscount((s - t) * dt, yt.get(t));   //Zero-coupon bond price
                        // With coupon-rate 0.06, dt 0.25 and ncpn 2, each payment is 0.03 times
                        // the discount factor on a face of 100.
                        PBt += cpnAccrued * Pt; //Coupon
                        cpnAccrued = 0d;
                    }
                }
            }

            Double Pt = P.get(t);
            // Adds the principal, the unsigned zero-coupon price to the last period.
            PBt += Pt;
            PB.put(t, PBt);
        }

        return PB;
    }

    @Override
    public abstract Double meanTerminal(Double t);

    @Override
    public abstract Double sigmaTerminal(Double t);

    @Override
    public abstract Double meanImplied(Double mean, Double t);

    @Override
    public abstract Double sigmaImplied(Double mean, Double stdev, Double t);

    /**
     * Growth factor exp(meanReversion*t); callers pass -t for decay, and it is 1 when the
     * reversion is 0.
     */
    protected Double e(Double t) {
        return Math.exp(meanReversion * t);
    }

    private Map<Integer, Double> adjustSign(Map<Integer, Double> v) {
        DerivativeType option = calculatorSRM.getOption();
        Map<Integer, Double> _v = new LinkedHashMap<>();
        for (int t : v.keySet()) {
            Double vt = v.get(t);
            // Only CALL keeps the sign; every other option type is negated.
            Double _vt = (option.equals(DerivativeType.CALL) ? 1d : -1d) * vt;
            _v.put(t, _vt);
        }
        return _v;
    }
}

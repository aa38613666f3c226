/*
 * Estimates and applies Vasicek short-rate parameters, with one drift value shared by every tenor.
 * The drift is fitted to the yield interpolated at tenorTermStructure, and A, B and G each switch
 * on whether meanReversion is exactly zero. Base-class discounts come out as A·exp(−B·y0), so a
 * change to either helper shifts every yield and term-structure point.
 */
package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.parameter;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;

/**
 * <p> REFERENCES
 * <p> &emsp; [1] Hull, J. (2003), Options, Futures, and Other
 * Derivative Securities, 5th Edition, Prentice Hall.
 * <br>-------------------------------------------------
 * <p> MEMO
 * <p> [1]、（17-1）のVasicekモデルは、以下の通り
 * <p> dF(0,t1)/dt1 = dr/dt0
 * <p> f(0,t2) = -(ln P(0,t2) - ln P(0,t1))/(t2-t1)
<p> ln P(0,t) = ln A(0,t)exp(-B(0,t)*r)
 * <p> <br>-------------------------------------------------
 * 
 */
public class CalculatorParameterVasicek<N extends IStateShortRate>
extends CalculatorParameterSRM<N> {

	public CalculatorParameterVasicek(String model) {
		super(model);
	}
	
	@Override
	public boolean isConstantDrift() {
		return true;
	}
	
	/**
	 * パラメータを上書きしたコピーを作成し、一定ドリフトとターム構造を再設定する。
	 */
	@Override
	public ICalculatorParameterSRM<N> override(List<Double> sample, Map<Double,Double> termStructure,
			Map<String,Object> params) {
		CalculatorParameterSRM<N> calc = (CalculatorParameterSRM<N>)copy();
		calc.setParameters(params);
		// The copy's driftFunction starts empty unless params supply drift-function, and
		// termStructureFunction only prices tenors found there, so this fill must precede the
		// rebuild or only the first tenor would be set.
		for (Double t:termStructure.keySet()) {
			calc.driftFunction.put(t, calc.drift);
		}
		// The first tenor takes the copy's yieldInitial, while this instance's yieldInitial is the
		// y0 for later yields.
		calc.termStructureFunction(termStructure, yieldInitial);
		return calc;
	}
	
	/**
	 * テナー tenorTermStructure の利回りを所与として、一定ドリフトを推定し、
	 * ドリフト時系列関数に設定する。
	 * <p>[1], (17.2), p.21
	 * 
	 * @param y 利回り推移
	 * @param termStructure 初期イールドカーブ
	 */
	@Override
	protected void drift(List<Double> y, Map<Double,Double> termStructure) {
		
		/**
		 * テナー tenorTermStructure における利回り Y(T) を補間する。
		 */
		Double yT = interpolate(termStructure,tenorTermStructure);
		
		/**
		 * 平均値回帰の有無に応じてドリフトを推定する。<br>
		 * [1], (17.3) (17.4), p.22
		 */
		if (this.meanReversion.equals(0.d)) {
			// Needs volatility and tenorTermStructure already set; estimate computes volatility
			// before drift. Example: yT 0.05, yieldInitial 0.04, tenor 2, volatility 0.01 give
			// 0.02/2 + 0.0001·2/3 ≈ 0.010067.
			this.drift = 2.d*(yT-yieldInitial)
			/this.tenorTermStructure+this.volatility*this.volatility*this.tenorTermStructure/3.d;
		} else {
			/**
			 * [1], (17.4), p.22
			 */
			Double B = functionB(this.tenorTermStructure);
			Double G = functionG(this.tenorTermStructure, yT);
			this.drift = this.meanReversion*G/(this.tenorTermStructure-B);
		}
		super.drift(y,termStructure);
	}
	
	@Override
	protected Double functionA(Double T) {
		Double B = functionB(T);
		Double lnA = Double.NaN;
		if (meanReversion.equals(0.d)) {
			/**
			 * [1], (17.3), p.22
			 */
			lnA = this.drift*T*T/2.d-this.volatility*this.volatility*T*T*T/6.d;
		} else {
			/**
			 * [1], (23.17), p.493
			 */
			lnA = (this.drift-this.volatility*this.volatility/(2.d*meanReversion))*
					(T-B)/meanReversion+this.volatility*this.volatility*B*B/(4*meanReversion);
		}
		// lnA holds minus the log of A, so this returns A itself.
		return Math.exp(-lnA);
	}

	@Override
	protected Double functionA(Double t, Double T) {
		return functionA(T-t);
	}
	
	@Override
	protected Double functionB(Double T) {
		// B(T)=T is the limit of the formula below as meanReversion tends to zero; meanReversion
		// 0.1 and T 2 give (1−e^−0.2)/0.1 ≈ 1.813.
		if (meanReversion.equals(0.d)) {
			/**
			 * [1], (23.16), p.493
			 */
			return T;
		} else {
			/**
			 * [1], (23.8)-(23.9), p.492
			 */
			return (1.d-Math.exp(-this.meanReversion*T))/this.meanReversion;
		}
	}
	
	/**
	 * G(t,T)
	 */
	@Override
	protected Double functionG(Double T, Double yT) {
		Double B = functionB(T);
		Double F = T*yT-B*yieldInitial;
		if (meanReversion.equals(0.d)) {
			/**
			 * [1], (17.4), p.22
			 */
			return F+this.volatility*this.volatility*T*T*T/6.d;
		} else {
			/**
			 * [1], (17.7), p.493
			 */
			return F+this.volatility*this.volatility*(T-B)/(2*meanReversion*meanReversion)-
					this.volatility*this.volatility*B*B/(4*meanReversion);
		}
	}
	
	@Override
	protected List<Double> diff(List<Double> y) {
		// Differences are shifted to zero mean so the base absolute-value outlier cut treats rises
		// and falls alike.
		List<Double> dy = mtrxCalculator.diff_x(y);
		Double avdy = statsCalculator.mean_x(dy);
		dy = mtrxCalculator.linsum_x(1.d, dy, -avdy);
		return dy;
	}
}

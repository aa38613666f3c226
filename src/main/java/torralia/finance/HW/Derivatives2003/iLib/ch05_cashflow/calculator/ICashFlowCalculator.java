package torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;
import torralia.finance.iLib.calculator.ICalculatorFinance;

/**
 * ICashFlow pricing notional calculator.
 * <p>
 * See section 5.2, ch.5, [HW 2003]. 
 * 
 */
public interface ICashFlowCalculator extends ICalculatorFinance {

	/**
	 * Result keys; "NPV", "IRR" and "DCF" are upper case and the others lower case, and string
	 * keys match exactly.
	 */
	public final static String KEY_NPV = "NPV";
	public final static String KEY_IRR = "IRR";
	public final static String KEY_DURATION = "duration";
	public final static String KEY_CONVEXITY = "convexity";
	public final static String KEY_DCF = "DCF";
	
	/**
	 * Same strings as ICalculatorSRM.KEY_YIELD_MIN and KEY_YIELD_MAX, so either constant reads the
	 * same entry; KEY_YIELD_EPS has no counterpart there.
	 */
	public final static String KEY_YIELD_MIN= "yield-min";
	public final static String KEY_YIELD_MAX= "yield-max";
	public final static String KEY_YIELD_EPS= "yield-eps";

   /**
	 * Discounted cash flow (DCF, 5.5.2) with {@code double[]} cash flows at times day-count {@code double[] dt}, based on {@code IDiscounts}:
	 * <p>
	 * {@code CF_i} = {@code CF_i} x {@code Discount}(dt) where {@code Discount}(dt) = 1/(1 + {@code discountRate})^(dt).
	 * 
	 * @param cashFlow {@code ICashFlow}
	 * 
	 * @return clone of {@code cashFlow} with updated discounted {@code double[] cashFlow}
	 */ 
	public ICashFlow calcCashFlowDiscounted(ICashFlow cashFlow);
	
	/**
	 * Net present value (NPV, 5.5.2) of {@code ICashFlow}:
	 * <p>
	 * NPV = SUM { {@code CF_i} } where NPV_i = {@code CF_i} x {@code Discount}(dt),
	 * <p>
	 * @param cashFlow {@code ICashFlow} with discounted {@code double[] cashFlow}
	 *  
	 * @return <i>npv</i> as {@code double}
	 */ 
	public double calcNPV(ICashFlow cashFlow);
	
	/**
	 * Duration (5.2) for {@code cashFlow}. 
	 * <p>
	 * Duration = - <b>(1+r)</b> * SUM {{@code t_i} * {@code CF_i}} / SUM {{@code CF_i}}
	 * <p>
	 * @param cashFlow {@code ICashFlow}
	 * 
	 * @return {@code iDuration} 
	 */ 
	public double calcDuration(ICashFlow cashFlow);

   /**
	 * Internal rate of return (IRR) for vector of {@code double[] cashFlow} and vector of {@code double[] dts}, 
	 * for {@code n} times (periods): 
	 * <p>
	 * {@code CF_0} = SUM {  {@code CF_i}/(1+{@code iIRR})^(n+1) } = {@code CF_i}/(1+{@code iIRR})^(n+1) + ... + {@code CF_n}/(1+{@code iIRR})^{n+1}
	 * <p>
	 * For {@code CF_0} where {@code CF_0} = - {@code CF_i}/(1+{@code iIRR})^(n+1), therefore 
	 * <p>
	 * SUM {  {@code CF_i}/(1+{@code iIRR})^(n+1) } = 0.0
	 * <p>
	 * Use bisection lower-upper bounds {@code iIRR_min} and {@code iIRR_max} 
	 * converge to IRR at precision {@code IRR_eps}.
	 * <p>
	 * Solve for {@code iIRR} by root searching methods:
	 * <p>
	 * Bisection: {@code iIRR} in [{@code iIRR_min}, {@code iIRR_max}] where SUM{ PV_i } = 0.
	 * <p>
	 * Newton-Raphson: {@code iIRR}_n+1 = {@code iIRR}_n - SUM{PV_n+1}/SUM{dPV_n+1} 
	 * until abs( SUM{PV_n+1} ) < eps
    * <p>
	 * Bisection lower bound set by zero rate of return, {@code iIRR_min} = 0.;
	 * upper bound set by positive rate of return, {@code iIRR_max} = 2*{@code iIRR_start}.
	 * 
    * @param cashFlow {@code ICashFlow}
	 * @param iRateStart {@code double} zero yield rate to start with
	 * 
	 * @return iIRR {@code Double}
	 */ 
	public Double calcIRR(ICashFlow cashFlow, double iRateStart);
	
}

/*
 * Exposes two discount calculations as annotated user-defined functions, and both hand their work
 * to one static CalculatorDiscount shared by every call. Each function catches any exception,
 * prints its stack trace and returns null, so a failed calculation reaches the caller as an empty
 * result instead of an error.
 */
package torralia.finance.lib.server.functions.FSTP.discount;

import java.util.Map;

import jbridge.excel.org.boris.xlloop.reflect.XLFunction;

import torralia.finance.FSTP.lib.data.Curve;
import torralia.finance.FSTP.lib.discount.CurveDiscounts;
import torralia.finance.FSTP.lib.discount.calculator.CalculatorDiscount;

/**
 * {@code DiscountFunctions} include user-defined functions related to computing discount rates and probabilities.
 */

public class DiscountFunctions {

	/**
	 * A default constructor for {@code DiscountFunctions}
	 */
	public DiscountFunctions () { }
	
	/* Create Calculators */
	private static CalculatorDiscount calculatorDiscount = new CalculatorDiscount();
	
	/**
	 * T arrives as a generic Number and is turned into a double before the call, so an integer 10
	 * is passed as 10.0; a null T throws inside the try and so yields null.
	 */
	@XLFunction(category="AC.finance.discount",
            help="construct discount factors based on given yield or swap rates",
            argHelp={ "id - id of the discout factor curve", "rateCurve - discount rate curve", "T - maximum maturity (in years)"})
	public static CurveDiscounts curve(String id, Curve rateCurve, Number T) {
		
		try {
			return calculatorDiscount.discounts(id, rateCurve, T.doubleValue());
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}		
	}
	
	/**
	 * The returned map is built by the shared calculator from both curves; its keys are set by
	 * run, not here.
	 */
	@XLFunction(category="AC.finance.discount",
            help="construct discount factors, zero-coupon yield curve, implied default probabilities, and hazard rates based on the given rating-specific yield and risk-free yield curves",
            argHelp={ "yields - rating-specific yield curve", "yieldsRF - risk-free yield curve"})
	public static Map<String, Object> calc(Curve yields, Curve yieldsRF) {
		
		try {
			
			return calculatorDiscount.run(yields, yieldsRF);
		
		} catch (Exception e) {
			
			e.printStackTrace();
			
			return null;
		}
	}
	
}

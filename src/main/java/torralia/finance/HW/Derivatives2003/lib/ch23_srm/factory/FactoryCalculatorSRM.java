package torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory;

import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactoryCalculatorSRM;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Builds the objective and discount functions for the SRM calculator; discounting uses
 * calculatorParameter when it is non-null and exp(-x*dt) otherwise.
 */
public class FactoryCalculatorSRM<N extends IStateShortRate> implements IFactoryCalculatorSRM<N> {
	private ICalculatorParameterSRM<N> calculatorParameter;
	
	/**
	 * Constructs FactoryCalculatorSRM 
	 * @param calculatorParameter 
	 * ICalculatorParameterSRM<N> (used for discounting; null: exp(-x*dt))
	 */
	public FactoryCalculatorSRM(ICalculatorParameterSRM<N> calculatorParameter) {
		this.calculatorParameter = calculatorParameter;
	}
	
	/**
	 * Gets ObjectiveFunction
	 * @param periodStart int
	 * @param periodEnd int
	 * @param dt double time increment
	 * @param bondCashFlows Map<Integer, Double>
	 * @param redemptionPrices Map<Integer, Double>
	 * @return ObjectiveFunction IFunctionX<List<Object>, Double> (index 0: time t, index 1: action A, index 3: mode m)
	 */
	public IFunctionX<List<Object>, Double> getObjectiveFunction(int periodStart, int periodEnd, double dt, Map<Integer, Double> bondCashFlows, Map<Integer, Double> redemptionPrices) {
		// Both populate steps change the caller's maps in place. The returned ObjectiveFunction
		// keeps those same maps, so every period from periodStart to periodEnd has an entry before
		// value() looks one up.
		populateRedemptionPrices(periodStart, periodEnd, redemptionPrices);
		populateBondCashFlows(periodStart, periodEnd, bondCashFlows);
		return new ObjectiveFunction(bondCashFlows, redemptionPrices, dt);
	}
	
	/**
	 * Gets DiscountFunction
	 * @param dt double time increment
	 * @return DiscountFunction IFunctionX<List<Object>, Double> (listed order: time t, state x)
	 */
	public IFunctionX<List<Object>, Double> getDiscountFunction(double dt) {
		return new DiscountFunction(dt);
	}
	
	/**
	 * Populate redemption prices by extending last referenced instance
	 * @param periodStart int
	 * @param periodEnd int
	 * @param redemptionPrices Map<Integer, Double>
	 */
	protected void populateRedemptionPrices(int periodStart, int periodEnd, Map<Integer, Double> redemptionPrices) {
		// note: price (or other) series carried at t = series(t-1)
		Double redemptionPrice = redemptionPrices.values().iterator().next();
		// Carries the last seen price forward, starting from the first value in the map's
		// iteration order. An empty map throws NoSuchElementException. Example: {0:100, 3:102}
		// over periods 0..5 fills 1 and 2 with 100, and 4 and 5 with 102.
		for (int t=periodStart; t<=periodEnd; t++ ) {
			if (!redemptionPrices.containsKey(t)) redemptionPrices.put(t, redemptionPrice);
			else redemptionPrice = redemptionPrices.get(t);
		}				
	}
	
	/**
	 * Populates missing periods for cash flow schedule with zeros
	 * @param periodStart int
	 * @param periodEnd int
	 * @param bondCashFlows Map<Integer, Double>
	 */
	protected void populateBondCashFlows(int periodStart, int periodEnd, Map<Integer, Double> bondCashFlows) {
		for (int t=periodStart; t<=periodEnd; t++ ) {
			if (!bondCashFlows.containsKey(t)) bondCashFlows.put(t, 0.0);
		}
	}
	
	/** 
	 * ObjectiveFunction (valuation) class (local)
	 * index 0: time t, index 1: action A, index 3: mode m
	 */
	private static class ObjectiveFunction implements IFunctionX<List<Object>, Double> {
		private Map<Integer, Double> bondCashFlows;
		private Map<Integer, Double> redemptionPrice;
		private double dt;
		
		/**
		 * Constructs ObjectiveFunction (local class)
		 * @param bondCashFlows Map<Integer, Double>
		 * @param redemptionPrice Map<Integer, Double>
		 * @param dt double time increment
		 */
		private ObjectiveFunction(Map<Integer, Double> bondCashFlows, Map<Integer, Double> redemptionPrice, double dt) {
			this.dt = dt;
			this.bondCashFlows = bondCashFlows;
			this.redemptionPrice = redemptionPrice;
		}
		
		/**
		 * Calculates bond ObjectiveFunction (valuation) per action
		 * Payoff per action: exercise then R (redemption price); otherwise C (cash flow); zero in exercise mode
		 * @param taymx List<Object> (index 0: time t, index 1: action A, index 3: mode m)
		 * @return Double value
		 */
		public Double value(List<Object> taymx) {
			double time = ((Number) taymx.get(0)).doubleValue();
			// Rounding to the nearest period absorbs floating error, so time 0.7499999 with dt
			// 0.25 still maps to period 3.
			int t = (int) Math.round(time/dt);
			int action = ((Number) taymx.get(1)).intValue();
			// The mode is read from index 3; index 2 is never read here.
			int mode = ((Number) taymx.get(3)).intValue();
			if (mode == FactorySRM.modeExercise) { 
				return 0.0; 
			} else {
				// t must lie in the populated range. A missing key returns null, and unboxing it
				// into double throws NullPointerException.
				double v = (action == FactorySRM.modeActionExercise ) ? this.redemptionPrice.get(t) : this.bondCashFlows.get(t);
				return v; 
			}
    	}

		public void setParameter(String key, Object value) throws ClassCastException {
		}
	
		public Object getParameter(String key) {
			// Reports xdim 5, while value() reads only indices 0, 1 and 3.
			return (key.equals("xdim")) ? 5 : null;
		}
    	
	    public String toString() {
    		return "SRM objective function: " + super.toString();
     }
	    
    };
    
	/** 
	 * DiscountFunction class (local)
	 * listed order: time t, state x
	 */
    private class DiscountFunction implements IFunctionX<List<Object>, Double> {
    	/**
    	 * Non-static because value() reads calculatorParameter of the enclosing factory.
    	 */
    	private double dt;
    	
    	/**
    	 * Constructs DiscountFunction
    	 * @param dt double (time increment)
    	 */
    	private DiscountFunction(double dt) {
    		this.dt = dt;
    	}
    	
    	/**
    	 * Calculates bond DiscountFunction 
    	 * @param tx List<Object> (listed order: time t, state x)
    	 * @return Double value
    	 */
		public Double value(List<Object> tx) {
			Double t = ((Number) tx.get(0)).doubleValue();
			Double x = ((Number) tx.get(1)).doubleValue();
			// Fallback example: x = 0.05 and dt = 0.25 give exp(-0.0125), about 0.98758.
			Double D = (calculatorParameter != null) ? calculatorParameter.getDiscount(t, dt, x).doubleValue() : Math.exp(-x*dt);
			return D;
    	}
    	
		public void setParameter(String key, Object value) throws ClassCastException {
		}
	
		public Object getParameter(String key) {
			return (key.equals("xdim")) ? 2 : null;
		}
	};

}

package torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.valuation;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.ICashFlowModel;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.ICashFlowCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IDiscounts;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.ICashFlow;
import torralia.finance.lib.calculator.CalculatorFinance;

/**
 * General calculations for a cash flow: discounted cash flow, NPV, duration, convexity and IRR<br>
 */
public class CashFlowCalculator extends CalculatorFinance implements ICashFlowCalculator {

	/** Model for calculations */
	private ICashFlowModel model;
	
	/** Minimum IRR yield in calculations */
	private double yieldMin;
	
	/** Maximum IRR yield in calculations */
	private double yieldMax;
	
	/** Yield precision in calculations */
	private double yieldEps;
	
	/** Constructor, initialization */
	public CashFlowCalculator() {
		// Default bisection range is 0 to 2 with precision 1e-6; setParameter changes them.
		yieldMin = 0.00; yieldMax = 2.00; yieldEps = 0.000001;
	}

	/** {@inheritDoc} */
	@Override
	public void setModel(Object model) {
		super.setModel(model);
		// super.setModel runs first, so a model that is not an ICashFlowModel fails only after
		// being passed on.
		this.model = (ICashFlowModel) model;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setParameter(String key, Object value) {
		     if ( key.equals("yield-min") ) { yieldMin = ((Number) value).doubleValue(); }
		else if ( key.equals("yield-max") ) { yieldMax = ((Number) value).doubleValue(); }
		else if ( key.equals("yield-eps") ) { yieldEps = ((Number) value).doubleValue(); }
		else                                   super.setParameter(key, value);
	}

	/** {@inheritDoc} */
	@Override
	public Object getModel() {	return model; }

	/**
	 * {@inheritDoc} 
	 * 
	 * <p>
	 * <i>D(t) x CF(t)</i>
	 */
	@Override
	public ICashFlow calcCashFlowDiscounted(ICashFlow cashFlow) {

		ICashFlow cashFlowDiscounted = cashFlow.copy();
		
		IDiscounts discounts = model.getDiscounts();
		
		Map<Integer, Double> cFlow = cashFlowDiscounted.getCashFlow();
		Map<Integer, Double> dFlow = discounts.getDiscountFactors();
		
		for ( Integer date : cFlow.keySet() ) {
			double C = cFlow.get(date);
			// Every date of the cash flow needs a discount factor, or unboxing the missing value
			// throws.
			double D = dFlow.get(date);
			cFlow.put(date, C*D);
		}

		results.put("DCF", cashFlowDiscounted); 
		
		return cashFlowDiscounted;
	}
	
	/**
	 * {@inheritDoc} 
	 * 
	 * <p>
	 * <i>NPV(t0) = sum_t D(t)CF(t)</i>
	 */
	@Override
	public double calcNPV(ICashFlow cashFlow) {

		IDiscounts discounts = model.getDiscounts();
		
		Map<Integer, Double> cf = cashFlow.getCashFlow();
		Map<Integer, Double> D  = discounts.getDiscountFactors();
		
		double npv = 0.0;

		for ( Integer t : cf.keySet() ) {
			double ct = cf.get(t);
			double Dt = D.get(t);
			
			npv = npv + ct*Dt;
		}

		if ( isSaved ) results.put("NPV", npv); 
		
		return npv;
	}
	
	/**
	 * {@inheritDoc} 
	 * 
	 * <p>
	 * <i>Duration = sum_t t D(t)CF(t) / NPV</i>, with <i>t</i> in years (days/365);
	 * the convexity <i>sum_t t^2 D(t)CF(t) / NPV</i> is saved as well
	 */
	@Override
	public double calcDuration(ICashFlow cashFlow) {
		
		IDiscounts discounts = model.getDiscounts();
		
		Map<Integer, Double> cf = cashFlow.getCashFlow();
		Map<Integer, Double> D  = discounts.getDiscountFactors();
		
		double npv         = 0.0;
		double duration    = 0.0;
		double convexity   = 0.0;

		for ( Integer t : cf.keySet() ) {
			// Day keys become years on a 365-day basis, matching Discounts: 730 gives 2.0.
			double _t = t/365.0;
			double Ct = cf.get(t);
			double Dt = D.get(t);
			
			npv         = npv         + Ct*Dt;
			duration    = duration    + _t*Ct*Dt;
			convexity   = convexity   + _t*_t*Ct*Dt;
		}

		duration    = duration    / npv; 
		convexity   = convexity   / npv; 

		if ( isSaved ) {
			results.put("duration",  duration ); 
			results.put("convexity", convexity); 
	
		}
		
		return duration;
	}
	
	/**
	 * {@inheritDoc} 
	 * 
	 * <p>
	 * Returns the flat yield at which the NPV of the cash flow equals the given <code>npv</code>,
	 * found by bisection between the minimum and maximum yield. The original discount rates are restored afterwards.
	 */
	@Override
	public Double calcIRR(ICashFlow cashFlow, double npv) {

		// Turned off so the NPVs of the bisection steps are not saved as "NPV"; turned back on
		// below.
		isSaved = false;
		
		IDiscounts discounts = model.getDiscounts();
		
		Map<Integer, Double> D  = discounts.getDiscountRates();
		// setDiscountRate overwrites the rates map in place, so a copy is needed to restore the
		// curve.
		Map<Integer, Double> _D = new LinkedHashMap<Integer, Double>();
		for ( Integer t : D.keySet() ) {
			Double Dt = D.get(t);
			_D.put(t, Dt);
		}

		boolean isComplete = false;
		
		double y0 = yieldMin, y1 = yieldMax;
		
		while ( !isComplete ) {
			double y = (y0+y1)/2.0;
			
			discounts.setDiscountRate(y);
			
			double fnpv = calcNPV(cashFlow);
			
			// Assumes the NPV falls as the yield rises, as for positive cash flows; a target
			// outside the range ends at a bound.
			if      ( fnpv > npv ) y0 = y;
			else 				   y1 = y;
			
			if ( y1 - y0 < yieldEps ) isComplete = true; 
		}

		// restore the original discount rates
		discounts.setDiscountRates( _D );

		double y = (y0+y1)/2.0;

		isSaved = true;
		results.put("IRR", y); 
		
		return y;
	}

}

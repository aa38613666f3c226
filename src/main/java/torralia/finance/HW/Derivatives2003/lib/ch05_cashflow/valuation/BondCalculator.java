package torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.valuation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.CashType;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.instruments.DayCount;
import torralia.finance.HW.Derivatives2003.lib.utils.DateCalculator;

import jkr.core.utils.converter.TypeConverter;
import jkr.core.utils.data.DateUtils;

/**
 * Calculator for bond cash flows, prices and yields<br>
 */
public class BondCalculator extends CashFlowCalculator implements IBondCalculator {
		
	/** Bond cash flows by period */
	protected Map<Integer, Map<CashType, Double>> bondCashFlows = new LinkedHashMap<Integer, Map<CashType, Double>>();
	
	/** Bond parameters for cash flows */
	protected Map<String, Object> bondParameters = new LinkedHashMap<String, Object>();
	
	/** Start period */
	protected int periodStart;
	
	/** Maturity period */
	protected int periodMaturity;
	
	/** Last period of the cash flow table, at least <tt>periodMaturity</tt> */
	protected int periodEnd;
	
	/** Number of periods between coupon payments */
	protected int cpnFrequency;
	
	/**
	 * Interest deferral period: before it coupons are not paid, and accrued interest
	 * may be compounded into the principal
	 */
	protected int cpnDeferPeriod;
	
	/** Bond principal */
	protected Double principal;
	
	/** Coupon rate per unit of time */
	protected Double cpnRate;
	
	/** Premium to pay on principal at maturity period or after the make-whole (if they are used) */
	protected Double redemptionPremium;
	
	/** Time step size for cash flow calc */
	protected Double dt;
	
	/** Whether accrued interest is compounded into principal during the deferral period */
	protected boolean isCpnCompound;
	
	/** Day count fractions by period; if not set, <tt>dt</tt> is used */
	protected Map<Integer, Double> dayCount;
	
	/** Amortization schedule argument: percentage of principal being amortized in period t */
	protected Map<Integer, Double> amortSchedule;
	
	/** Redemption premium schedule: premium percentage of principal paid in period t (optional) */
	protected Map<Integer, Double> redemptionPremiums;
	
	/** Constructor, initialization */
	public BondCalculator() {
		setBondDefaultParameters();
	}

	/** {@inheritDoc} */
	@Override
	public void setBondParameters(Map<String, Object> params) {
		for (String key : params.keySet() ) bondParameters.put( key, params.get(key) );
	}

	/** {@inheritDoc} */
	@Override
	public void setBondParameter(String key, Object value) {
		bondParameters.put(key, value);
	}

	/** {@inheritDoc} */
	@Override
	public void setBondDefaultParameters() {
		bondParameters.put("period-start",						     0);
		bondParameters.put("dt", 								   1.0);
		bondParameters.put("principal-amount",				     100.0);
		bondParameters.put("coupon-rate",							 0.0);
		bondParameters.put("coupon-frequency",						 1  );
		bondParameters.put("interest-deferral-period",			 	 0  );
		bondParameters.put("is-interest-compounded", 				 true);
		bondParameters.put("redemption-premium-post-make-whole",	 0.0);
		bondParameters.put("make-whole-duration",					 0.0);
	}

	/** {@inheritDoc} */
	@Override
	public Map<Integer, Map<CashType, Double>> getBondCashFlows() {
		return bondCashFlows;
	}
	
	/** {@inheritDoc} */
	@Override
	public Map<Integer, Map<CashType, Double>> cashFlows() {

		// The same map is cleared and refilled on every call, so a map returned earlier changes
		// too; keep a copy to hold several results.
		bondCashFlows.clear();
		// Fields are re-read on every call; the defaults set neither "period-maturity" nor
		// "period-end", so both must be supplied first.
		setBondParameters();

		Double principalOutstanding   = principal;
		Double interestAccrued        = 0.0;
		Double principalPaid          = 0.0;
		Double interestPaid           = 0.0;
		Double _interestPaid          = 0.0;
		Double baseCoupon             = 0.0;
		Double baseAccrued            = 0.0;

		// Must follow setBondParameters, which would otherwise overwrite the generated schedule; a
		// supplied schedule is used as is.
		if ( bondParameters.get("redemption-premium-schedule") == null ) setRedemptionPremiums();

		Double basePrincipal			= 0.0;
		
		// Rows after maturity, up to periodEnd, are filled with zeros.
		periodEnd = Math.max( periodEnd, periodMaturity );
		redemptionPremium = 
				redemptionPremiums != null &&							// a premium schedule exists?
				redemptionPremiums.containsKey(periodStart) ? 			// has the period been defined?
				redemptionPremiums.get(periodStart) : 					// take it 
				redemptionPremium;										// else default				
		double redemptionValue = ( principalOutstanding*(1.0+redemptionPremium) ) + interestAccrued;

		for ( int t = periodStart; t <= periodEnd; t++ ) {

			Map<CashType, Double> cft = new LinkedHashMap<CashType, Double>();
			// An undefined period keeps the premium of the last defined one.
			redemptionPremium = 
				redemptionPremiums != null &&							// a premium schedule exists?
				redemptionPremiums.containsKey(t) ? 					// has the period been defined?
				redemptionPremiums.get(t) : 							// take it 
				redemptionPremium;										// else keep previous				

			// The start row only records the opening state; nothing accrues or is paid in it.
			if ( t > periodStart && 
				 t <= periodMaturity) {									// a valid period
				// Once a day-count map is set, it needs an entry for every period after the start
				// up to maturity.
				Double _dt 				= dayCount == null ? dt : dayCount.get(t);
	
				// Coupon dates fall every cpnFrequency periods counted from periodStart, e.g.
				// start 0 and frequency 2 give t=2,4,6; the frequency must be positive.
				boolean isCpnPeriod = (t-periodStart)%cpnFrequency == 0 ;
	
				Double iPayable = principalOutstanding*cpnRate*_dt; // interest due at time t
				baseAccrued = baseAccrued + principalOutstanding*_dt; // accrued per unit of coupon rate
									
				// Last period's payment is subtracted only now, so a paying row still shows the
				// full accrual. Example: principal 100, rate 0.05, dt 1, annual coupons: t=1
				// accrues 5 and pays 5; t=2 accrues (5-5)+5=5.
				interestAccrued = ( interestAccrued - _interestPaid ) + iPayable;
				
				redemptionValue = ( principalOutstanding*(1.0+redemptionPremium) ) + interestAccrued;
				
				// && binds tighter than ||, so maturity always pays the full accrual, even inside
				// the deferral period.
				if ( isCpnPeriod && t >= cpnDeferPeriod ||		// coupon date after the deferral period
					 t == periodMaturity ) {						// or maturity
					interestPaid = interestAccrued;
					// Remembered so the next period's accrual subtracts the accrued interest paid here,
					// not the capitalized interest paid back below.
					_interestPaid = interestPaid;
					baseCoupon = baseAccrued; // a zero coupon rate's interest paid per unit of rate
					baseAccrued = 0.0;
					
					// At the end of the deferral period, pay out the interest capitalized into principal
					if ( t == cpnDeferPeriod && principalOutstanding>principal ) {
						interestPaid = interestPaid + (principalOutstanding - principal);
						principalOutstanding = principal;
					}
				} else {
					interestPaid = 0.0;
					_interestPaid = 0.0;
					baseCoupon = 0.0;
				}

				if ( cpnRate != 0.0 ) baseCoupon = interestPaid/cpnRate; // interest paid per unit of coupon rate

				if ( isCpnPeriod && t < cpnDeferPeriod && isCpnCompound ) { // during deferral, compound accrued interest into principal
						principalOutstanding = principalOutstanding + interestAccrued;
						interestAccrued = 0.0;
					}

				double amortAmountPct = 									// The amortization amount
					amortSchedule != null && amortSchedule.containsKey(t) ?		// Set, and for period t?
					amortSchedule.get(t) :										// take it
					0.0;														// else none

				// Amortization is a percentage of the original principal, not of the outstanding:
				// 10% of 100 pays 10 every scheduled period.
				if ( t < periodMaturity ) { 	// Before maturity: just scheduled (principal) amortizations are paid
					principalPaid = principal*amortAmountPct;
					principalOutstanding = principalOutstanding - principalPaid;
				} else { 						// At maturity: pay back and close
					// At maturity all that is outstanding is repaid, whatever the amortization
					// schedule says.
					principalPaid = principalOutstanding;
				}

				basePrincipal = principalPaid;
			}
			
			if ( t > periodMaturity ) {	// After maturity nothing is outstanding or paid
				principalOutstanding = 0.0;
				principalPaid        = 0.0;
				interestAccrued      = 0.0;
				interestPaid         = 0.0;
				redemptionValue      = 0.0;
				baseCoupon           = 0.0;
				basePrincipal        = 0.0;
			} 

			cft.put(CashType.PRINCIPAL_OUTSTANDING, principalOutstanding);
			cft.put(CashType.PRINCIPAL_PAID, principalPaid);
			cft.put(CashType.INTEREST_ACCRUED, interestAccrued);
			cft.put(CashType.INTEREST_PAID, interestPaid);
			cft.put(CashType.TOTAL_PAID, principalPaid + interestPaid);
			cft.put(CashType.REDEMPTION_VALUE, redemptionValue);
			cft.put(CashType.BASE_CPN, baseCoupon);
			cft.put(CashType.BASE_PRINCIPAL, basePrincipal);
			
			bondCashFlows.put(t, cft);
		}
		
		return bondCashFlows;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Computes the cash flows for each row of parameter values, the values being set
	 * under the given parameter keys in order.
	 */
	@Override
	public List<Map<Integer, Map<CashType, Double>>> cashFlows(List<String> keys, List<List<Object>> data) {
		
		List<Map<Integer, Map<CashType, Double>>> cfs = new ArrayList<Map<Integer, Map<CashType, Double>>>();
		
		for (List<Object> idata: data ) {
			// Parameters persist across rows, so a key keeps its value for later rows; each row
			// needs at least as many values as there are keys.
			Iterator<Object> _idata = idata.iterator();
			for (String key : keys ) {
				Object value = _idata.next(); bondParameters.put(key, value);
			}
			
			// cashFlows() reuses its map, so keep a copy for each row
			Map<Integer, Map<CashType, Double>> cf = new LinkedHashMap<Integer, Map<CashType, Double>>(cashFlows());
			cfs.add(cf);
		}
				
		return cfs;
	}

	/** {@inheritDoc} */
	@Override
	public double price(Date settlementDate, Date maturityDate, Double coupon, Double yield, Double redemption, int frequency, DayCount dayCount, boolean isClean) {
		
		// Months per coupon period by integer division, e.g. frequency 2 gives 6; frequency must
		// divide 12.
		int nMonth = 12/frequency;
		
		List<Date> cpnDates = DateCalculator.getCouponPaymentDates(settlementDate, maturityDate, frequency);
		
		double D = 1.0;
		double P = 0.0;
		
		// The first coupon period starts one period before the first coupon date, plus one day; at
		// least one coupon date is required.
		Date datePrev = DateUtils.addMonths(cpnDates.get(0), -nMonth );
			   datePrev = DateUtils.addDays(datePrev, 1);

		int i = 0;
		for ( Date date : cpnDates ) { 

				double dc = DateCalculator.getDayCountFactor(datePrev, date, dayCount);

				if (i == 0) { // first coupon period
					
						double pow = 
							            DateUtils.getDayDifference(settlementDate, date )/
								DateUtils.getDayDifference(datePrev, date     );
						
						D = 1.0/Math.pow( 1.0 + dc*yield, pow );
						
						if ( isClean ) { // adjust for clean pricing
						
							// Accrued interest up to settlement, discounted like the first coupon,
							// is removed to give the clean price.
							double AI = coupon * DateCalculator.getDayCountFactor(datePrev, settlementDate, dayCount);
							
							P = P - AI*D;
						}
						
					}  else D = D/( 1.0 + dc*yield );
			
			P = P + D*coupon*dc;
			
			if ( i == cpnDates.size()-1 ) 
				P = P + D*redemption;
			
			datePrev = date;

			i++;
		}
		
		return 100.0*P;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * Finds a yield y for a price such that:<br>
	 * <code>P0(y) - price = 0</code>
	 * 
	 * <p>
	 * The price decreases with the yield; prices outside the range given by <code>ymin</code> and
	 * <code>ymax</code> return the bound. Otherwise the root is found by bisection:<br>
	 * if <code>P0(y) >= price</code> then the lower bound is raised to <i>y</i><br>
	 * else the upper bound is lowered to <i>y</i>
	 */
	@Override
	public double yield(Date settlementDate, Date maturityDate, Double coupon, Double price, Double redemption, int frequency, DayCount dayCount, boolean isClean, Double ymin, Double ymax, Double yeps) {
		
		// The price falls as the yield rises, so ymax gives the lowest price and ymin the highest.
		double pmin       = price(settlementDate, maturityDate, coupon, ymax, redemption, frequency, dayCount, isClean);
		double pmax       = price(settlementDate, maturityDate, coupon, ymin, redemption, frequency, dayCount, isClean);

		if ( price >= pmax ) return ymin;
		if ( price <= pmin ) return ymax;
		
		// Each pass halves the interval; from [0, 2] to 1e-6 takes 21 passes. yeps must be
		// positive.
		while ( ymax - ymin >= yeps ) {
			double y = (ymin + ymax)/2.0;
			double p = price(settlementDate, maturityDate, coupon, y, redemption, frequency, dayCount, isClean);
			
			if      ( p >= price ) ymin = y;
			else                   ymax = y; 
		}
		
		return (ymin + ymax)/2.0;
	}

	/** {@inheritDoc} */
	@Override
	public Map<String, Object> getBondParameters()
		{ return bondParameters; }
	
	/** Reads the bond parameters into the fields */
	protected void setBondParameters() {
		periodStart         = ((Number) bondParameters.get("period-start")                   ).intValue();
		periodMaturity      = ((Number) bondParameters.get("period-maturity")                ).intValue();
		periodEnd	        = ((Number) bondParameters.get("period-end")                     ).intValue();
		cpnFrequency        = ((Number) bondParameters.get("coupon-frequency")               ).intValue();
		cpnDeferPeriod      = ((Number) bondParameters.get("interest-deferral-period")       ).intValue();
		principal           = ((Number) bondParameters.get("principal-amount")               ).doubleValue();
		cpnRate             = ((Number) bondParameters.get("coupon-rate")                    ).doubleValue();
		redemptionPremium   = ((Number) bondParameters.get("redemption-premium-post-make-whole")).doubleValue();
		dt                  = ((Number) bondParameters.get("dt")                             ).doubleValue();
		isCpnCompound       = (Boolean) bondParameters.get("is-interest-compounded");
		// Anything that is not a Map, null included, leaves the schedule unset.
		dayCount            = getMapParameter(bondParameters.get("day-count"                 ));
		amortSchedule       = getMapParameter(bondParameters.get("amortization-schedule"     ));
		redemptionPremiums	= getMapParameter(bondParameters.get("redemption-premium-schedule"));
		
	}
	
	/**
	 * Builds the redemption premium schedule from the make-whole duration: 100.0 before the
	 * make-whole period, then the post make-whole premium declining linearly towards maturity
	 */
	protected void setRedemptionPremiums() {
		if (	bondParameters.containsKey("make-whole-duration") && 
				bondParameters.containsKey("redemption-premium-post-make-whole") ) {

			int    tstart = ((Number) bondParameters.get("period-start")                     ).intValue();
			int    tend   = ((Number) bondParameters.get("period-maturity")                  ).intValue();

			Double dt     = ((Number) bondParameters.get("dt")                               ).doubleValue();
			Double mwt    = ((Number) bondParameters.get("make-whole-duration")              ).doubleValue();
			Double pnlty  = ((Number) bondParameters.get("redemption-premium-post-make-whole")).doubleValue();

			// The make-whole end as a period index, truncated: 2.5 years with dt 1 gives period 2.
			int tmw  = (int)(mwt/dt);
			// Linear step that brings the premium to zero at maturity: premium 0.05, make-whole
			// period 2, maturity 7 give 0.01 per period.
			double dpnlty = pnlty/(tend-tmw);

			redemptionPremiums = new LinkedHashMap<Integer, Double>();
			for (int t = tstart; t <= tend; t++) {
						  if (     t < tmw ) redemptionPremiums.put(t, 100.0);
				else									 redemptionPremiums.put(t, pnlty - dpnlty*(t-tmw));
			}

		} else return;
	}
	
	/** Returns the parameter as a map, or null if it is not a map */
	@SuppressWarnings("unchecked")
	protected Map<Integer, Double> getMapParameter(Object obj) {
		return obj instanceof Map ? 												// is obj a map?
					 TypeConverter.toIntKeys((Map<?, Double>) obj) : 		// take it, keys as Integer periods
					 null;																// else no parameter
	}

}

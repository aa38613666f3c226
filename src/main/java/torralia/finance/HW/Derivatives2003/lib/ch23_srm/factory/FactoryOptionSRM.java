package torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.IHWConstants;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.NameSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactoryOptionSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactorySRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.CalculatorSRM;

import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionR1;

/**
 * calc() stores tree, maturity, cpnRate and cpnFreq in fields, and output() reads them. An
 * instance therefore holds only the state of its latest calc, and output must follow calc on the
 * same instance.
 */
public class FactoryOptionSRM<N extends IStateShortRate> implements IFactoryOptionSRM<N> {
	private IShortRateModel<N> tree;
	private ICalculatorSRM<N> calc;
	private Double cpnRate, maturity;
	private Integer cpnFreq;
	
	/** 
	 * Gets call option output
	 * @param inputParams Map<String, Object>
	 * listed inputs: {
	 * underlying parameters: 
	 * maturity, dt, coupon-rate, coupon-frequency, interest-deferral-period, is-interest-compounded, 
	 * principal, amortization-schedule, 
	 * redemption-premium-schedule, 
	 * redemption-premium-post-make-whole, 
	 * state-initial, 
	 * 
	 * SRM parameters:
	 * srm-name, drift, volatility, mean-reversion
	 * }
	 * @param outputKeys List<String> (requested outputs) {
	 * 
	 * listed outputs: {
	 * option-value, 
	 * annuity-adjustment-factor, 
	 * option-premium
	 * }
	 * @return Map<String, Object> call option output
	 */
	// IHWConstants.OPTION_CALL
	public Map<String, Object> call(Map<String, Object> inputParams, List<String> outputKeys) {
		// The local calc shadows the field; calc() also assigns the field.
		ICalculatorSRM<N> calc = calc(inputParams, IHWConstants.OPTION_CALL); 
		return output(calc, outputKeys);
	}

	/** 
	 * Gets put option output
	 * @param inputParams Map<String, Object>
	 * listed inputs: {
	 * underlying parameters: 
	 * maturity, dt, coupon-rate, coupon-frequency, interest-deferral-period, is-interest-compounded, 
	 * principal, amortization-schedule, 
	 * redemption-premium-schedule, 
	 * redemption-premium-post-make-whole, 
	 * state-initial, 
	 * 
	 * SRM parameters:
	 * srm-name, drift, volatility, mean-reversion
	 * }
	 * @param outputKeys List<String> (requested outputs) {
	 * 
	 * listed outputs: {
	 * option-value, 
	 * annuity-adjustment-factor, 
	 * option-premium
	 * }
	 * @return Map<String, Object> put option output
	 */
	// IHWConstants.OPTION_PUT
	public Map<String, Object> put(Map<String, Object> inputParams, List<String> outputKeys) {
		ICalculatorSRM<N> calc = calc(inputParams, IHWConstants.OPTION_PUT);
		return output(calc, outputKeys);
	}

	/**
	 * Constructs output map containing outputs indicated by outputKeys
	 * @param calc ICalculatorSRM<N>
	 * @param keys List<String> (requested outputs) {
	 * 
	 * listed outputs: {
	 * option-value, 
	 * annuity-adjustment-factor, 
	 * option-premium
	 * }
	 * @return Map<String, Object> output map (containing outputs indicated by outputKeys)
	 */
	protected Map<String, Object> output(ICalculatorSRM<N> calc, List<String> keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		int t0 = tree.getStartPeriod();
		Map<Integer, List<N>> nodes = tree.getNodes();
		N node = nodes.get(t0).get(0);
		// The option value is the full price less the bullet price at the single node of the start
		// period.
		Double priceFull = node.getBondPriceFull();
		Double priceBullet = node.getBondPriceFullBullet();
		// value
		Double value = priceFull - priceBullet;
		// aaf
		Double d0 = maturity - (double) (int) (maturity*cpnFreq)/cpnFreq;
		Double dT = maturity - d0;
		// Discounts over d0*cpnFreq coupon periods at the periodic rate, e.g. 0.6 periods at
		// cpnRate/2.
		Double D0 = Math.pow(1/(1 + cpnRate/cpnFreq), d0*cpnFreq);
		// Example: cpnRate 0.06, frequency 2, maturity 5.0 give d0 = 0, D0 = 1 and aaf = (1 -
		// 1.03^-10)/0.06, about 4.2651. A zero coupon rate makes aaf NaN.
		Double aaf = D0*(d0/cpnFreq  + (1 - 1/Math.pow(1 + cpnRate/cpnFreq, dT*cpnFreq))/cpnRate);
		// prem
		Double premium = value/aaf;
		// Unknown keys are skipped, and a repeated key writes one entry. The LinkedHashMap keeps
		// the requested order.
		for (String key:keys) {
			if (key.equals("option-value")) { 
				out.put("option-value", value);
			} else if (key.equals("annuity-adjustment-factor")) {
				out.put("annuity-adjustment-factor", aaf);
			} else if (key.equals("option-premium")) {
				out.put("option-premium", premium);
			}
		}
		return out;
	}
	
	/**
	 * Runs calculator with listed inputs to obtain option output
	 * @param inputParams Map<String, Object>
	 * listed inputs: {
	 * 
	 * -- underlying bond parameters: {
	 * maturity, dt, coupon-rate, coupon-frequency, interest-deferral-period, is-interest-compounded, 
	 * principal, amortization-schedule, 
	 * redemption-premium-schedule, 
	 * redemption-premium-post-make-whole, 
	 * state-initial, 
	 * }
	 * 
	 * -- SRM parameters { 
	 * srm-name, drift, volatility, mean-reversion
	 * }
	 * @param option IHWConstants.OPTION_CALL, IHWConstants.OPTION_PUT
	 * @return ICalculatorSRM<N> 
	 */
	protected ICalculatorSRM<N> calc(Map<String, Object> inputParams, String option) {
		// Calculator
		calc = new CalculatorSRM<N>(null); 		
		// parameters
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// treeParams is nested into stateParams under tree-states, and the bond parameters are
		// nested into calcParams under bond-parameters.
		Map<String, Object> treeParams = new LinkedHashMap<String, Object>();
		Map<String, Object> stateParams = new LinkedHashMap<String, Object>();
		Map<String, Object> processParams = new LinkedHashMap<String, Object>();
		Map<String, Object> calcParams = new LinkedHashMap<String, Object>();
		// valuation method
		List<String> methods = Arrays.asList("value-option");
		
		// java.lang.Number is superclass for java.lang.Double (Integer) classes
		// --- bond parameters ---
		maturity = ((Number) inputParams.get("maturity")).doubleValue();
		// maturity, coupon-rate and volatility have no defaults. A missing key yields null, and
		// casting and unboxing it throws NullPointerException.
		cpnRate = ((Number) inputParams.get("coupon-rate")).doubleValue();
		// --- SRM parameters ---
		Double volatility = ((Number) inputParams.get("volatility")).doubleValue();
		
		String srmName= (inputParams.containsKey("srm-name")) ? (String) inputParams.get("srm-name") : NameSRM.Vasicek.getName();
		Double drift = (inputParams.containsKey("drift")) ? ((Number) inputParams.get("drift")).doubleValue() : 0.0;
		Double meanReversion = (inputParams.containsKey("mean-reversion")) ? ((Number) inputParams.get("mean-reversion")).doubleValue() : 0.0;
		// ---  default bond parameters ---
		Double dt = (inputParams.containsKey("dt")) ? ((Number) inputParams.get("dt")).doubleValue() : 0.25;
		Double principal = (inputParams.containsKey("principal")) ? ((Number) inputParams.get("principal")).doubleValue() : 100.0;
		// Defaults are two coupons a year and an interest deferral period of 2. Compounding is
		// treated as on whenever the value is greater than 0.
		cpnFreq = (inputParams.containsKey("coupon-frequency")) ? ((Number) inputParams.get("coupon-frequency")).intValue() : 2;
		Integer cpnDeferPeriod = (inputParams.containsKey("interest-deferral-period")) ?  ((Number) inputParams.get("interest-deferral-period")).intValue() : 2;
		Integer isCpnCompound = (inputParams.containsKey("is-interest-compounded")) ? ((Number) inputParams.get("is-interest-compounded")).intValue() : 1;
		Double redemptionPremium = (inputParams.containsKey("redemption-premium-post-make-whole")) ? ((Number) inputParams.get("redemption-premium-post-make-whole")).doubleValue() : 0.0;
		// --- bond parameters (default) ---
		Integer periodStart = 0; Integer periodMaturity = (int) Math.round(maturity/dt); Integer periodEnd = periodMaturity;
		// Both schedules are null when their keys are absent.
		Map<Integer, Double> redemptionPremiumScedule = (Map<Integer, Double>) inputParams.get("redemption-premium-schedule"); 
		Map<Integer, Double> amortSchedule = (Map<Integer, Double>) inputParams.get("amortization-schedule");
		// --- default bond parameters (contingent on srmName) ---
		// note: Vasicek models allow non-positive rates, hence a negative lower state bound
		Double xMinDefault = (srmName.equals(NameSRM.Vasicek.getName()) || srmName.equals(NameSRM.HW_Vasicek.getName())) ? -0.1 : 0.0001;
		// The initial state and the default yield both fall back to the coupon rate.
		Double stateInit = (inputParams.containsKey("state-initial")) ? ((Number) inputParams.get("state-initial")).doubleValue() : cpnRate;
		// --- tree parameters (default) ---
		Integer iterCount = (inputParams.containsKey("iter-count")) ? ((Number) inputParams.get("iter-count")).intValue() : 10;
		Integer qAdjustment = (inputParams.containsKey("Q-adjustment")) ? ((Number) inputParams.get("Q-adjustment")).intValue() : IFactoryDiffusionR1.KEY_Q_ADJUSTMENT_CONTRACTION;
		Double dxDown = (inputParams.containsKey("dx-down")) ? ((Number) inputParams.get("dx-down")).doubleValue() : 3.0;
		Double dxUp = (inputParams.containsKey("dx-up")) ? ((Number) inputParams.get("dx-up")).doubleValue() : 3.0;
		Double xMin = (inputParams.containsKey("X-min")) ? ((Number) inputParams.get("X-min")).doubleValue() : xMinDefault;
		Double xMax = (inputParams.containsKey("X-max")) ? ((Number) inputParams.get("X-max")).doubleValue() : 0.2;
		Integer xCount = (inputParams.containsKey("X-count")) ? ((Number) inputParams.get("X-count")).intValue() : 30;
		// --- calculator parameters (default) ---
		Double yldMin = (inputParams.containsKey("yield-min")) ? ((Number) inputParams.get("yield-min")).doubleValue() : xMin;
		Double yldMax = (inputParams.containsKey("yield-max")) ? ((Number) inputParams.get("yield-max")).doubleValue() : xMax;
		Double yld = (inputParams.containsKey("yield")) ? ((Number) inputParams.get("yield")).doubleValue() : cpnRate;
		Double npvDelta = (inputParams.containsKey("npv-delta")) ? ((Number) inputParams.get("npv-delta")).doubleValue() : 0.1;
		Integer yldIter = (inputParams.containsKey("yield-iter")) ? ((Number) inputParams.get("yield-iter")).intValue() : 10;
		Integer adjToPar = (inputParams.containsKey("adjust-to-par")) ? ((Number) inputParams.get("adjust-to-par")).intValue() : 1; // yes
		
		// --- treeParams ---
		treeParams.put("dx-down", dxDown);
		treeParams.put("dx-up", dxUp);
		treeParams.put("X-min", xMin);
		treeParams.put("X-max", xMax);
		treeParams.put("X-count", xCount);
		treeParams.put("iter-count", iterCount);
		// --- stateParams ---
		stateParams.put("maturity", maturity);
		stateParams.put("dt", dt);
		stateParams.put("state-initial", stateInit);
		stateParams.put("tree-states", treeParams);
		// --- processParams ---
		processParams.put("srm-name", srmName);
		processParams.put("drift", drift);
		processParams.put("drift-function", Map.of(0.0, drift)); // constant drift, as FactorySRM reads it
		processParams.put("volatility", volatility);
		processParams.put("mean-reversion", meanReversion);
		// --- calcParams ---
		calcParams.put("option", option);
		calcParams.put("yield-min", yldMin);
		calcParams.put("yield-max", yldMax);
		calcParams.put("yield", yld);
		calcParams.put("npv-delta", npvDelta);
		calcParams.put("yield-iter", yldIter);
		calcParams.put("adjust-to-par", adjToPar);
		// --- Q-adjustment ---
	    params.put("Q-adjustment", qAdjustment);

		// Tree Factories
		IFactoryDiffusionR1<N> factoryDiffusionR1 = new FactoryDiffusionR1<N>();
		IFactorySRM<N> factorySRM = new FactorySRM<N>(factoryDiffusionR1);
		// A MarkovException is rethrown unchecked, so no stale or missing tree reaches output().
		try {
			tree = factorySRM.buildMarkovTree("", stateParams, processParams, params);
			// set model
			calc.setModel(tree);
			// bond parameters
			Map<String,Object> bondParameters = new LinkedHashMap<String,Object>();
			// Keys and values are paired by position, so both lists must keep the same order;
			// day-count is passed as null.
			List<String> bondKeys = Arrays.asList("period-start", "period-maturity","period-end",
					"principal-amount","coupon-rate","coupon-frequency","day-count","dt",
					"interest-deferral-period","is-interest-compounded",
					"amortization-schedule","redemption-premium-schedule","redemption-premium-post-make-whole");
			// The leading (Object) cast makes Arrays.asList infer List<Object> for the mixed
			// values.
			List<Object> bondValues = Arrays.asList((Object) periodStart, periodMaturity, periodEnd, 
					principal, cpnRate, cpnFreq, null, dt, cpnDeferPeriod, (isCpnCompound>0), 
					amortSchedule, redemptionPremiumScedule, redemptionPremium);
			setBondParameters(bondParameters, bondKeys, bondValues);
			calcParams.put("bond-parameters", bondParameters);
			// set parameters calcParams
			calc.setParameters(calcParams);
			// The state distribution runs before any valuation method.
			calc.runStateDistribution();
			for (String method:methods) calc.runCalculator(method);
		} catch (MarkovException e) {
			throw new IllegalStateException(e);
		}
		// calc
		return calc;
	}
	
	/**
	 * Sets bond parameters, pairing keys with values in listed order
	 * @param bondParameters Map<String,Object>
	 * @param keys List<String>
	 * @param values List<Object>
	 */
	protected void setBondParameters(Map<String,Object> bondParameters, List<String> keys, List<Object> values) {
		Iterator<Object> valueIter = values.iterator();
		// If values is shorter than keys, NoSuchElementException is thrown; surplus values are
		// ignored.
		for (String key:keys) bondParameters.put(key, valueIter.next());
	}	
}

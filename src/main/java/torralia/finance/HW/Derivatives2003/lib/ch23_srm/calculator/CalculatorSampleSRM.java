package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.CashType;
import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM;

import jkr.core.utils.converter.MapConverter;

/**
 * The Class CalculatorSampleSRM.
 *
 * @param <N> the generic type
 * @see IStateShortRate
 */

public class CalculatorSampleSRM<N extends IStateShortRate> 
	extends CalculatorSRM<N>
	implements ICalculatorSampleSRM<N> {

	/** The bond sample parameters. */
	// bond sample input parameters
	protected List<Map<String, Object>> bondSampleParameters;

	/** The sample cash flows. */
	// bond sample cash flows parameters
	protected List<Map<Integer, Double>> sampleCashFlows;
	
	/** The sample redemption values. */
	protected List<Map<Integer, Double>> sampleRedemptionValues;
	
	/** The sample prices. */
	// bond sample results
	protected List<Map<String, Double>> samplePrices;
	
	/** The calculator parent. */
	protected CalculatorSRM<N> calculatorParent;

	  
	/**
	 * Instantiates a new calculator sample SRM.
	 *
	 * @param calc the calc
	 */
	public CalculatorSampleSRM(CalculatorSRM<N> calc) {
		
		// Only the parent's no-arg constructor runs, so this instance has its own bond calculator.
		// Settings, the model and the par results are copied from the given calculator.
		this.calculatorParent = calc;
		// set calculator parameters from parent
		setCalculatorParameters(calc);		
		// bond cash flows 
		sampleCashFlows = new ArrayList<>();
		sampleRedemptionValues = new ArrayList<>();
		// bond price sample
		samplePrices = new ArrayList<>();
	}

	  
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM#runCalculator(java.lang.String)
	 */
	public Object runCalculator(String method) {
		
		// Only "value-option" does any work. Any other method returns the current sample prices
		// without running. Sample cash flows and prices are cleared and rebuilt on each run.
		if (method.equals("value-option")) {
			sampleCashFlows.clear();
			sampleRedemptionValues.clear();
			samplePrices.clear();
			// set bond sample cash flows
			setBondSampleCashFlows();
			// run for each cash flows
			for (int i = 0; i < sampleCashFlows.size(); i++) {
				// set discount and settlment date objective functions
				setFunctions(sampleCashFlows.get(i), sampleRedemptionValues.get(i));
				// calc straight line (bullet) value
				Object bulletPrice = super.runCalculator("value-bullet-function");
				// calc option price
				Object functionPrice = super.runCalculator("value-function");	
						
				// add prices to list
				Map<String, Double> prices = new LinkedHashMap<>();
				prices.put("value-bullet-function", (Double)bulletPrice);
				prices.put("value-function", (Double)functionPrice);
				samplePrices.add(prices);
			}
			
			// run calculator stored in parent
			calculatorParent.runCalculator("value-bullet-function");
			calculatorParent.runCalculator("value-function");

		}
		
		return samplePrices;
	}

	
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator.CalculatorSRM#setParameters(java.util.Map)
	 */
	/** Accepts additional parameters:
	 *  1) bond-sample-parameters - the list of bond sample parameters.
	 */
	public void setParameters(Map<String, Object> params) {
		
		// pass parameters to parent
		super.setParameters(params);
		
		for (String key : params.keySet()) {
			
			Object value = params.get(key);
			// skip unused parameter keys
			if (value == null) continue;
			
			// The rows are only stored here. Sample cash flows are built when "value-option" runs.
			if (key.equals("bond-sample-parameters")) {
				
				bondSampleParameters = (List<Map<String, Object>>)value;
			} 
		}					
	}
	
	
	//////////////////////////////////////////////////////////
	///////////////////////// GETTERS ////////////////////////
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM#getBondSampleParameters()
	 */
	public List<Map<String, Object>> getBondSampleParameters() {
		
		return bondSampleParameters;
	}
	  
	
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSampleSRM#getSamplePrices()
	 */
	public List<Map<String, Double>> getSamplePrices() {
		
		return samplePrices;
	}
	  
	  
	//////////////////////////////////////////////////////////
	///////////////////////// PRIVATE ////////////////////////
	/**
	 * Sets the bond sample cash flows.
	 */
	private void setBondSampleCashFlows() {
			
		// if input data given
		if (bondSampleParameters != null) {

			// set basic parameters to calculator
			bondCalculator.setBondParameter("dt", bondParameters.get("dt"));
			// bondParameters must be set whenever sample rows are given. Base settings come from
			// the main bond and the coupon is the par coupon; each row's map is applied after
			// them.
			bondCalculator.setBondParameter("day-count", bondParameters.get("day-count"));
			bondCalculator.setBondParameter("coupon-frequency", bondParameters.get("coupon-frequency"));
			bondCalculator.setBondParameter("period-start", bondParameters.get("period-start"));
			bondCalculator.setBondParameter("period-maturity", bondParameters.get("period-maturity"));
			bondCalculator.setBondParameter("period-end", bondParameters.get("period-end"));
			bondCalculator.setBondParameter("principal-amount", bondParameters.get("principal-amount"));
			// adjust to par rate			
			bondCalculator.setBondParameter("coupon-rate", cpnPar);
			
			// loop through the list of data rows
			for (Map<String, Object> params : bondSampleParameters) {
				// set bond parameters
				bondCalculator.setBondParameters(params);
				// compute cash flows
				Map<Integer, Map<CashType, Double>> cf = bondCalculator.cashFlows();
				Map<CashType, Map<Integer, Double>> _cf = MapConverter.transpose(cf);
				// collect cash flows for each row of sample data
				sampleCashFlows.add(_cf.get(CashType.TOTAL_PAID));
				sampleRedemptionValues.add(_cf.get(CashType.REDEMPTION_VALUE));
			}
			
			// Signs are reversed only after all rows are collected, mirroring the main bond's
			// handling for calls.
			setSampleCashFlowSign();
		}
	}	
		
	/**
	 * Sets the sample cash flow sign.
	 */
	private void setSampleCashFlowSign() {
		
		// This throws NullPointerException if no option type is set.
		if (option.equals(DerivativeType.CALL)) {
			
			for (int i = 0; i < sampleCashFlows.size(); i++) {
				
				sampleCashFlows.set(i, reverseCashFlow(sampleCashFlows.get(i)));
				sampleRedemptionValues.set(i, reverseCashFlow(sampleRedemptionValues.get(i)));
			}
		}
	}	
	
	/**
	 * Sets the calculator parameters.
	 *
	 * @param calc the new calculator parameters
	 */
	private void setCalculatorParameters(CalculatorSRM<N> calc) {
		
		yieldMin = calc.yieldMin;
		yieldMax = calc.yieldMax;
		yieldIter = calc.yieldIter;
		npvDelta = calc.npvDelta;
		
		dxMin = calc.dxMin;
		dxMax = calc.dxMax;
		dxIter = calc.dxIter;

		dVeps = calc.dVeps;

		adjustToPar = calc.adjustToPar;
		adjustedToPar = calc.adjustedToPar;

		diffusionModel = calc.diffusionModel;

		// The model object is shared with the given calculator. No redemption values are set yet,
		// so the default of 100.0 per period is installed.
		setModel(calc.markovProcess);

		bondParameters = calc.bondParameters;

		cpnPar = calc.cpnPar; 
		yldPar = calc.yldPar; 

		calculatorParameter = calc.calculatorParameter;		
		factoryCalculatorSRM = calc.factoryCalculatorSRM; // discount as the parent does
	}
}

package torralia.finance.HW.Derivatives2003.lib.ch23_srm.calculator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.HW.Derivatives2003.iLib.ch01.Greeks;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.calculator.IBondCalculator;
import torralia.finance.HW.Derivatives2003.iLib.ch05_cashflow.cashflow.CashType;
import torralia.finance.HW.Derivatives2003.iLib.ch12_option.DerivativeType;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorYTM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.parameter.ICalculatorParameterSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactoryCalculatorSRM;
import torralia.finance.HW.Derivatives2003.lib.ch01.calculator.CalculatorDerivativeR1;
import torralia.finance.HW.Derivatives2003.lib.ch05_cashflow.valuation.BondCalculator;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory.FactoryCalculatorSRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory.FactorySRM;

import jkr.core.utils.converter.MapConverter;
import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackward;
import dalnero.iLib.stats.markov.discrete.calculator.transform.ITransformTreeState;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.tree.R1.ITreeMarkovR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.discrete.calculator.R1.transform.TransformTreeState;
import dalnero.lib.stats.markov.discrete.calculator.recursion.RecursionBackward;

/**
 * The Class CalculatorSRM.
 * The <code>CalculatorSRM</code> class implements short rate model  
 * calculator interface.
 *
 * @param <N> the generic type
 * @see IStateShortRate
 */
@SuppressWarnings("unused")
public class CalculatorSRM<N extends IStateShortRate> 
	extends CalculatorDerivativeR1<N>
	implements ICalculatorSRM<N> {
	
	/** The cash flows. */
	// bond cash flows
	protected Map<Integer, Double> cashFlows;
	
	/** The base cpn cf. */
	protected Map<Integer, Double> baseCpnCF;
	
	/** The base principal cf. */
	protected Map<Integer, Double> basePrincipalCF;
	
	/** The redemption values. */
	protected Map<Integer, Double> redemptionValues;	
	
	/** The acrrued interest. */
	protected Map<Integer, Double> acrruedInterest;
	
	/** The aaf. */
	// derivative price parameters
	protected Double aaf;
	
	/** The aaf constant. */
	protected Double aafConstant;
	
	/** The yield min. */
	// yield solution parameters //
	protected double yieldMin = -0.01;
	
	/** The yield max. */
	protected double yieldMax = 1.0;
	
	/** The npv delta. */
	protected double npvDelta = 0.1;
	
	/** The yield iter. */
	protected int yieldIter = 10;
	
	/** The yield. */
	protected Double yield = null;
	
	/** The d x min. */
	// dx solution parameters //
	protected double dxMin = -0.05;
	
	/** The d x max. */
	protected double dxMax = 0.05;
	
	/** The dV eps. */
	protected double dVeps = 0.01;
	
	/** The par yield shift. */
	// results for parallel shift and implied coupon dx
	protected double yldPar;
	
	/** The cpn par. */
	protected double cpnPar;
	
	/** The adjust to par. */
	// process control
	protected boolean adjustToPar = true;
	
	/** The adjusted to par. */
	protected boolean adjustedToPar = false;
	
	/** The d x iter. */
	protected int dxIter = 30;

	/** The bond parameters. */
	// bond cash flows parameters
	protected Map<String, Object> bondParameters;
	
	/** The bond calculator. */
	// bond cash flows calculator
	protected IBondCalculator bondCalculator;
	
	/** The diffusion model. */
	// model states and tree build calculator
	protected IDiffusionModel diffusionModel;
	
	/** The markov process. */
	protected IShortRateModel<N> markovProcess;	 
	
	/** The calculator parameter. */
	protected ICalculatorParameterSRM<N> calculatorParameter;
	
	/** The calculator ytm. */
	 // sub-calculators
	protected ICalculatorYTM<N> calculatorYTM = new CalculatorYTM<>();
	
	/** The factory calculator SRM. */
	protected IFactoryCalculatorSRM<N> factoryCalculatorSRM = 
		new FactoryCalculatorSRM<>(null);
	
	/** The transform tree state. */
	protected ITransformTreeState<N> transformTreeState
		= new TransformTreeState<>();
	
	/** The value clean bullet mapping. */
	// tracing results
	protected Map<Integer, Map<N, Double>> valueCleanBulletMapping;
	
	/** The option not exercised. */
	protected Map<Integer, Map<N, Double>> optionNotExercised = new LinkedHashMap<>();
	
	/** The constant mapping. */
	protected Map<Integer, Map<N, Double>> constantMapping = new LinkedHashMap<>();
	
	/** The base coupon. */
	protected Map<Integer, Map<N, Double>> baseCoupon = new LinkedHashMap<>();
	
	/** The base principal. */
	protected Map<Integer, Map<N, Double>> basePrincipal = new LinkedHashMap<>();	

	
	/**
	 * Instantiates a new calculator SRM.
	 *
	 */
	public CalculatorSRM() {
		// Only a bond calculator is created here. The calculator factory keeps its field default,
		// which is built with null parameters; only the other constructor replaces it.
		bondCalculator = new BondCalculator();
	}
	
	/**
	 * Instantiates a new calculator SRM.
	 *
	 * @param calculatorPaarmeter the calculator parameters
	 */
	public CalculatorSRM(
		ICalculatorParameterSRM<N> calculatorPaarmeter) {
		// The no-arg constructor runs first, so the bond calculator exists before the factory is
		// rebuilt from the given parameters.
		this();
		this.calculatorParameter = calculatorPaarmeter;
		this.factoryCalculatorSRM = new FactoryCalculatorSRM<>(calculatorParameter);		
	}	
	
	/**
	 * The process is cast to a short rate model, so any other type fails with ClassCastException.
	 */
	@Override
	public void setModel(Object process) {
		// base process setting
		super.setModel(process);	
		// specific process setting
		markovProcess = (IShortRateModel<N>)process;
		markovProcess.setActionsDefault(); // a tree another calculator ran keeps its optimal actions
		diffusionModel = markovProcess.getDiffusionModel();
		dt = markovProcess.getDt();
		// set control parameters
		if (redemptionValues == null) {
			// Defaults apply only while no redemption map is set, so flows built earlier from bond
			// parameters are kept. With start period 0 and last period 3, this map holds four
			// entries of 100.0.
			redemptionValues = new LinkedHashMap<>();
			for (int t = markovProcess.getStartPeriod(); t <= markovProcess.getLastPeriod(); t++) {
				redemptionValues.put(t, 100.0);	
			}
			return;
		}
		if (cashFlows != null) {
			setFunctions(cashFlows, redemptionValues);
		}
	}

	/** Accepts additional parameters:
	 *  1) bond-parameters - the bond parameters;
	 *  2) yield-min - the lower value of 
	 *     root solution for bond yields
	 *  3) yield-max - the upper value of root 
	 *     solution for bond yields
	 *  4) yield -  starting point value of the root 
	 *     solution for bond yields
	 *  5) yield-iter - the max number of iteraions 
	 *     for root solution of bond yields
	 *  6) npv-delta - the npv tolerance for bond yields
	 *  7) dx-min - the lower boundary for yield calculations
	 *  8) dx-max - the upper boundary for yield calculations
	 *  9) dF-eps - the tolerance for solving parallel yield curve 
	 *     differential with root solver
	 *  10) dx-iter -  the maximum number of iterations in root solution
	 *  11) adjust-to-par - adjust coupon to par if greater than zero
	 * 
	 */
	public void setParameters(Map<String, Object> params) {
		
		// pass parameters to parent
		super.setParameters(params);
		
		// This runs after the parent has taken its parameters. A null value is skipped, so it can
		// never reset a field. A non-numeric value for a numeric key throws ClassCastException.
		for (String key : params.keySet()) {
			
			Object value = params.get(key);
			// skip unused parameter keys
			if (value == null) continue;
			
			if (key.equals("bond-parameters")) {
				
				// Cash flows are rebuilt at once, and that reads the option type. The option must
				// therefore be non-null whenever this key is given.
				bondParameters = (Map<String, Object>)value;
				// set to bond calculator parameters
				bondCalculator.setBondParameters(bondParameters);
				// compute cash flows
				setBondCashFlows();
				
			} else if (key.equals("yield-min")) {
				
				yieldMin = ((Number)value).doubleValue();
			} else if (key.equals("yield-max")) {
				
				yieldMax = ((Number)value).doubleValue();
			} else if (key.equals("yield")) {
				
				yield = ((Number)value).doubleValue();
			} else if (key.equals("yield-iter")) {
				
				yieldIter = ((Number)value).intValue();
			} else if (key.equals("npv-delta")) {
				
				npvDelta = ((Number)value).doubleValue();
			} else if (key.equals("dx-min")) {
				
				dxMin = ((Number)value).doubleValue();	
			} else if (key.equals("dx-max")) {
				
				dxMax = ((Number)value).doubleValue();
			} else if (key.equals("dF-eps")) {
				
				dVeps = ((Number)value).doubleValue();
			} else if (key.equals("dx-iter")) {
				
				dxIter = ((Number)value).intValue();
			} else if (key.equals("adjust-to-par")) {
				
				// Only values above zero enable the adjustment. intValue truncates, so 0.9
				// disables it.
				adjustToPar = (((Number)value).intValue() > 0) ? true : false;
			} 
		}					
	}

	//////////////////////////////////////////////////////////
	///////////////////////// CALCULATORS ////////////////////
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runCalculator(java.lang.String)
	 */
	/** Runs short rate model calculator. By default it runs 
	 *  the parent calculator.
	 *  <p>
	 *  @param method - the method to run, either of: 
	 *  <ul>
	 *   <li>"value-option" - bond and option values,</li>
	 *   <li>"bond-yields" - bond yields and spot rates,</li>
	 *   <li>other -such as "value-bullet-function"</li>
	 *  </ul>
	 */
	public Object runCalculator(String method) {
		
		// For "value-option", the bullet value is run and stored first. The optioned run then
		// overwrites the value mapping. The clean prices and the AAF depend on both runs in that
		// order. The result is the optioned value, and "bond-yields" returns null.
		Object v = null;
		
		// The flag is set before adjusting. So the par adjustment runs at most once per object,
		// even if it throws, and it runs on the first call whatever the method.
		if (!adjustedToPar) { // only once
			// make adjustments to par yield by default
			adjustedToPar = true; 
			adjustToPar();
		}

		// calc options price
		if (method.equals("value-option")) {
			
			// set discount and settlment date objective functions
			setFunctions(cashFlows, redemptionValues);
			// calc straight line (bullet) value
			v = super.runCalculator("value-bullet-function");
			// set node values
			markovProcess.setStateField((Map<Integer, Object>)(Map<?,?>)valueMapping, "bond-price-bullet");
			// calculate modified accrued interest price mapping
			valueCleanBulletMapping = getAdjustedBulletPrice();
			// calc value with the option
			v = super.runCalculator("value-function");
			// set node values
			markovProcess.setStateField((Map<Integer, Object>)(Map<?,?>)valueMapping, "bond-price");
			// calc option price
			runValueAAF();	
			
		} else if (method.equals("bond-yields")) {			
			// calc implied yields
			calculatorYTM.calcYields(markovProcess, cashFlows, 
				false, yield, yieldMin, yieldMax, npvDelta, yieldIter);
			// calc spot rates
			calculatorYTM.calcYields(markovProcess, cashFlows, 
					true, yield, yieldMin, yieldMax, npvDelta, yieldIter);
		} else {

			// run parent calculator
			v = super.runCalculator(method);
		}
		
		return v;
	}
	
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runCouponPar()
	 */
	/** Calculates coupon rate so bond value 
	 *  equals to bond par value of 100.
	 *  @return the calculated bond coupon rate 
	 */
	public Double runCouponPar() {

		// C is the discounted value of the base coupon flows and P that of the base principal
		// flows. Both use the current discount function, so setFunctions must have run. The par
		// coupon is (100 - P)/C: with P = 90 and C = 4 it is 2.5. C = 0 gives an infinite or NaN
		// coupon.
		IRecursionBackward<Double, N> backwardRecursion 
			= new RecursionBackward<>();
		// compute bond coupon value 
		setBaseFunctions();
		backwardRecursion.setDiscountMapping(markovProcess, discountFunction);
		backwardRecursion.setObjectiveMapping(markovProcess, baseCoupon);
		Double C = backwardRecursion.runBackwardRecursion(markovProcess);
		// compute bond principal value
		backwardRecursion.setObjectiveMapping(markovProcess, basePrincipal);
		Double P = backwardRecursion.runBackwardRecursion(markovProcess);
		// calculate coupon
		cpnPar = (100.0 - P)/C;
		
		return cpnPar;
	}
	
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runYieldPar()
	 */
	/** Calculates yield shift so bond with adjusted coupon 
	 *  rates equals to bond par value of 100.
	 *  @return the calculated yield shift dx
	 *  
	 */
	public Double runYieldPar() {

		// create function to shift state rate
		IFunctionX<ITreeMarkovR1<N>, Double> F = 
			new IFunctionX<ITreeMarkovR1<N>, Double>() {
			// The tree argument is ignored. The bullet value is recomputed on the model each time
			// the solver evaluates this function.
			@Override
			public Double value(ITreeMarkovR1<N> tree) {
				Double v = (Double)runCalculator("value-bullet-function");
						
				return v;
			}
			// parameters
			@Override
			public void setParameter(String name, Object value) throws ClassCastException {
			}
			@Override
			public Object getParameter(String name) {
				return null;
			}
		};
		
		// The target is +100, or -100 for a call, to match the sign reversal of call cash flows. A
		// null option targets +100.
		Double par = (option == null || !option.equals(DerivativeType.CALL)) ?
			100.0 : -100.0;
			
		// The shift is searched within [dxMin, dxMax], with tolerance dVeps, for at most dxIter
		// iterations.
		yldPar = transformTreeState.calcShift(markovProcess,
			F, par, dxMin, dxMax, dVeps, dxIter);

		 return yldPar;	
	}	
	
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runValueAAF()
	 */
	public void runValueAAF() {
		
		// This needs the control mapping left by a prior "value-function" run. The AAF discounts
		// dt per period over nodes with no parent in exercise mode. The constant discounts dt at
		// every node. Both put 0.0 on the start period.
		IRecursionBackward<Double, N> backwardRecursion 
			= new RecursionBackward<>();

		// create objective control function mapping
		setOptionExercised();
		backwardRecursion.setDiscountMapping(markovProcess, discountFunction);
		// compute aaf
		backwardRecursion.setObjectiveMapping(markovProcess, optionNotExercised);
		aaf = backwardRecursion.runBackwardRecursion(markovProcess);
		
		backwardRecursion.setObjectiveMapping(markovProcess, constantMapping);
		aafConstant = backwardRecursion.runBackwardRecursion(markovProcess);		
	}
	

	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runDerivativePrices()
	 */
	public void runDerivativePrices() {

	};
			
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#runGreek(torralia.finance.HW.Derivatives2003.iLib.ch01.Greeks)
	 */
	public void runGreek(Greeks greek) {

	}

	//////////////////////////////////////////////////////////
	///////////////////////// setResults //////////////////////
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getAdjustedBulletPrice()
	 */
	public Map<Integer, Map<N, Double>> getAdjustedBulletPrice() {
		
		// The clean price moves toward zero by the accrued interest, in the direction of the
		// value's sign. With accrued 1.2, 101.5 gives 100.3 and -101.5 gives -100.3. A zero value
		// counts as negative and becomes 1.2. Every period in the bullet mapping needs an accrued
		// entry, or unboxing fails.
		Map<Integer, Map<N, Double>> priceAdj = new LinkedHashMap<>();
		
		for (Integer t : valueBulletMapping.keySet()) {
			// get node value
			Map<N, Double> value = valueBulletMapping.get(t);
			Map<N, Double> price = new LinkedHashMap<>();			
			for (N n : value.keySet()) {
				// get node price
				Double v = value.get(n);
				// adjust to accured interest
				price.put(n, v - (((v > 0) ? 1 : -1)*(acrruedInterest.get(t))));	
			}
			priceAdj.put(t, price);
		}
			
		return priceAdj;
	}
	
	//////////////////////////////////////////////////////////
	///////////////////////// getResults //////////////////////
	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getYieldPar()
	 */
	public Double getYieldPar() {
		return yldPar;
	}	

	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getCouponPar()
	 */
	/** Returns coupon rate so bond value equals to bond par value of 100.
	 *  @return the calculated bond coupon rate 
	 */	
	public Double getCouponPar() {
		return cpnPar;
	}

	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getAAF()
	 */
	@Override
	public Double getAAF() {
		return aaf;
	}

	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getAAFConstant()
	 */
	public Double getAAFConstant() {
		return aafConstant;
	}	

	/*
	 * (non-Javadoc)
	 * @see torralia.finance.HW.Derivatives2003.iLib.ch23_srm.calculator.ICalculatorSRM#getBondCalculator()
	 */
	@Override
	public IBondCalculator getBondCalculator() {
		return bondCalculator;
	}	
	
	/** Accepts additional keywords:
	 *  1) "bond-price-bullet-clean" - the accrued interest adjusted bullet price. 
	 */	
	@SuppressWarnings("unchecked")
	@Override
	protected Double getPathValue(String key, N n, int t) {
		
		// Parent keys take precedence. The clean bullet price is available only after a
		// "value-option" run has filled its mapping. Unknown keys return null.
		Double v = super.getPathValue(key, n, t);
		
		if (v == null) {
			
			if (key.equals("bond-price-bullet-clean")) {
				
				Map<N, Double> values = valueCleanBulletMapping.get(t);
				Double x = values.get(n);
				return x;
			}
			
		} else {
			
			return v;
		}
			
		return null;		
	}
	
	//////////////////////////////////////////////////////////
	///////////////////////// PROTECTED //////////////////////
	/**
	 * Sets the functions.
	 *
	 * @param cashFlows the cash flows mapping
	 * @param redemptionValues the redemption values mapping
	 */
	protected void setFunctions(Map<Integer, Double> cashFlows, Map<Integer, Double> redemptionValues) {
		
		// The parameters shadow the fields, so the sample subclass can price other cash flows on
		// the same model.
		int t0 = markovProcess.getStartPeriod(); 
		int t1 = markovProcess.getLastPeriod();
		
		// objective functions based on cash flows
		objectiveFunction = factoryCalculatorSRM.getObjectiveFunction(t0, t1, dt, cashFlows, redemptionValues);
		// discount function
		discountFunction = factoryCalculatorSRM.getDiscountFunction(dt);	
	}
	
	//////////////////////////////////////////////////////////
	///////////////////////// PRIVATE ////////////////////////	
	/**
	 * Adjust to par.
	 */
	private void adjustToPar() {
		
		// The coupon rate is reset to the par coupon, and cash flows and functions are then
		// rebuilt from it.
		if (adjustToPar) {
			cpnPar = runCouponPar();				
			// adjust
			bondCalculator.setBondParameter("coupon-rate", cpnPar);	
			setBondCashFlows();
		} 
	}	
			
	/**
	 * Sets the bond cash flows.
	 */
	private void setBondCashFlows() {
		// get cash flows
		Map<Integer, Map<CashType, Double>> cf = bondCalculator.cashFlows();
		// The flows are transposed from period-to-type maps into type-to-period maps.
		Map<CashType, Map<Integer, Double>> _cf = MapConverter.transpose(cf);	
		
		cashFlows = _cf.get(CashType.TOTAL_PAID);
		redemptionValues = _cf.get(CashType.REDEMPTION_VALUE);
		acrruedInterest = _cf.get(CashType.INTEREST_ACCRUED);
		baseCpnCF = _cf.get(CashType.BASE_CPN);
		basePrincipalCF = _cf.get(CashType.BASE_PRINCIPAL);

		// For calls, only the total paid and redemption flows are sign-reversed. Accrued interest
		// and the base coupon and principal flows keep their sign. The sign is applied before the
		// functions are built, so the objective sees signed flows.
		setCashFlowSign();
		
		if (markovProcess != null) {
			setFunctions(cashFlows, redemptionValues);
		}
	}	
			
	/**
	 * Sets the cash flow sign.
	 */
	private void setCashFlowSign() {
		
		// This throws NullPointerException if no option type is set.
		if (option.equals(DerivativeType.CALL)) {
			
			cashFlows = reverseCashFlow(cashFlows);
			redemptionValues = reverseCashFlow(redemptionValues);
		}
	}
			
	/**
	 * Sets the option exercised.
	 */
	private void setOptionExercised() {

		// Both mappings are cleared and rebuilt on each call, so no stale periods remain.
		optionNotExercised.clear();
		constantMapping.clear();

		Double dt = markovProcess.getDt();
		int tStart = markovProcess.getStartPeriod();
		
		for (Integer t : controlMapping.keySet()) {
			
			optionNotExercised.put(t, new LinkedHashMap<N, Double>());
			
			constantMapping.put(t, new LinkedHashMap<N, Double>());
			
			Map<N, IActionMarkov<Double>> control = controlMapping.get(t);
			Map<N, Double> controlExercised = optionNotExercised.get(t);
			Map<N, Double> controlConstant = constantMapping.get(t);

			for (N node : control.keySet()) {
				
				// The start period carries 0.0. Later nodes carry dt, unless any parent is in
				// exercise mode, which sets the AAF entry to 0.0.
				controlExercised.put(node, 
					(t == tStart) ? 0.0 : dt.doubleValue());
						
				controlConstant.put(node, (t == tStart) ? 0.0 : dt.doubleValue());						
				
				if (t > tStart) {
					// check parents
					Set<N> parents = node.getParents();
					for (N parent : parents) {
						// check if exercised
						if (parent.getMode().intValue() == FactorySRM.modeExercise) {
							controlExercised.put(node, 0.0);
						}
					}

				}					

			}
		}	
	}	
	
	/**
	 * Sets the base functions.
	 */
	private void setBaseFunctions() {
	
		// Every node of a period gets the same base coupon and principal flow. A period missing
		// from the base flows yields null entries.
		baseCoupon.clear();
		basePrincipal.clear();
		
		Map<Integer, List<N>> nodes = markovProcess.getNodes();
		for (int t : nodes.keySet()) {
			
			baseCoupon.put(t, new LinkedHashMap<>());
			basePrincipal.put(t, new LinkedHashMap<>());
			
			Map<N, Double> cpn = baseCoupon.get(t);
			Map<N, Double> principal = basePrincipal.get(t);
			
			List<N> tnodes = nodes.get(t);
			for (N node : tnodes) {
				
				cpn.put(node, baseCpnCF.get(t));
				principal.put(node, basePrincipalCF.get(t));
			}
		}
		
	}
	
}

package dalnero.lib.stats.markov.discrete.calculator;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.calculator.ICalculatorMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackwardCtrl;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionForwardCtrl;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;
import dalnero.iLib.stats.markov.factory.calculator.IFactoryFunctionCtrl;
import dalnero.iLib.stats.markov.factory.discrete.IFactoryMarkovTreeCtrl;
import dalnero.lib.stats.markov.discrete.calculator.recursion.RecursionBackwardCtrl;
import dalnero.lib.stats.markov.discrete.calculator.recursion.RecursionForwardCtrl;
import dalnero.lib.stats.markov.exception.ValidatorMarkovCtrl;
import dalnero.lib.stats.markov.factory.calculator.FactoryFunctionCtrl;

/**
 * The Class CalculatorMarkovCtrl is the representation
 * of a default class for controlled markov processes.
 * 
 * @param <X> the generic type
 * @param <Y> the generic type
 * @param <N> the generic type
 */
public class CalculatorMarkovCtrl <X, Y, N extends IStateMarkovCtrl<X, Y>> 
	extends CalculatorMarkov<X, N> implements ICalculatorMarkovCtrl<X, Y, N> {

	
	/** The markov process ctrl. */
	protected ITreeMarkovCtrl<X, Y, N> markovProcess;
	
	/** The recursion forward ctrl. */
	protected IRecursionForwardCtrl<X, Y, N> forwardRecursion;
	
	  /** The recursion backward ctrl. */
  protected IRecursionBackwardCtrl<X, Y, N> backwardRecursion;
	 
	/** The factory markov tree ctrl. */
	protected IFactoryMarkovTreeCtrl<X, Y, N> factoryMarkovTreeCtrl;
	
	/** The control function. */
	protected IFunctionX<List<Object>, IActionMarkov<Y>> controlFunction;

	/** The control mapping. */
	protected Map<Integer, Map<N, IActionMarkov<Y>>> controlMapping;
	
	/** The objective ctrl mapping. */
	protected Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> objectiveCtrlMapping;
	
	/** The value ctrl mapping. */
	protected Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> valueCtrlMapping;
		
	
	/** The is maximization. */
	protected boolean isMaximization = true;
	
	/** The run optimization. */
	protected boolean runOptimization = true;
	
	/**
	 * Instantiates a new calculator markov ctrl.
	 *
	 * @param factoryMarkovTreeCtrl the factory markov tree ctrl
	 */
	public CalculatorMarkovCtrl(IFactoryMarkovTreeCtrl<X, Y, N> factoryMarkovTreeCtrl) {
		super();
		
		// The base field gets the ctrl forward recursion too, so runStateDistribution uses it.
		super.forwardRecursion = this.forwardRecursion = new RecursionForwardCtrl<X, Y, N>();
		this.backwardRecursion = new RecursionBackwardCtrl<X, Y, N>();
		this.factoryMarkovTreeCtrl = factoryMarkovTreeCtrl;

		this.validatorMarkov = new ValidatorMarkovCtrl<X, Y, N>();
		// super() already built defaults with the base factory, so the defaults are rebuilt with
		// the ctrl factory.
		this.factoryFunction = new FactoryFunctionCtrl<X, Y, N>();

		this.setDefautFunctions();
	}

	@Override
	public void setModel (Object process) {
		// These fields hide the same-named base fields, so both the base and the ctrl references
		// to the process must be set. Inherited methods read only the base copy.
		super.setModel(process);
		this.markovProcess = (ITreeMarkovCtrl<X, Y, N>) process;
	}
	
	@Override
	public void setCalculator(ITreeMarkovCtrl<X, Y, N> markovProcess, Map<String,Object> params) {
		this.setModel(markovProcess);
		this.setParameters(params);
	}

	@Override
	public void setParameter(String key, Object value) {
		// Base keys are handled first. "control" uses this.markovProcess, so setModel must already
		// have run.
		super.setParameter(key, value);
		if (key.equals("control")) {
			// convert constant to function
			if (value instanceof IFunctionX) {
				this.controlFunction = (IFunctionX<List<Object>, IActionMarkov<Y>>) value;
			} else {
				// A non-function value must be an IActionMarkov and is wrapped as a constant
				// control.
				IActionMarkov<Y> action = (IActionMarkov<Y>) value;
				this.controlFunction = ((IFactoryFunctionCtrl<X, Y, N>) this.factoryFunction).
					getFunctionControlConstant(action);
			}
			// sets the model
			this.factoryMarkovTreeCtrl.setControlFunction(this.markovProcess, this.controlFunction);
		}  else if (key.equals("is-maximization")) {
			// Accepts a Boolean, or a Number whose integer part is positive.
			this.isMaximization = value instanceof Boolean? ((Boolean)value).booleanValue(): 
				((Number)value).intValue() > 0;
		}
	}

	@Override
	public Object runCalculator(String method) {
		Object v = null;
		if (method.equals("value-function")) {
			// value/optimization
			this.runOptimization = true;
			v = this.runBackwardRecursion();
		} else if (method.equals("value-bullet-function")) {
			// best of bullet
			this.runOptimization = false;
			// Bullet values use the default actions with optimization off. The flag stays false
			// until "value-function" is run again.
			this.markovProcess.setActionsDefault();
			v = this.runBackwardRecursion();			
		}  else {
			v = super.runCalculator(method);
		}
		
		// return
		return v;
	}

	/**
	 * For minimization, the objective's sign is reversed, and the returned value comes from that
	 * reversed objective.
	 */
	@Override
	public Double runBackwardRecursion() {
		// objective is multiplied by -1 if its minimization process
		IFunctionX<List<Object>, Double> _objectiveFunction = 
			this.isMaximization? this.objectiveFunction: 
				this.factoryFunction.reverseFunctionSign(this.objectiveFunction);
		
		// model parameters
		this.backwardRecursion.setParameters(markovProcess, _objectiveFunction, 
			this.discountFunction);
			
		// run
		Double v = this.backwardRecursion.runBackwardRecursion(this.markovProcess, 
			this.runOptimization);
		
		// get mapping
		this.objectiveMapping = this.backwardRecursion.getObjectiveMapping();
		this.objectiveCtrlMapping = this.backwardRecursion.getObjectiveCtrlMapping();
		this.discountMapping = this.backwardRecursion.getDiscountMapping();
		this.valueMapping = this.backwardRecursion.getValueMapping();
		this.valueCtrlMapping = this.backwardRecursion.getValueCtrlMapping();
		this.controlMapping = this.backwardRecursion.getControlMapping();

		// A separate copy keeps the bullet values apart from whatever valueMapping later refers
		// to.
		if (!this.runOptimization)
			this.valueBulletMapping = this.copy(this.valueMapping);

		// return
		return v;
	}
	
	@Override
	public ITreeMarkovCtrl<X, Y, N> getMarkovProcess () {
		return this.markovProcess;
	}

	@Override
	public Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> 
		getObjectiveCtrlMapping () {
		return this.objectiveCtrlMapping;
	}

	@Override
	public Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> 
		getValueCtrlMapping () {
		return this.valueCtrlMapping;
	}
	
	@Override
	public IFunctionX<List<Object>, IActionMarkov<Y>> getControlFunction () {
		return this.controlFunction;
	}
	
	@Override
	public Map<Integer, Map<N, IActionMarkov<Y>>> getControlMapping () {
		return this.controlMapping;
	}

}

/*
 * Drives a discrete Markov tree through pluggable forward and backward recursions and reads
 * results back out of it. The usual order is: setModel takes the tree and its "dt" parameter, then
 * setParameters turns "discount" and "objective" values into functions, then runCalculator runs
 * one method. "value-function" runs the backward recursion, which fills the objective, discount
 * and value mappings. "state-distribution" runs the forward recursion and can smooth its result.
 * Quantile paths and random paths are then read per period from each node's cumulative state
 * probability, interpolating between nodes or following each node's next().
 */
package dalnero.lib.stats.markov.discrete.calculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.calculator.ICalculatorMarkov;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackward;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionForward;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.iLib.stats.markov.factory.calculator.IFactoryFunction;
import dalnero.lib.stats.CalculatorStats;
import dalnero.lib.stats.markov.discrete.calculator.recursion.RecursionBackward;
import dalnero.lib.stats.markov.discrete.calculator.recursion.RecursionForward;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.exception.ValidatorMarkov;
import dalnero.lib.stats.markov.factory.calculator.FactoryFunction;

/**
 * The Class CalculatorMarkov represents a simple
 * markov calculator.
 * 
 * @param <X> the generic type
 * @param <N> the generic type
 * @see RecursionForward
 * @see RecursionBackward
 *  
 *
 */
public class CalculatorMarkov <X, N extends IStateMarkov<X>> 
	extends CalculatorStats implements ICalculatorMarkov<X, N> {


	/** The markov process. */
	protected ITreeMarkov<X, N> markovProcess;
	
	  /** The recursion forward. */
  protected IRecursionForward<X, N> forwardRecursion;
	  
	/** The recursion backward. */
	protected IRecursionBackward<X, N> backwardRecursion;
	
	  /** The objetive function. */
  protected IFunctionX<List<Object>, Double> objectiveFunction;
	
	/** The discount function. */
	protected IFunctionX<List<Object>, Double> discountFunction;
	
	/** The value mapping. */
	protected Map<Integer, Map<N, Double>> valueMapping;
	
	/** The objective mapping. */
	protected Map<Integer, Map<N, Double>> objectiveMapping;
	
	/** The discount mapping. */
	protected Map<Integer, Map<N, Double>> discountMapping;
	
	/** The value bullet mapping. */
	protected Map<Integer, Map<N, Double>> valueBulletMapping;
		
	/** The random number generator. */
	protected Random rand;
	
	/** The executed methods. */
	protected Map<String, Boolean> executedMethods;
	
	/** The period length. */
	protected double dt = 1.0d;

	/** The apply smoothing. */
	protected boolean applySmoothing;
	
	/** The validator markov. */
	protected ValidatorMarkov<X, N> validatorMarkov;
	
	/** The factory function. */
	protected IFactoryFunction factoryFunction;
		
	/**
	 * Instantiates a new calculator markov.
	 */
	public CalculatorMarkov () {
		super();
		
		// Unseeded, so getRandomPath and getRandomPathSample give different paths on each run of
		// the program.
		this.rand = new Random();
		this.applySmoothing = false;
		this.forwardRecursion = new RecursionForward<X, N>();
		this.backwardRecursion = new RecursionBackward<X, N>();
		// A LinkedHashMap keeps the order in which methods were first run; running a method again
		// does not move it, so toString lists them in first-run order.
		this.executedMethods = new LinkedHashMap<String, Boolean>();
		
		this.validatorMarkov = new ValidatorMarkov<X,N>();
		this.factoryFunction = new FactoryFunction();
	
		// This runs while dt still holds its initial 1.0, so the default discount function is
		// built with dt 1.0 until a "discount" parameter is set after setModel.
		this.setDefautFunctions();
	}	

	public void setModel(Object process) {
		this.markovProcess = (ITreeMarkov<X, N>) process;
		// The tree's "dt" parameter must be a Number, otherwise the cast throws
		// ClassCastException; it is kept for building numeric discount functions later.
		this.dt = ((Number) this.markovProcess.getParameter("dt")).doubleValue();
	}
	
	@Override
	public void setCalculator(ITreeMarkov<X, N> markovProcess, Map<String,Object> params) {
		// setModel must come first so that dt is read before setParameter turns a numeric
		// "discount" into a function.
		this.setModel(markovProcess);
		this.setParameters(params);
	}

	@Override
	public void setParameters(Map<String,Object> params) {
		// Keys are applied in the map's own iteration order; setParameter silently ignores any key
		// it does not know.
		for (String key : params.keySet()) {
			Object value = params.get(key);
			this.setParameter(key, value);
		}
	}

	@Override
	public void setParameter(String key, Object value) {
		// A Number is turned into a factory function using the current dt. Any other value is cast
		// to a function: a null value clears the function, and a value of another type throws
		// ClassCastException.
		if (key.equals("discount")) {
			if (value instanceof Number) {
				double discountRate = ((Number)value).doubleValue();
				this.discountFunction = this.factoryFunction.getFunctionDiscount(discountRate, this.dt);
			} else {
				this.discountFunction = (IFunctionX<List<Object>, Double>) value;
			}
		} else if (key.equals("objective")) {
			if (value instanceof Number) {
				double ftyx = ((Number)value).doubleValue();
				this.objectiveFunction = this.factoryFunction.getFunctionObjectiveConstant(ftyx);
			} else {
				this.objectiveFunction = (IFunctionX<List<Object>, Double>) value;
			}
		} else if (key.equals("apply-smoothing")) {
			// The value must be a Number and is truncated to int first, so 0.9 becomes 0 and
			// leaves smoothing off, while 1.0 or above turns it on.
			this.applySmoothing = ((Number)value).intValue() > 0;
		}
	}

	@Override
	public void validateInputs() {
		// A MarkovException is rethrown unchecked, so invalid inputs stop the caller.
		try {
			this.validatorMarkov.validateCalculatorInputs(discountFunction, objectiveFunction);
		} catch (MarkovException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public void setObjectiveFunction (IFunctionX<List<Object>, Double> objectiveFunction) {
		this.objectiveFunction = objectiveFunction;
	}
	
	@Override
	public void setDiscountFunction (IFunctionX<List<Object>, Double> discountFunction) {
		this.discountFunction = discountFunction;
	}
	
	@Override
	public void setForwardRecursion(IRecursionForward<X, N> forwardRecursion) {
		this.forwardRecursion = forwardRecursion;
	}

	@Override
	public void setBackwardRecursion(IRecursionBackward<X, N> backwardRecursion) {
		this.backwardRecursion = backwardRecursion;
	}

	@Override
	public Object runCalculator(String method) {
		Object v = null;
		// Only "value-function" returns a value. "state-distribution" and any unknown name return
		// null, but every name is still recorded in executedMethods.
		if (method.equals("value-function")) {
			v = this.runBackwardRecursion();
		} else if (method.equals("state-distribution")) {
			this.runStateDistribution();
		}

		// auxiliar executed methods
		this.executedMethods.put(method, true);
		
		// return
		return v;
	}

	@Override
	public void runStateDistribution () {
		// run
		this.forwardRecursion.runStateDistribution(this.markovProcess);
		
		// Smoothing acts on the "state-distribution" field that the call above has just filled, so
		// it must run after that call.
		if (this.applySmoothing) {
			this.forwardRecursion.smoothStateFunction(this.markovProcess, "state-distribution");
		}
	}
	
	@Override
	public Double runBackwardRecursion () {
		// mapping
		this.backwardRecursion.setDiscountMapping(markovProcess, this.discountFunction);
		this.backwardRecursion.setObjectiveMapping(markovProcess, this.objectiveFunction);
		
		// run
		Double v = this.backwardRecursion.runBackwardRecursion(this.markovProcess);
		
		// get mappings
		this.objectiveMapping = this.backwardRecursion.getObjectiveMapping();
		this.discountMapping = this.backwardRecursion.getDiscountMapping();
		this.valueMapping = this.backwardRecursion.getValueMapping();

		// return
		return v;
	}

	@Override
	public Map<Integer, Map<String, Object>> getNodePath(Double p) {
		// For each period the nodes are scanned in list order for the first one whose cumulative
		// probability reaches p. That node becomes node-right and the node before it becomes
		// node-left. node-weight is the share given to node-left: with a previous cumulative 0.4,
		// a node at 0.7 and p 0.5, the weight is (0.7-0.5)/(0.7-0.4) = 0.667.
		Map<Integer, Map<String, Object>> path = new LinkedHashMap<Integer, Map<String, Object>>();
		
		// nodes
		Map<Integer, List<N>> nodesPath = this.markovProcess.getNodes();
		for (Integer t : nodesPath.keySet()) {
			List<N> nodes = nodesPath.get(t);
			Map<String, Object> vpath = new LinkedHashMap<String, Object>();
			
			N _node = null;
			Double _pcum = 0.0d;
			Double pcum = 0.0d;
			boolean isIterated = true;
			Iterator<N> _nodes = nodes.iterator();
			while (isIterated && _nodes.hasNext()) {
				N node = _nodes.next();
				pcum = node.getStateCumulativeProbability();
				
				if (pcum >= p) {
					// When the very first node already reaches p, there is nothing to pair it
					// with, so it fills both sides with full weight.
					if (_node == null) {
						// first node
						vpath.put("node-left", node);
						vpath.put("node-right", node);
						vpath.put("node-weight", 1.0d);
					} else {
						// When both cumulative probabilities are equal, the weight is fixed at 1
						// so that the formula never divides by zero.
						vpath.put("node-left", _node);
						vpath.put("node-right", node);
						// check if cumulative p are equal
						vpath.put("node-weight", pcum.doubleValue() == _pcum.doubleValue()? 1.0d : 
							(pcum - p)/(pcum - _pcum));
					}
					isIterated = false;
				} // end if
				_node = node;
				_pcum = pcum;
			} // end inner loop
			// If no node reached p, both sides take the last node scanned. A weight of 0 means
			// getPath uses only node-right's value.
			if (pcum < p) {
				vpath.put("node-left", _node);
				vpath.put("node-right", _node);
				vpath.put("node-weight", 0.0d);
			}
			path.put(t, vpath);
		} // end outer loop
		
		return path;
	}

	@Override
	public Map<Integer, Double> getPath(Double p, String key) {
		Map<Integer, Double> xpath = new LinkedHashMap<Integer, Double>();
		// node-weight goes to node-left and its complement to node-right, matching how getNodePath
		// derived it.
		Map<Integer, Map<String, Object>> npath = this.getNodePath(p);
		for (Integer t : npath.keySet()) {
			Map<String, Object> nodes = npath.get(t);
			
			N na = (N) nodes.get("node-left");
			N nb = (N) nodes.get("node-right");
			Double wa = (Double) nodes.get("node-weight");
			
			Double xa = this.getPathValue(key, na, t);
			Double xb = this.getPathValue(key, nb, t);
			
			// Example: weight 0.667, left value 10 and right value 20 give 0.667*10 + 0.333*20 =
			// 13.33.
			Double x = wa * xa + (1.0d - wa) * xb;
			xpath.put(t, x);
		}
		return xpath;
	}

	@Override
	public Map<Integer, N> getRandomPath() {
		// random number
		double Q = rand.nextDouble();
		
		Map<Integer, N> path = new LinkedHashMap<Integer, N>();
		int tStart = this.markovProcess.getStartPeriod();
		int tLast = this.markovProcess.getLastPeriod();
		
		// find base nodes
		List<N> states = this.markovProcess.getNodes().get(tStart);
		N statePrev = null, state = null;
		double pPrev = 0.0d;
		for (N istate : states) {
			double P = istate.getStateCumulativeProbability();
			// Instead of interpolating, this picks the nearer end of the interval. With pPrev 0.2
			// and P 0.6, Q 0.5 gives 0.25 ≤ 0.5 and picks istate, while Q 0.3 gives 0.75 and picks
			// statePrev.
			if (P >= Q) {
				if (statePrev != null && P != pPrev) {
					state = (P - Q)/(P - pPrev) <= 0.5d ? istate: statePrev;
				} else {
					state = istate;
				}
				break;
			}
			pPrev = P;
			statePrev = istate;
		} // end inner loop
		
		// set base node
		path.put(tStart, state);
		
		// fetch path
		for (int t = tStart + 1; t <= tLast; t++) {
			// Each step to the next period is left entirely to the node's own next().
			state = state.next();
			path.put(t, state);
		}
		
		return path;
	}

	@Override
	public List<Map<Integer, N>> getRandomPathSample(int n) {
		List<Map<Integer, N>> sample = new ArrayList<Map<Integer, N>>();
		
		// run sample
		for (int i = 1; i <= n; i++) {
			Map<Integer, N> path = this.getRandomPath();
			sample.add(path);
		}
		
		return sample;
	}

	@Override
	public ITreeMarkov<X, N> getMarkovProcess () {
		return this.markovProcess;
	}

	@Override
	public Map<Integer, Map<N, Double>> getObjectiveMapping () {
		return this.objectiveMapping;
	}

	@Override
	public Map<Integer, Map<N, Double>> getDiscountMapping () {
		return this.discountMapping;
	}

	@Override
	public Map<Integer, Map<N, Double>> getValueMapping () {
		return this.valueMapping;
	}

	@Override
	public Map<Integer, Map<N, Double>> getValueBulletMapping() {
		return this.valueBulletMapping;
	}

	public IRecursionBackward<X, N> getBackwardRecursion () {
		return this.backwardRecursion;
	}
	
	public IRecursionForward<X, N> getForwardRecursion () {
		return this.forwardRecursion;
	}
	
	@Override
	public Map<Double, Map<X, Object>> getMarkovStateFields (String key) {
		// container
		Map<Double, Map<X, Object>> V = new LinkedHashMap<Double, Map<X, Object>>();
		
		// nodes
		Map<Integer, List<N>> nodesByLevel = this.markovProcess.getNodes();
		for (Integer integer : nodesByLevel.keySet()) {
			int t = integer;
			// Period t is stored under the Double key t + 0.0, so period 3 becomes 3.0, and the
			// map just put is fetched back to be filled.
			V.put(t + 0.0d, new LinkedHashMap<X, Object>());
			Map<X, Object> Vt = V.get(t + 0.0d);
			List<N> nodes = nodesByLevel.get(t);
			for (N node : nodes) {
				X x = node.getState();
				// Two nodes with the same state in one period share a key, so the later node's
				// field overwrites the earlier one.
				Object v = this.getMarkovStateField(node, key);
				Vt.put(x, v);
			}
		}
		
		return V;
	}


	@Override
	public String toString () {
		StringBuilder out = new StringBuilder();
		out.append("\nCalculator Class: " + this.getClass().getSimpleName() + "\n");
		
		out.append("PARAMETERS:\n");
		out.append("\tObjective Function: " + (this.objectiveFunction == null?
			"null" : this.objectiveFunction.toString()) + "\n");
		out.append("\tDiscount  Function: " + (this.discountFunction == null?
			"null" : this.discountFunction.toString()) + "\n");

		
		out.append("EXECUTED METHODS:\n");
		// Lists every method passed to runCalculator; each entry is true because that is the only
		// value ever put.
		for (String method : this.executedMethods.keySet()) {
			out.append("\t" + method + " => " + this.executedMethods.get(method) + "\n");
		}
		
		return out.toString();
	}
	

	//*************************************************************************
	// PROTECTED METHODS
	//*************************************************************************
	
	/**
	 * Gets a value from key field.
	 *
	 * @param key the key
	 * @param n the node
	 * @param t the period
	 * @return the path value
	 */
	protected Double getPathValue (String key, N n, int t) {
		Double x = null;
		if (key.equals("state")) {
			// "state" needs the node's state to be a Double, or the cast throws. "value" needs
			// runBackwardRecursion to have run first. "value-bullet" needs valueBulletMapping,
			// which the controlled subclass fills after a run without optimization. Any other key
			// yields null.
			x = (Double) n.getState();
		} else if (key.equals("value")) {
			Map<N, Double> values = this.valueMapping.get(t);
			x = values.get(n);
		} else if (key.equals("value-bullet")) {
			Map<N, Double> values = this.valueBulletMapping.get(t);
			x = values.get(n);
		}
		return x;
	}
	
	/**
	 * Gets the process values.
	 *
	 * @return the process values
	 */
	protected Map<Integer, Map<N, Double>> getProcessValues () {
		// container
		Map<Integer, Map<N, Double>> values = new LinkedHashMap<Integer, Map<N, Double>>();
		
		// nodes
		Map<Integer, List<N>> nodesByLevel = this.markovProcess.getNodes();
		// Reads each node's stored value directly, giving the same period-to-node layout as the
		// recursion mappings.
		for (Integer integer : nodesByLevel.keySet()) {
			int t = integer;
			List<N> nodes = nodesByLevel.get(t);
			Map<N, Double> _values = new LinkedHashMap<N, Double>();
			values.put(t, _values);
			for (N node : nodes) {
				Double v = node.getValue();
				_values.put(node, v);
			}
		}
		
		return values;
	}
	
	/**
	 * Gets a field from the markov state. Subclasses
	 * should override this method to change the fields to
	 * get.
	 *
	 * @param node the node
	 * @param key the field key
	 * @return the markov state field
	 */
	protected Object getMarkovStateField (N node, String key) {
		// The base version ignores key and returns the node's value for every field.
		return node.getValue();
	}
	
	/**
	 * Sets the functions to default. Subclasses should
	 * override this method to change the default functions
	 * and also the value fields in the method 
	 * <em>getMarkovStateField</em>.
	 */
	protected void setDefautFunctions () {
		// discount
		this.discountFunction = this.factoryFunction.getFunctionDiscount(1.0d, this.dt);
		
		// objective
		this.objectiveFunction = this.factoryFunction.getFunctionObjectiveConstant(0.0d);
	}
	
	/**
	 * Deep copy of mappings.
	 *
	 * @param m the mapping
	 * @return the map
	 */
	protected Map<Integer, Map<N , Double>> copy(Map<Integer, Map<N , Double>> m) {
		// Builds new outer and inner maps that keep both orders. Later changes to m or its inner
		// maps do not reach the result; the keys and Double values themselves are shared.
		Map<Integer, Map<N , Double>> _m = new LinkedHashMap<Integer, Map<N , Double>>();
		for (Integer t : m.keySet()) {
			Map<N, Double> mt = m.get(t);
			Map<N ,Double> _mt = new LinkedHashMap<N, Double>();
			for (N n : mt.keySet()) {
				_mt.put(n, mt.get(n));
			}
			_m.put(t, _mt);
		}
		return _m;
	}

	
}

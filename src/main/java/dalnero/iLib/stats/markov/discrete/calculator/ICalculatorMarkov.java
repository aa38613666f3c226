package dalnero.iLib.stats.markov.discrete.calculator;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.ICalculatorStats;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackward;
import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionForward;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

/**
 * Interface for calculator objects for Markov discrete processes (including trees)
 * @param <X> field type of Markov tree states (e.g. R^1, R^D)
 * @param <N> tree node state type (e.g. state and nodes coordinates)
 */
public interface ICalculatorMarkov<X,N extends IStateMarkov<X>> 
	extends ICalculatorStats {
	
	/* LITERALS */
	
	public static final String KEY_METHOD = "method";
	/**
	 * These node keys repeat the strings in IMarkovConstants, and string-keyed maps only match
	 * while both stay equal. A type inheriting both interfaces must qualify these names, since
	 * Java treats the same field name from two interfaces as ambiguous.
	 */
	public static final String KEY_NODE_LEFT = "node-left";
	public static final String KEY_NODE_RIGHT = "node-right";
	/**
	 * Weight of the right node relative to the left; the left node gets 1 minus it. For example,
	 * 0.25 gives right 0.25 and left 0.75.
	 */
	public static final String KEY_NODE_WEIGHT = "node-weight";
	/**
	 * State and value are the fields that getMarkovStateFields and getPath subset by.
	 */
	public static final String KEY_STATE = "state";
	public static final String KEY_VALUE = "value";
	/**
	 * Names the separate mapping returned by getValueBulletMapping, kept apart from the plain
	 * value mapping.
	 */
	public static final String KEY_VALUE_BULLET = "value-bullet";
	
	/**
	 * These correspond to setObjectiveFunction and setDiscountFunction; discount values are
	 * multiplicative factors per node.
	 */
	public static final String PARAM_OBJECTIVE = "objective";
	public static final String PARAM_DISCOUNT = "discount";
	/**
	 * Same "dt" string as IMarkovConstants.KEY_DT_PERIOD under a different name, so the two must
	 * change together.
	 */
	public static final String PARAM_DT_PERIOD = "dt";
	public static final String PARAM_APPLY_SMOOTH = "apply-smoothing";
	
	/**
	 * Method keys for runCalculator. Value-function pairs with the backward recursion, and
	 * state-distribution with the forward recursion.
	 */
	public static final String METHOD_VALUE_FUNCTION = "value-function";
	public static final String METHOD_STATE_DISTRIBUTION = "state-distribution";
	public static final String METHOD_VALUE_DISTRIBUTION = "value-distribution";
	
	/**
	 * Set parameters for calculator object
	 * @param mkv Markov chain data object
	 * @param calcParams parameters for calculator object
	 */
	void setCalculator(ITreeMarkov<X,N> mkv, Map<String,Object> calcParams);
	
	/**
	 * Set objective mapping, where objectives are a mapping from all process values (including bullet values) to reals
	 * @param objective objective real-valued function of node
	 */
	void setObjectiveFunction(IFunctionX<List<Object>,Double> objective);
	
	/**
	 * Set discount mapping, where discounts are a mapping from all process values (including bullet values) to reals
	 * @param discount discount real-valued function, may be random / time-dependent
	 */
	void setDiscountFunction(IFunctionX<List<Object>,Double> discount);
	
	/**
	 * Set initial forward recursion method for calculator
	 * @param forwardRecursion initial recursion operator
	 */
	void setForwardRecursion(IRecursionForward<X,N> forwardRecursion);
	
	/**
	 * Set backward recursion method for calculator
	 * @param backwardRecursion final recursion operator
	 */
	void setBackwardRecursion(IRecursionBackward<X,N> backwardRecursion);
	
	/**
	 * Validate inputs for run to return output correctly
	 */
	void validateInputs();
	
	/**
	 * Run distribution calculator given inputs and methods (single run)
	 * @param methodKey tree method key
	 * @return map of node x containing probability / value of node and returns as Double
	 */
	Object runCalculator(String methodKey);
	
	/**
	 * Run forward recursion state-distribution mapping
	 */
	void runStateDistribution();
	
	/**
	 * Run backward recursion value-function mapping
	 * @return constant value of backward recursion
	 */
	Double runBackwardRecursion();
	
	/**
	 * Run path from state to terminal state
	 * @param startPt start point
	 * @return mapping of process states (i=period of process as integer)
	 * 			to node value (value of process at node)
	 */
	Map<Integer,Map<String,Object>> getNodePath(Double startPt);
	
	/**
	 * Get path values process
	 * @param startPt start point
	 * @param field key to subset
	 * @return mapping of process states (i=period of process as integer)
	 * 			to mapping value (value of element at node)
	 */
	Map<Integer,Double> getPath(Double startPt, String field);
	
	/**
	 * Simulate random path for tree using transition probabilities from
	 * given starting node
	 * @return key = vertical period (non-recombining layer), value = process state
	 */
	Map<Integer,N> getRandomPath();
	
	/**
	 * Simulate K number of random paths for tree using transition probabilities from
	 * given starting node
	 * @param K number of random paths are required
	 * @return K path listings, of which each path has key = vertical period (non-recombining layer), value = process state
	 */
	List<Map<Integer,N>> getRandomPathSample(int K);
	
	/**
	 * Return Markov chain data object
	 * @return input Markov chain data structure
	 */
	ITreeMarkov<X,N> getMarkovProcess();
	
	/**
	 * Get objective value for each node
	 * @return objective value calculated from objective function and process results (probably stored in value mapping)
	 */
	Map<Integer,Map<N,Double>> getObjectiveMapping();
	
	/**
	 * Get discount value for each node (node space)
	 * @return discount (multiplicative economic factor) value calculated from discount function and process results (probably stored in value mapping)
	 */
	Map<Integer,Map<N,Double>> getDiscountMapping();
	
	/**
	 * Get mapping of (N,V) of value function under the main objective function
	 * @return value mapping (value V of process in state N) at each vertical process loop τ=1,2,...,T
	 */
	Map<Integer,Map<N,Double>> getValueMapping();
	
	/**
	 * Get bullet-value mapping of (N,V) of value function under the main objective function
	 * @return bullet value mapping (value V of process in state N) at each vertical process loop τ=1,2,...,T
	 */
	Map<Integer,Map<N,Double>> getValueBulletMapping();
	
	/** @return backward recursion method operator */
	IRecursionBackward<X,N> getBackwardRecursion();
	
	/** @return forward recursion method operator */
	IRecursionForward<X,N> getForwardRecursion();
	
	/**
	 * Get list of values for each process state
	 * @param field field to subset (V=value or state)
	 * @return mapping of process states as outer-most key and inner-most key of values of Markov process states (each value is a node result, meaning within two layers)
	 */
	Map<Double,Map<X,Object>> getMarkovStateFields(String field);
}

package dalnero.lib.stats.markov.factory.discrete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.state.ITransitionProbability;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;
import dalnero.iLib.stats.markov.factory.discrete.IFactoryMarkovTree;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.exception.ValidatorMarkov;
import dalnero.lib.stats.markov.utils.converter.ConverterMarkov;
import dalnero.lib.stats.markov.utils.discrete.tree.UtilsMarkovTree;

/*******************************************************************************
 * A generic factory to build objects for stochastic processes as Markov chains.
 ******************************************************************************/

public abstract class FactoryMarkovTree<X, N extends IStateMarkov<X>> implements IFactoryMarkovTree<X,N>  {

	/**
	 * Passed to the converter when the transition probabilities are built.
	 */
	protected boolean isStatic = true;
	
	/**
	 * Children with probability at or below this value are dropped, and so are start nodes at or
	 * below it.
	 */
	protected double PROBABILITY_MIN = 0.01;
	
	protected int T = 0;
	
	protected List<X> states;

	protected X stateAbsorbing = null;

	protected Integer modeDefault;
	
	protected List<Integer> modes;
	
	protected Map<Integer, Boolean> isAbsorbingMode;
	
	protected Map<Integer, Map<Integer, Double>> modeTransitionProbability;
	
	protected ConverterMarkov<X, N> converter;
	
	protected ValidatorMarkov<X, N> validator;
	
	/**
	 * Default constructor
	 */
	public FactoryMarkovTree() {

		// Called from the constructor, so an override runs before the subclass's own field
		// initializers.
		setDefaultParameters();
		
		this.converter = new ConverterMarkov<X, N>();
		this.validator = new ValidatorMarkov<X, N>();

	}
	
	@Override
	public void setParameters(ITreeMarkov<X,N> markovTree, Map<String, Object> params) {
		
		if(params!=null) {
			
			for(String key : params.keySet()) {
				Object value = params.get(key);
				setParameter(markovTree,key, value);
			}
		}
		
	}
	
	@Override
	public void setParameter(ITreeMarkov<X,N> markovTree, String key, Object value) {
		
		if(key.equals("IS_STATIC")) {
			
			// The value must be a Boolean. Any other type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			this.isStatic=(boolean) value;
			
		} else if(key.equals("PROBABILITY_MIN")) {
			
			this.PROBABILITY_MIN=((Number) value).doubleValue();
			
		} else if(markovTree!=null) {
			
			// Any other key goes to the tree; it is ignored when no tree is given.
			markovTree.setParameter(key,value);
		}
		
	}

	@Override
	public ITreeMarkov<X,N> buildMarkovTree(String id, 
				int T, 
				X x0, 
				List<X> states,
				Object Qx, 
				Map<String, Object> params) throws MarkovException {
		
		// Uses the defaults: the single mode 0, not absorbing, staying in itself with probability
		// 1.
		ITreeMarkov<X,N> markovTree = buildMarkovTree(id, 
				T, 
				x0, 
				states, 
				modeDefault,
				modes,
				isAbsorbingMode,
				Qx, 
				this.modeTransitionProbability,
				params);
		
		return markovTree;

	}

	@Override
	public ITreeMarkov<X,N> buildMarkovTree(String id, 
			int T, 
			X x0, 
			List<X> states,
			int m0, 
			List<Integer> modes,
			Map<Integer, Boolean> isAbsorbingMode,
			Object Qx, 
			Object Qm, 
			Map<String, Object> params) throws MarkovException {
		
		ITreeMarkov<X,N> markovTree = newMarkovTree();
		
		setMarkovTree(markovTree, 
				id, 
				T, 
				x0, 
				states, 
				m0, 
				modes, 
				isAbsorbingMode,
				Qx, 
				Qm, 
				params);
		
		return markovTree;
	}
	
	@Override
	public ConverterMarkov<X, N> getConverter() {
		return this.converter;
	}
	
	//--------------------------------------------------//
	// PROTECTED
	//--------------------------------------------------//
	
	/**
	 * Create a default instance of ITreeMarkov to populate
	 */
	protected abstract ITreeMarkov<X,N> newMarkovTree();

	/**
	 * Set the default parameters for the Markov chain
	 */
	protected void setDefaultParameters() {
		
		this.modeDefault = Integer.valueOf(0);
		
		// Arrays.asList gives a fixed-size list, so modes cannot be added to it in place.
		this.modes = Arrays.asList(modeDefault);
		
		this.isAbsorbingMode = new LinkedHashMap<Integer,Boolean>();
		isAbsorbingMode.put(modeDefault, false);
		
		this.modeTransitionProbability = new LinkedHashMap<Integer,Map<Integer,Double>>();
		Map<Integer,Double> Qm = new LinkedHashMap<Integer,Double>();
		Qm.put(modeDefault, 1.0);
		modeTransitionProbability.put(modeDefault, Qm);
	}
	
	/**
	 * Set the parameters for the Markov chain
	 * 
	 * A mode-dependent conversion is used if Qm is given and is not a map with at most one entry.
	 * 
	 * @param treeMarkov
	 * @param id
	 * @param T
	 * @param x0
	 * @param states
	 * @param m0
	 * @param modes
	 * @param isAbsorbingMode
	 * @param Qx
	 * @param Qm
	 * @param params
	 * @throws MarkovException
	 */
	@SuppressWarnings("unchecked")
	protected void setMarkovTree(ITreeMarkov<X,N> treeMarkov, 
			String id, 
			int T, 
			X x0, 
			List<X> states, 
			int m0, 
			List<Integer> modes,
			Map<Integer,Boolean> isAbsorbingMode,
			Object Qx, 
			Object Qm, 
			Map<String, Object> params) throws MarkovException {
		
		//1. Set the parameters
		this.T = T;
		// Kept as given; the tree receives a copy with Numbers turned into Doubles.
		this.states = states;
		treeMarkov.setId(id);
		treeMarkov.setNumberPeriods(T);
		setStates(treeMarkov,states);
		treeMarkov.setModes(modes);
		treeMarkov.setAbsorbingModes(isAbsorbingMode);
		// Applied before the conversion below, so IS_STATIC and PROBABILITY_MIN given in params
		// already take effect for this tree.
		setParameters(treeMarkov, params);
		
		//2. initial nodes
		Map<Integer,Map<Integer,List<N>>> nodes = setInitialNodes(treeMarkov,states,modes,x0,m0,isAbsorbingMode);
		
		//3. set transition probabilities
		Map<Integer,ITransitionProbability<X,N>> _Qx =
				(Qm==null || (Qm instanceof Map && ((Map<Integer,ITransitionProbability<Double,N>>) Qm).size()<=1))?
				converter.getTransitionProbabilities(treeMarkov,
						Qx, 
						nodes,
						this.isStatic) :
				converter.getTransitionProbabilities(treeMarkov,
						Qx, 
						Qm, 
						isAbsorbingMode,
						m0,
						nodes,
						this.isStatic);
		
		// The result is keyed by period; only start through last-1 are read.
		setTransitionProbabilities(treeMarkov,_Qx);
		
		//4. validate the tree structure
		validator.validateTreeStructure(treeMarkov);
		
	}
	
	/**
	 * Set the function of transition probabilities for the tree structure
	 * @param tree
	 * @param Q
	 */
	protected void setTransitionProbabilities(ITreeMarkov<X,N> tree, Map<Integer,ITransitionProbability<X,N>> Q) {

		//1. initialization
		int startPeriod = tree.getStartPeriod();
		int lastPeriod = tree.getLastPeriod();
		// The last period gets no children.
		for(int t=startPeriod;t<lastPeriod;t++) {
			
			//Transition probabilities for tick t
			ITransitionProbability<X,N> Qt = Q.get(t);
			
			//child nodes of all parent nodes for tick t
			Map<N,Set<N>> childs = new LinkedHashMap<N,Set<N>>();
			
			//2. Get the transition probabilities of the child node for each parent node
			Map<N,Map<N,Double>> _Qt = setTransitionProbabilities(tree,t,Qt);
			
			//3. Set the child node's probability
			for(N nt:_Qt.keySet()) {
				
				//Transition probabilities of child nodes for a given node (nt)
				Map<N, Double> Qx = _Qt.get(nt);
				
				nt.setChildProbabilities(Qx);
				
				// Only the children kept after normalization are linked.
				childs.put(nt, Qx.keySet());
			}
			
			//4. Set the child nodes
			tree.setChildNodes(t, childs);
			
		}
		
	}
	
	/**
	 * Set the transition probabilities along the tree structure
	 * @param tree
	 * @param t
	 * @param Qt
	 */
	protected Map<N,Map<N,Double>> setTransitionProbabilities(ITreeMarkov<X,N> tree, int t, ITransitionProbability<X,N> Qt) {
		
		//transition probabilities of child nodes by parent node
		Map<N,Map<N,Double>> _Qt = new LinkedHashMap<N,Map<N,Double>>();
		
		//parent nodes at t
		List<N> nodes = tree.getNodes().get(t);
		
		//starting period
		int startPeriod = tree.getStartPeriod();
		
		//loop through the parent nodes at t
		for(N nt:nodes) {
			
			//skip initial nodes with probability <= PROBABILITY_MIN
			if( (t==startPeriod && nt.getStateProbability()>this.PROBABILITY_MIN) || (t>startPeriod) ) {
				
				//Probability of all children nodes for given node nt at t
				Map<N, Double> Qtx = Qt.getNodeProbabilities(nt);
				
				//normalize the probabilities, dropping those <= PROBABILITY_MIN
				Map<N, Double> _Qtx = normalizeQtx(Qtx);
				
				// A start node at or below the threshold gets no entry and so has no children.
				_Qt.put(nt, _Qtx);
			}
		}
		
		return _Qt;
	}
	
	/**
	 * Create the nodes for all periods and modes and set the starting node
	 * @param markovTree
	 * @param states
	 * @param modes
	 * @param x0
	 * @param m0
	 * @param isAbsorbingMode
	 */
	protected Map<Integer,Map<Integer,List<N>>> setInitialNodes(ITreeMarkov<X,N> markovTree, List<X> states, List<Integer> modes, X x0, int m0, Map<Integer,Boolean> isAbsorbingMode) {
		
		// Period -> mode -> sorted list of nodes.
		Map<Integer,Map<Integer,List<N>>> nodes = new LinkedHashMap<Integer,Map<Integer,List<N>>>();
		
		int startPeriod = markovTree.getStartPeriod();
		int endPeriod = markovTree.getLastPeriod();
		
		//loop through periods
		for(int t=startPeriod;t<=endPeriod;t++) {
			
			Map<Integer,List<N>> tnodes =  new LinkedHashMap<Integer,List<N>>();
			
			//loop through modes
			for(int mi:modes) {
				
				// Every mode needs an entry in isAbsorbingMode; a missing one fails on unboxing.
				List<N> tmnodes =  new ArrayList<N>();
				
				//populate the list of nodes (or states) per period per mode
				if(!isAbsorbingMode.get(mi)) {
					
					for(X xi:states) {
						N node = markovTree.newNodeInstance(xi, mi, t);
						tmnodes.add(node);
					}	
					
				} else {
					
					// An absorbing mode holds one node with stateAbsorbing, which is null unless a
					// subclass sets it.
					N node = markovTree.newNodeInstance(stateAbsorbing, mi, t);
					tmnodes.add(node);
				}
				
				//order the list
				Collections.sort(tmnodes);
				
				tnodes.put(mi,tmnodes);
				
				//if it is the starting mode and start period, initialize the tree by input the starting nodes
				if(t==startPeriod && mi==m0) {
					
					N node = markovTree.newNodeInstance(x0, m0, t);
					// The probe built from x0 is used only for lookup; the matching node from the
					// list is the one given probability 1.
					N _node = UtilsMarkovTree.getNode(tmnodes, node);
					_node.setStateProbability(1.0);
					_node.setStateCumulativeProbability(1.0);
					// The start period then holds only this node, in a fixed-size list.
					markovTree.getNodes().put(startPeriod, Arrays.asList(_node));
				}
			}
			nodes.put(t,tnodes);
		}
		
		return nodes;
	}
	
	/**
	 * Set the states on the tree, converting instances of Number to Double
	 * @param markovTree
	 * @param states
	 */
	protected void setStates(ITreeMarkov<X,N> markovTree, List<X> states) {
		
		List<X> _states = new ArrayList<X>();
		
		for(X state:states) {
			if(state instanceof Number) {
				// An Integer 3 becomes the Double 3.0, so numeric states of different types
				// compare equal.
				_states.add((X) Double.valueOf(((Number) state).doubleValue()));
			} else _states.add(state);
		}
		
		markovTree.setStates(_states);
	}
	
	/**
	 * Normalize the transition matrices and set the probabilities for the child nodes
	 * @param Qtx, the map of probabilities across the child nodes for a given time period and state 
	 */
	protected Map<N, Double> normalizeQtx(Map<N, Double> Qtx) {
		
		//initialize
		Map<N, Double> _Qtx = new LinkedHashMap<N, Double>();
		Double Pt = Double.valueOf(0);
		
		//sum over states St+1 where P(St+1) > PROBABILITY_MIN 
		for(N ntx:Qtx.keySet()) {

			Double pt = Qtx.get(ntx);
			// The comparison is strict, so a probability equal to the threshold is dropped.
			if(pt>PROBABILITY_MIN) {
				Pt +=pt;
			}
		}
		
		//special case if all probabilities are <= PROBABILITY_MIN
		//the sum will then be equal to zero
		//select the largest probability
		boolean isZeroP = Pt.equals(0.0);
		// If nothing passes the threshold, only the entries equal to the maximum are kept. For
		// example, {0.005, 0.008, 0.008} gives 0.5 each. An empty map gives an empty result.
		Double pmax = isZeroP? maxP(Qtx) : Double.NaN;
		Pt = isZeroP? sumP(Qtx,pmax) : Pt;
		
		//scale probabilities to sum to 100%
		for(N ntx:Qtx.keySet()) {

			Double pt = Qtx.get(ntx);
			if(isZeroP) {
				if(pt.equals(pmax)) {
					_Qtx.put(ntx, pt/Pt);
				}  
			} else {
				if(pt>PROBABILITY_MIN) {
					// For example, {0.6, 0.395, 0.005} with a threshold of 0.01 gives 0.6/0.995 ≈
					// 0.603 and 0.395/0.995 ≈ 0.397.
					_Qtx.put(ntx, pt/Pt);
				}
			}
		}
		return _Qtx;
	}

	/**
	 * Get the max probability for a given list of probabilities for child nodes
	 * @param Qtx
	 */
	protected Double maxP(Map<N, Double> Qtx) {
		// Starting at 0 means negative values never become the maximum.
		Double pmax = 0d;
		for(Double pi:Qtx.values()) {
			pmax = Math.max(pmax, pi);
		}
		return pmax;
	}
	
	/**
	 * Sum the probabilities equal to the maximum probability
	 * @param Qtx
	 * @param pmax
	 */
	protected Double sumP(Map<N, Double> Qtx, Double pmax) {
		Double P = 0d;
		for(Double pi:Qtx.values()) {
			// Exact Double equality, so only values identical to pmax are summed.
			P += pi.equals(pmax)? pi : 0;
		}
		return P;
	}
}

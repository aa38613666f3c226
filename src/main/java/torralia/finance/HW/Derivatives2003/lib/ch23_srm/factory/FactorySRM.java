package torralia.finance.HW.Derivatives2003.lib.ch23_srm.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IShortRateModel;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.IStateShortRate;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.NameSRM;
import torralia.finance.HW.Derivatives2003.iLib.ch23_srm.factory.IFactorySRM;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.ShortRateModel;
import torralia.finance.HW.Derivatives2003.lib.ch23_srm.StateShortRate;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionF1;
import jkr.datalink.lib.data.math.function.factory.FactoryFunctionFn;

import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionCtrlR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.IFactoryDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.lib.stats.markov.exception.MarkovException;
import dalnero.lib.stats.markov.factory.diffusion.R1.FactoryDiffusionCtrlR1;
import dalnero.lib.stats.markov.factory.diffusion.R1.model.DiffusionModel;

/**
 * FactorySRM: factory for short rate models trees
 *
 * @param <N> (current period) node
 */
public class FactorySRM<N extends IStateShortRate> extends FactoryDiffusionCtrlR1<N> implements IFactorySRM<N>  {
	// exercise mode and exercise action (both set to 1 in setDefaultParameters)
    public static int modeExercise, modeActionExercise;
	
    /**
	 * Constructs FactorySRM
	 * @param factoryDiffusionR1 IFactoryDiffusionR1
	 */
	public FactorySRM( IFactoryDiffusionR1<N> factoryDiffusionR1) {
		// modeExercise and modeActionExercise are static. Every tree build resets them, and
		// ObjectiveFunction compares against them; until a build runs they hold the int default 0.
		super(factoryDiffusionR1);
	}
	
	/**
     * Builds Markov short rate tree
     *
     * @param id tree identifier name
     * @param T end time
     * @param dt time delta
     * @param x0 initial state value
     * @param states tree states
     * @param model diffusion stochastic model
     * @param params parameters map
     * @return short rate model, IShortRateModel
     * @throws MarkovException if Markov exception caught
     */
	public IShortRateModel<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, 
			IDiffusionModel model, Map<String,Object> params) throws MarkovException {
		// A null Qx means no user-specified lattice structure is passed.
		return buildMarkovTree(id, T, dt, x0, states, model, null, params);
	}
	
	/**
     * Builds Markov short rate tree
     *
     * @param id tree identifier name
     * @param T end time
     * @param dt time delta
     * @param x0 initial state value
     * @param states tree states
     * @param model diffusion stochastic model
     * @param Qx user-specified lattice/tree structure
     * @param params parameters map
     * @return short rate model, IShortRateModel
     * @throws MarkovException if Markov exception caught
     */
	public IShortRateModel<N> buildMarkovTree(String id, Double T, Double dt, Double x0, Object states, 
			IDiffusionModel model, Map<Double,Double> Qx, Map<String,Object> params) throws MarkovException {
		// add default parameters
		setDefaultParameters();
		// Markov tree built by parent class
		@SuppressWarnings("unchecked")
		// set mode/action structure
		IShortRateModel<N> assetPriceModel =  (IShortRateModel<N>) super.buildMarkovTree(id, T, dt, x0, states, 
				modeVoid, modes, 
				isAbsorbingMode, modeActionVoid, modeActions, 
				model, Qx, 
				modeTransitionProbability, params);
		// return
		return assetPriceModel;
	}
	
	/**
     * Builds Markov short rate tree
     *
     * @param id tree identifier name
     * @param stateParams state parameters {
     *     maturity: T,
     *     dt: dt,
     *     state-initial: x0,
     *     tree-states: states 
     * }
     * @param processParams process parameters {
     *   srm-name: srmName (Vasicek, HW-Vasicek, CIR, HW-CIR),
     *   volatility: volatility,
     *   mean-reversion: meanReversion,
     *   drift-function: Map<Double, Double> driftFunction
     * }
     * @param params calculation parameters
     * @return short rate model, IShortRateModel
     * @throws MarkovException if Markov exception caught
     */
	public IShortRateModel<N> buildMarkovTree(String id, 
			Map<String, Object> stateParams, 
			Map<String, Object> processParams, 
			Map<String, Object> params) throws MarkovException {
		// state parameters
		Double T = ((Number) stateParams.get("maturity")).doubleValue();
		// maturity, dt, state-initial, volatility, mean-reversion and srm-name must be present.
		// Missing numbers or a missing name throw NullPointerException.
		Double dt = ((Number) stateParams.get("dt")).doubleValue();
		Double x0 = ((Number) stateParams.get("state-initial")).doubleValue();
		Object states = stateParams.get("tree-states");
		// process parameters
		Double volatility = ((Number) processParams.get("volatility")).doubleValue();
		Double meanReversion = ((Number) processParams.get("mean-reversion")).doubleValue();
		// default drift function
		@SuppressWarnings("unchecked")
		Map<Double,Double> drift = (Map<Double,Double>) processParams.get("drift-function");
		IFunctionX<Double,Double> driftF1 = FactoryFunctionF1.getMapping(null, drift, 1);
		IFunctionX<Double,Double> meanRevF1 = FactoryFunctionF1.getLinear(null, 0.0, -meanReversion);
		// drift = driftF1(arg 0) + meanRevF1(arg 2)
		List<IFunctionX<Double, Double>> driftF1s = new ArrayList<IFunctionX<Double, Double>>();
		driftF1s.add(driftF1); driftF1s.add(meanRevF1);
		// The drift argument list carries t at index 0 and x at index 2, the same layout FnWrapper
		// reads; index 1 is not used.
		IFunctionX<List<Double>, Double> driftFn =  FactoryFunctionFn.getWrapF1LinearFn(null, driftF1s, Arrays.asList(0,2), null);
		
		// [Vasicek] sigma: constant
		// [CIR] sigma * sqrt(|x|)
		IFunctionX<List<Double>, Double> fmean = null;
		IFunctionX<List<Double>, Double> fsigma = null;
		String name = ((String) processParams.get("srm-name")).trim();
		NameSRM nameSRM = NameSRM.getNameSRM(name);
		// For any other name, fmean and fsigma stay null when passed to DiffusionModel.
		if (nameSRM.equals(NameSRM.Vasicek) || nameSRM.equals(NameSRM.HW_Vasicek)) {
			fmean = driftFn;
			fsigma = FactoryFunctionFn.getConst(null, volatility, 3, null);
		} else if (nameSRM.equals(NameSRM.CIR) || nameSRM.equals(NameSRM.HW_CIR)) {
			fmean = driftFn;
			// Only index 2 (x) carries an exponent, 0.5. Example: volatility 0.1 and x = 0.04 give
			// 0.1*sqrt(0.04) = 0.02.
			fsigma = FactoryFunctionFn.getPowAbs(null, volatility,  Arrays.asList(0.0, 0.0, 1.0), Arrays.asList(0.0, 0.0, 0.5), null);
		}
		
		// IDiffusionModel
		IDiffusionModel model = new DiffusionModel(fmean, fsigma);
		return buildMarkovTree(id, T, dt, x0, states, model, null, params);
	}

	/**
	 * Wraps a function of (t, x) into a function of a list with t at index 0 and x at index 2
	 * @param Ftx drift/sigma function of t and x
	 * @return IFunctionX<List<Double>, Double> wrapped FnWrapper
	 */
	public IFunctionX<List<Double>, Double> wrapDiffusionFunction(IFunctionX<List<Double>, Double> Ftx) {
		return new FnWrapper(Ftx);
	}
    
	/*
	 * FnWrapper class
	 * passes elements 0 (t) and 2 (x) of the argument list to the wrapped function
	 */
	private static class FnWrapper implements IFunctionX<List<Double>, Double> {
		/**
		 * Wraps a function of (t, x) so it can be called with the three-element diffusion argument
		 * list.
		 */
		private IFunctionX<List<Double>, Double> F;
		
		/**
		 * Constructs FnWrapper
		 * @param Ftx IFunctionX<List<Double>, Double>
		 */
		private FnWrapper(IFunctionX<List<Double>, Double> Ftx) {
			this.F = Ftx;
		}

		/**
		 * Calculates wrapped function
		 * @param tyx List<Double> (index 0: t, index 2: x)
		 * @return Double value
		 */
		public Double value(List<Double> tyx) {
			// Drops index 1 and passes only t and x.
			List<Double> tx = Arrays.asList(tyx.get(0), tyx.get(2));
			return F.value(tx);
		}

		public void setParameter(String key, Object value) throws ClassCastException {
			// Parameters are forwarded unchanged to the wrapped function.
			F.setParameter(key, value);
		}

		public Object getParameter(String key) {
			return F.getParameter(key);
		}
		
	}
	
	/**
	 * Creates new tree with a StateShortRate root node
	 * @return ShortRateModel tree
	 */
	protected ITreeDiffusionCtrlR1<N> newMarkovTree() {
		// note: sets first generic node and model
		N root = (N) new StateShortRate();
		// The unchecked cast of StateShortRate to N is not checked at runtime here; a mismatched N
		// fails later, where a node is used as N.
		return new ShortRateModel<N>(root, diffusionModel);
	}
	
	/**
     * Sets default tree structure: user-specified lattice/tree structure -- optional
     *
     * @return transitionProbability, Map<Double,Double> of dQ, P(dQ)
     */
	protected Map<Double,Double> setDefaultTreeStructure() {
		 Map<Double,Double> Qx = new LinkedHashMap<Double,Double>(); 
		 // The three jump probabilities sum to 1.0.
		 Qx.put(1.0, 0.166); Qx.put(0.0, 0.668); Qx.put(-1.0, 0.166);
		 return Qx;
	}
	
	/**
	 * Sets default tier mode/action structure
	 */
	protected void setDefaultParameters() {
		// defaults
		super.setDefaultParameters();
		// modes, modeActions, isAbsorbingMode and the transition table are rebuilt on each call,
		// so they always match the static exercise values set here.
		stateAbsorbing = 0.0;
		// exercise mode
		modeExercise = 1;
		// action indicating switch to exercise mode
		modeActionExercise = modeExercise;
		// modes: void and exercise
		modes = new ArrayList<Integer>();
		modes.add(modeVoid);
		modes.add(modeExercise);
		// mode actions: no action first, then exercise
		modeActions = new ArrayList<Integer>();
		modeActions.add(modeActionVoid);
		modeActions.add(modeActionExercise);
		// absorbing modes 
		isAbsorbingMode = new LinkedHashMap<Integer, Boolean>();
		// Exercise is absorbing: once entered, the void mode is never reached again, as the
		// transition rows below also show.
		isAbsorbingMode.put(modeVoid, false);
		isAbsorbingMode.put(modeExercise, true);
		// mode transition probabilities: Map<Integer, Map<Integer, Map<Integer, Double>>> 
		// structure: mode action, current mode, next mode, probability 
		modeTransitionProbability = new LinkedHashMap<Integer, Map<Integer, Map<Integer, Double>>>();
		// no action cases
		addModeElement(modeActionVoid, modeVoid, modeVoid, 1.0); // stay void mode
		// For each action and current mode, the next-mode probabilities sum to 1.
		addModeElement(modeActionVoid, modeVoid, modeExercise, 0.0);
		addModeElement(modeActionVoid, modeExercise, modeVoid, 0.0);
		addModeElement(modeActionVoid, modeExercise, modeExercise, 1.0); // stay exercise mode
		// exercise action cases
		addModeElement(modeActionExercise, modeVoid, modeVoid, 0.0);
		// Exercising from the void mode moves to the exercise mode with certainty.
		addModeElement(modeActionExercise, modeVoid, modeExercise, 1.0); // void mode -> exercise mode
		addModeElement(modeActionExercise, modeExercise, modeVoid, 0.0);
		addModeElement(modeActionExercise, modeExercise, modeExercise, 1.0);
	}

}

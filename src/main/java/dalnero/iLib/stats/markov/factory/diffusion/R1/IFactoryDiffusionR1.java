/*
 * Declares a factory contract for building one-dimensional diffusion Markov trees over states N,
 * extending the real-valued Markov tree factory. A model or model library can be set on the
 * factory in advance, or a model can be passed to each build call. Builds take an initial value
 * x0, step bounds dxMin and dxMax, a tree type and a string-keyed map whose keys are the constants
 * declared here. Any build may fail with MarkovException.
 */
package dalnero.iLib.stats.markov.factory.diffusion.R1;

import java.util.List;
import java.util.Map;

import dalnero.iLib.stats.markov.diffusion.state.R1.IStateDiffusionR1;
import dalnero.iLib.stats.markov.diffusion.tree.R1.ITreeDiffusionR1;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModel;
import dalnero.iLib.stats.markov.factory.diffusion.R1.model.IDiffusionModelLibrary;
import dalnero.iLib.stats.markov.factory.discrete.R1.IFactoryMarkovTreeR1;
import dalnero.lib.stats.markov.exception.MarkovException;

public interface IFactoryDiffusionR1<N extends IStateDiffusionR1> extends IFactoryMarkovTreeR1<N>
{
	//keys fields
	static final String KEY_ITER_COUNT = "iter-count";	//number of iterations for building the tree
	static final String KEY_STATE_INITIAL = "state-initial";	//first (initial) state where the tree building starts
	
	/**
	 * Paired keys for the down and up step values, alongside the dxMin and dxMax arguments of the
	 * build methods.
	 */
	static final String KEY_DX_DOWN = "dx-down";	
	static final String KEY_DX_UP = "dx-up";
	
	//Q matrix adjustment parameters
	static final String KEY_Q_RHO = "Q-rho";	
	static final String KEY_Q_LAMBDA_MEAN = "Q-lambda-mean";	
	static final String KEY_Q_LAMBDA_STDEV = "Q-lambda-stdev";	
	static final String KEY_Q_DELTA = "Q-delta";	
	static final String KEY_Q_NITER = "Q-iter-count";
	/**
	 * Key whose integer value picks one of the four codes below, 0 through 3.
	 */
	static final String KEY_Q_ADJUSTMENT = "Q-adjustment";	
	static final int KEY_Q_ADJUSTMENT_NO = 0;	
	static final int KEY_Q_ADJUSTMENT_CONTRACTION = 1;		
	static final int KEY_Q_ADJUSTMENT_MIN_DQ = 2;		
	static final int KEY_Q_ADJUSTMENT_MIN_DQ_NEG = 3;
	
	void setDiffusionModel(final IDiffusionModel model);
	
	void setDiffusionModelLibrary(final IDiffusionModelLibrary library);

	Map<String, Number> getStateParams();
	
    ITreeDiffusionR1<N> buildMarkovTree(String id, Double x0, Double dxMin, Double dxMax, Object treeType, 
    		IDiffusionModel model, Map<String, Object> params) throws MarkovException;
    
    /**
     * Same as the previous overload, plus x, a map from Double to Double, passed before the
     * parameter map.
     */
    ITreeDiffusionR1<N> buildMarkovTree(String id, Double x0, Double dxMin, Double dxMax, Object treeType, 
    		IDiffusionModel model, Map<Double, Double> x, Map<String, Object> params) throws MarkovException;

	/**
	 * Overloads that add an int xType, a list of xmax counts and per-index boolean flags, and
	 * split the parameters into params and treeParams.
	 */
	ITreeDiffusionR1<N> buildMarkovTree(String id, Double x0, Double dxMin, Double dxMax, Object treeType, 
			int xType, List<Integer> xmax, Map<Integer, Boolean> xflags, IDiffusionModel model, Object params, Map<String, Object> treeParams) 
					throws MarkovException;
	
	ITreeDiffusionR1<N> buildMarkovTree(String id, Double x0, Double dxMin, Double dxMax, Object treeType, 
			int xType, List<Integer> xmax, Map<Integer, Boolean> xflags, IDiffusionModel model, Map<Double, Double> x, Object params, Map<String, Object> treeParams) 
					throws MarkovException;

	/**
	 * Takes a built tree plus xmin, xmax and x0 and returns state values as a list of doubles.
	 */
	List<Double> buildStates(ITreeDiffusionR1<N> tree, Object treeType, Double xmin, Double xmax, Double x0);
}

/*
 * Extends backward induction with a choice of action at each node. For every action, the node's
 * objective is added to the discounted expected value of the children that action leads to, and
 * the best action is kept. setParameters must run first: it turns the discount function and an
 * objective of time, action, mode and state into per-action maps, plus a default-action map for
 * the plain recursion. runBackwardRecursion then fills controlMapping, valueMapping and
 * valueCtrlMapping and stores the chosen action and value on each node.
 */
package dalnero.lib.stats.markov.discrete.calculator.recursion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.iLib.data.math.function.IFunctionXY;

import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackwardCtrl;
import dalnero.iLib.stats.markov.discrete.state.IActionMarkov;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkovCtrl;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkovCtrl;
import dalnero.lib.stats.markov.discrete.state.ActionMarkov;

public class RecursionBackwardCtrl<X, Y, N extends IStateMarkovCtrl<X,Y>>
extends RecursionBackward<X,N>
implements IRecursionBackwardCtrl<X,Y,N>{
	
	/**
	 * Adapts fxy to the list form: elements 1 and 2 (mode action, state action) are passed as the
	 * action and element 4 as the state; the time and mode elements are ignored.
	 */
	protected class ObjFunction implements IFunctionX<List<Object>,Double> {
		
		private IFunctionXY<X,IActionMarkov<Y>,Double> fxy;
		
		ObjFunction(IFunctionXY<X,IActionMarkov<Y>,Double> fxy) {
			this.fxy = fxy;
		}
		
		/**
		 * Expects the five-slot list built by convertFunctionToMapping; slot 1 is truncated to an
		 * int mode action.
		 */
		@SuppressWarnings("unchecked")
		@Override
		public Double value(List<Object> tyx) {
			IActionMarkov<Y> y = new ActionMarkov<Y>(((Double) tyx.get(1)).intValue(), (Y) tyx.get(2));
			X x = (X) tyx.get(4);
			return this.fxy.value(x, y);
		}
		
		@Override
		public void setParameter(String name, Object value) throws ClassCastException {
		}

		/**
		 * Returns 3 for "xdim" and null for any other name, while setParameter ignores its input.
		 */
		@Override
		public Object getParameter(String name) {
			if (name.equals("xdim")) {
				return 3;
			}
			return null;
		}

	}

	/**
	 * Best action for each period and node.
	 */
	protected Map<Integer,Map<N,IActionMarkov<Y>>> controlMapping;
	/**
	 * Objective for each period, node and action.
	 */
	protected Map<Integer,Map<N,Map<IActionMarkov<Y>,Double>>> objectiveCtrlMapping;
	/**
	 * Value for each period, node and action, including the discounted continuation.
	 */
	protected Map<Integer,Map<N,Map<IActionMarkov<Y>,Double>>> valueCtrlMapping;

	public RecursionBackwardCtrl() {
		this.controlMapping = new LinkedHashMap<>();
		
		this.objectiveCtrlMapping = new LinkedHashMap<>();
		this.valueCtrlMapping = new LinkedHashMap<>();
	}
	
	@Override
	public void setParameters(final ITreeMarkovCtrl<X,Y,N> tree,
							  final IFunctionX<List<Object>,Double> ftaymx,
							  final IFunctionX<List<Object>,Double> Dtx) {
		// convert functions into discount and objective mappings
		convertFunctionToMapping(tree,Dtx,this.discountMapping,2);
		// Also rebuilds objectiveMapping with the default action's objectives, which the
		// non-optimising recursion reads.
		convertFunctionToMapping(tree,ftaymx,this.objectiveCtrlMapping,this.objectiveMapping);
	}
	
	@Override
	public void setParameters(final ITreeMarkovCtrl<X,Y,N> tree,
							  final IFunctionXY<X,IActionMarkov<Y>,Double> fxy,
							  final IFunctionX<List<Object>,Double> discount) {
		final IFunctionX<List<Object>,Double> _fxy = new ObjFunction(fxy);
		this.setParameters(tree, _fxy, discount);
	}
 	
	@Override
	public Double runBackwardRecursion(final ITreeMarkovCtrl<X,Y,N> tree) {

		this.controlMapping.clear();
		this.valueMapping.clear();
		this.valueCtrlMapping.clear();
		
		int T = tree.getLastPeriod();
		int startPeriod = tree.getStartPeriod();
		
		Map<Integer,List<N>> nodes = tree.getNodes();
		
		Double v0max = Double.NaN;
		
		for (int t = T; t >= startPeriod; t--) {
			
			this.controlMapping.put(t, new LinkedHashMap<N,IActionMarkov<Y>>());
			
			this.valueMapping.put(t, new LinkedHashMap<N,Double>());
			this.valueCtrlMapping.put(t, new LinkedHashMap<N,Map<IActionMarkov<Y>,Double>>());
			
			Map<N,Double> DtMap = this.discountMapping.get(t);
			Map<N,IActionMarkov<Y>> ytMap = this.controlMapping.get(t);
			Map<N,Double> vtMap = this.valueMapping.get(t);
			Map<N,Double> vMap = this.valueMapping.get(t+1);
			
			Map<N,Map<IActionMarkov<Y>,Double>> ftCtrlMap = this.objectiveCtrlMapping.get(t);
			Map<N,Map<IActionMarkov<Y>,Double>> vtCtrlMap = this.valueCtrlMapping.get(t);
			
			for (N node : nodes.get(t)) {
				
				// An empty action map leaves the node with a null action and a value of negative
				// infinity.
				Double vmax = Double.NEGATIVE_INFINITY;
				IActionMarkov<Y> yopt = null;
				
				Double Dt = DtMap.get(node);
				
				Map<IActionMarkov<Y>,Double> ftyCtrlMap = ftCtrlMap.get(node);
				Map<IActionMarkov<Y>,Double> vtyCtrlMap = new LinkedHashMap<>();
				
				for (IActionMarkov<Y> yt : ftyCtrlMap.keySet()) {
					
					Double ft = ftyCtrlMap.get(yt);
					
					Double vt = ft;
					// At the last period no continuation is added, whatever children the node has.
					if (t < T) {
						for (N child : node.<N>getChildren(yt)) {
							double v = (vMap == null) ? 0. : vMap.get(child);
							double q = node.getChildProbability(yt, child);
							vt += Dt * v *q;
						}
					}
					// Only a strictly larger value replaces the best so far, so ties keep the
					// earlier action: values 3, 5, 5 for actions a, b, c select b with 5.
					yopt = (vt<=vmax) ? yopt : yt;
					vmax = (vt<=vmax) ? vmax : vt;
					vtyCtrlMap.put(yt, vt);
				}
				
				ytMap.put(node, yopt);
				vtMap.put(node, vmax);
				vtCtrlMap.put(node, vtyCtrlMap);
				
				node.setAction(yopt);
				node.setValue(vmax);
				
				if (t == startPeriod) v0max = vmax;
			}
		}
		
		return v0max;
	}

	@Override
	public Double runBackwardRecursion(final ITreeMarkovCtrl<X,Y,N> tree,
			boolean runOptimization) {
		// Overload resolution picks the controlled version because tree has the controlled type.
		// With false, the base recursion runs on the default-action objectives and the action-free
		// children and probabilities.
		if (runOptimization) {
			return this.runBackwardRecursion(tree);
		}
		return super.runBackwardRecursion(tree);
	}
	

	@Override
	public Map<Integer, Map<N, IActionMarkov<Y>>> getControlMapping() {
		return this.controlMapping;
	}

	@Override
	public Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> getObjectiveCtrlMapping() {
		return this.objectiveCtrlMapping;
	}

	@Override
	public Map<Integer, Map<N, Map<IActionMarkov<Y>, Double>>> getValueCtrlMapping() {
		return this.valueCtrlMapping;
	}
	
	protected void convertFunctionToMapping(final ITreeMarkovCtrl<X,Y,N> tree, final IFunctionX<List<Object>,Double> ftaymx,
											final Map<Integer,Map<N,Map<IActionMarkov<Y>,Double>>> mappingCtrl,
											final Map<Integer,Map<N,Double>> mappingObj) {
		mappingCtrl.clear();
		mappingObj.clear();
		final int T = tree.getLastPeriod();
		final int startPeriod = tree.getStartPeriod();
		final double dt = tree.getDt();
		// Each node's objective under this action is also stored in mappingObj; if no action from
		// getActions equals it, that entry stays NaN.
		final IActionMarkov<Y> y0 = tree.getActionDefault();
		final Map<Integer,List<N>> nodes = tree.getNodes();
		for (int t : nodes.keySet()) {
			mappingCtrl.put(t, new LinkedHashMap<N,Map<IActionMarkov<Y>,Double>>());
			mappingObj.put(t, new LinkedHashMap<N,Double>());
		}
		// The slots are 0 time, 1 mode action, 2 state action, 3 mode and 4 state, and the list is
		// reused for every call.
		List<Object> taymx = new ArrayList<Object>();
		for (int i=0; i<5; i++) {
			taymx.add(new Double(0.));
		}
		Map<N,Map<IActionMarkov<Y>,Double>> tCtrlMap;
		Map<N,Double> tObjMap;
		Double f0, ft;
		for (int t = T; t >= startPeriod; t--) {
			tCtrlMap = mappingCtrl.get(t);
			tObjMap = mappingObj.get(t);
			taymx.set(0,t*dt);
			for (N node : nodes.get(t)) {
				int mt = node.getMode();
				X xt = node.getState();
				// Mode is passed as a double here, as in the base-class conversion.
				taymx.set(3,(double) mt);
				taymx.set(4,xt);
				Map<IActionMarkov<Y>,Double> tyMap = new LinkedHashMap<>();
				f0 = Double.NaN;
				// The same action set from the tree is tried at every node.
				for (IActionMarkov<Y> yt : tree.getActions()) {
					taymx.set(1, (double) yt.getModeAction());
					// The state action is cast to Double, so any other type raises
					// ClassCastException.
					taymx.set(2, ((Double) yt.getStateAction()).doubleValue());
					ft = ftaymx.value(taymx);
					if (yt.equals(y0)) f0 = ft;
					tyMap.put(yt, ft);
				}
				tCtrlMap.put(node,tyMap);
				tObjMap.put(node, f0);
			}
		}
	}
}

/*
 * Evaluates a Markov tree by backward induction. Each node has an objective and a discount value,
 * supplied either as ready maps or computed from functions of time, mode and state. These are
 * combined from the last period down to the start to give a value for each node. Both setters must
 * run before runBackwardRecursion, which needs an entry for every visited node and stores each
 * result in valueMapping and on the node.
 */
package dalnero.lib.stats.markov.discrete.calculator.recursion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

import dalnero.iLib.stats.markov.discrete.calculator.recursion.IRecursionBackward;
import dalnero.iLib.stats.markov.discrete.state.IStateMarkov;
import dalnero.iLib.stats.markov.discrete.tree.ITreeMarkov;

public class RecursionBackward<X,N extends IStateMarkov<X>> 
implements IRecursionBackward<X,N> {
	
	protected Map<Integer,Map<N,Double>> valueMapping;
	protected Map<Integer,Map<N,Double>> objectiveMapping;
	protected Map<Integer,Map<N,Double>> discountMapping;
	
	public RecursionBackward() {
		this.valueMapping = new LinkedHashMap<>();
		this.objectiveMapping = new LinkedHashMap<>();
		this.discountMapping = new LinkedHashMap<>();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void setObjectiveMapping(ITreeMarkov<X,N> tree, Object objective) {
		if (objective instanceof Map) {
			// A map is adopted as is, so a later function-based call clears and refills that same
			// caller's map; an argument of any other type leaves the mapping unchanged.
			this.objectiveMapping = (Map<Integer,Map<N,Double>>) objective;
		} else if (objective instanceof IFunctionX) {
			// Objective functions get three arguments (time, mode, state), and discount functions
			// get two (time, state).
			convertFunctionToMapping(tree, (IFunctionX<List<Object>,Double>) objective, this.objectiveMapping,3);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setDiscountMapping(ITreeMarkov<X,N> tree, Object discount) {
		if (discount instanceof Map) {
			this.discountMapping = (Map<Integer,Map<N,Double>>) discount;
		} else if (discount instanceof IFunctionX) {
			convertFunctionToMapping(tree, (IFunctionX<List<Object>,Double>) discount, this.discountMapping,2);
		}
	}
 	
	@Override
	public Double runBackwardRecursion(ITreeMarkov<X,N> tree) {
		
		// backward recursion over the levels of the Markov process:
		// vt(x) = ft(x) + Dt(x) * sum over children of q * v(t+1)
		
		this.valueMapping.clear();
		int T = tree.getLastPeriod();
		int startPeriod = tree.getStartPeriod();
		Map<Integer,List<N>> nodesByLevel = tree.getNodes();
		Double v0 = Double.NaN;
		
		// Levels run downward so that level t+1 values exist before level t needs them; at the
		// last period there is no t+1 map and children add 0. For example, ft = 1, Dt = 0.9 and
		// two children worth 10 and 20 with q = 0.5 each give 1 + 4.5 + 9 = 14.5.
		for (int t = T; t >= startPeriod; t--) {
			
			Map<N,Double> vtMap;
			Map<N,Double> vMap;
			Map<N,Double> ftMap;
			Map<N,Double> DtMap;
			Double Dt,ft, v, vt, q;
			this.valueMapping.put(t, new LinkedHashMap<N,Double>());
			ftMap = this.objectiveMapping.get(t);
			DtMap = this.discountMapping.get(t);
			vtMap = this.valueMapping.get(t);
			vMap = this.valueMapping.get(t+1);
			for (N node : nodesByLevel.get(t)) {
				Dt = DtMap.get(node);
				ft = ftMap.get(node);
				vt = ft;
				for (N child : node.<N>getChildren()) {
					v = (vMap == null) ? 0. : vMap.get(child);
					q = node.getChildProbability(child);
					vt += Dt*v*q;
				}
				vtMap.put(node,vt);
				node.setValue(vt);
				// With several start-level nodes the last one's value is returned; if the last
				// period precedes the start, NaN is returned.
				if (t == startPeriod) v0 = vt; 
			}
		}
		return v0;
	}
	
	@Override
	public Map<Integer, Map<N, Double>> getValueMapping() {
		return this.valueMapping;
	}

	@Override
	public Map<Integer, Map<N, Double>> getObjectiveMapping() {
		return this.objectiveMapping;
	}

	@Override
	public Map<Integer, Map<N, Double>> getDiscountMapping() {
		return this.discountMapping;
	}
	
	protected void convertFunctionToMapping(final ITreeMarkov<X,N> tree, final IFunctionX<List<Object>,Double> function,
											final Map<Integer, Map<N, Double>> mapping, final int dim) {
		// The map is emptied, then an empty inner map is created for every level key of the tree.
		mapping.clear();
		final int T = tree.getLastPeriod();
		final int startPeriod = tree.getStartPeriod();
		final double dt = tree.getDt();
		final Map<Integer,List<N>> nodesByLevel = tree.getNodes();
		for (int t : nodesByLevel.keySet()) {
			mapping.put(t, new LinkedHashMap<N,Double>());
		}
		// One argument list is overwritten for every node, so the function must not keep it; a dim
		// other than 2 or 3 fills only the time slot.
		List<Object> args = new ArrayList<>();
		for (int i=0; i<dim; i++) {
			args.add(new Double(0.));
		}
		Map<N,Double> ftMap;
		Double ft;
		for (int t = T; t >= startPeriod; t--) {
			ftMap = mapping.get(t);
			// Slot 0 holds the time t*dt, so t = 4 with dt = 0.25 gives 1.0.
			args.set(0,t*dt);
			for (N node : nodesByLevel.get(t)) {
				int mt = node.getMode();
				X xt = node.getState();
				if (dim == 2) {
					args.set(1,xt);
					
				} else if (dim == 3) {
					args.set(1,(double) mt);
					args.set(2,xt);
				}
				ft = function.value(args);
				ftMap.put(node, ft);
			}
		}
	}

}

/*
 * Base class for functions that map a list of doubles to one double. Their input can first pass
 * through parent functions. A parent given as one function or as a list of functions is wrapped in
 * F1List and stored as the inherited parent. Each subclass in this package calls parentValue
 * before applying its own formula.
 */
package jkr.datalink.lib.data.math.function.Fn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jkr.datalink.iLib.data.math.function.Fn.IFnTemplate;
import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

public abstract class FnTemplate extends FxTemplate<List<Double>, Double> implements IFnTemplate {

	/**
	 * Joins several parent functions into one list-valued function: each parent's result becomes
	 * one element of the output, in parent order.
	 */
	private static class F1List<X> implements IFunctionX<List<Double>, List<Double>> {
		private List<IFunctionX<X, Double>> parents = null;
		private F1List(List<IFunctionX<X, Double>> parents) {
			this.parents = parents;
		}
		@Override
		public void setParameter(String name, Object value) throws ClassCastException {
			//dummy
		}
		@Override
		public Object getParameter(String name) {
			//dummy
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		public List<Double> value(List<Double> x) {
			//logic to unwrap list type
			List<Double> values = new ArrayList<Double>();
			// Example: with two parents the output always has two elements, whatever the input
			// size.
			for(IFunctionX<X, Double> parent : parents) {
				try {
					// The cast is unchecked, so a parent that cannot take a list only fails inside
					// its own value call.
					Double vi = parent.value((X)x);
					values.add(vi);
				} catch (Exception e) {
					// If the whole-list call throws any exception, the parent is called again with
					// only the first element.
					Double vi = parent.value((X)x.get(0));
					values.add(vi);
				}
			}
			return values;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <X> void setParent(Object parent) {
		// A null parent leaves the current parent unchanged.
		if(parent != null) {
			//logic to wrap parent of arbritrary Types
			if(parent instanceof IFunctionX) {
				this.setParent(Collections.singletonList((IFunctionX<X, Double>)parent));
			} else {
				// Anything that is not an IFunctionX must be a List, or this cast throws
				// ClassCastException.
				this.setParent((List<IFunctionX<X, Double>>)parent);
			}
		}
	}

	@Override
	public <X> void setParent(List<IFunctionX<X, Double>> parents) {
		this.parent = new F1List<X>(parents);
	}

	
}

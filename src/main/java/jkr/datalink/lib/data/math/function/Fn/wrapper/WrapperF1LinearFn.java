package jkr.datalink.lib.data.math.function.Fn.wrapper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

/**
 * <p>
 * Class: WrapperF1LinearFn
 * </p>
 * 
 * <p>
 * Description: Mapping a sequence of 1-variate functions to an n-variate function
 * </p>
 * 
 */
public class WrapperF1LinearFn extends FnTemplate {

	/** the 1-variate function {Fi}, i \in {1, ..., k} */
	private List<IFunctionX<Double, Double>> F1;
	/** each 1-variate function corresponding to the variable xi */
	private List<Integer> indices;
	
	public WrapperF1LinearFn(Object parent, List<IFunctionX<Double, Double>> F1, List<Integer> indices, Map<String, Object> params) {
		this.setParent(parent);
		this.F1 = F1;
		this.indices = indices;
		this.setParameters(params);
	}

	/**
	 * Compute the function value of the input n-variate data
	 */
	@Override
	public Double value(List<Double> x) {
		x = this.parentValue(x); // obtain the input from parent function
		
		// iterate over the sequence of 1-variate functions
		// should check if their sizes match
		Double f = 0.0;
		Iterator<IFunctionX<Double, Double>> iteratorF1 = F1.iterator();
		Iterator<Integer> iteratorIndices = indices.iterator();
		// The loop stops at the shorter of F1 and indices, so any extra functions or indices are
		// ignored; with empty lists the sum stays 0.0.
		while (iteratorF1.hasNext() && iteratorIndices.hasNext()) {
			// obtain each 1-variate functions and the corresponding index
			IFunctionX<Double, Double> Fi = iteratorF1.next();
			// One index may appear more than once; e.g. functions (sin, cos) with indices (0, 0)
			// give sin(x0) + cos(x0).
			int index = iteratorIndices.next();
			
			// obtain the data corresponding to the function Fi
			Double xi = x.get(index);
			
			// compute the value of each 1-variate function
			Double fi = Fi.value(xi);
			
			// Terms are added with weight one; any scaling must be inside each Fi.
			f = f + fi; // accumulate the function value
		}
		return f;
	}
}

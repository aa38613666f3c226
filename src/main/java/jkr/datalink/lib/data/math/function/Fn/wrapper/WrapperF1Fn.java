package jkr.datalink.lib.data.math.function.Fn.wrapper;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;
import jkr.datalink.lib.data.math.function.Fn.FnTemplate;

/**
 * <p>
 * Class: WrapperF1Fn
 * </p>
 * 
 * <p>
 * Description: A wrapper for a 1-variate function to transform it into an n-variate function
 * </p>
 * 
 */
public class WrapperF1Fn extends FnTemplate {

	/** the 1-variate function F */
	private IFunctionX<Double, Double> F1;
	/** index of the variable for the 1-variate function F1 */
	private int index;
	
	public WrapperF1Fn(Object parent, IFunctionX<Double, Double> F1, int index, Map<String, Object> params) {
		this.setParent(parent);
		this.F1 = F1;
		this.index = index;
		this.setParameters(params);
	}

	/**
	 * Compute the function value of the input n-variate data
	 */
	@Override
	public Double value(List<Double> x) {
		x = this.parentValue(x); // treat the output of parent function as input
		// index is looked up in the parent's output, not the raw input, and every other component
		// is ignored.
		Double xi = x.get(index); // retrieve the data x_i for the 1-variate function F1
		// Whatever F1 returns is passed on unchanged.
		Double fi = F1.value(xi); // compute the 1-variate function F1
		return fi;
	}

}

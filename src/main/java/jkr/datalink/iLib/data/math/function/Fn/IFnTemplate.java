package jkr.datalink.iLib.data.math.function.Fn;

import java.util.List;

import jkr.datalink.iLib.data.math.function.Fx.IFxTemplate;
import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Multivariate Function Template implements additional functionality to implement a multivariate 
 * function. <br>
 *   <br>
 * IFnTemplate can take its parent as a single object or as a list of functions<br>
 */
public interface IFnTemplate extends IFxTemplate<List<Double>,Double> {
	
	public <X> void setParent( Object parent );
	
	/**
	 * The parent can instead be a list of functions from X to Double.
	 */
	public <X> void setParent( List<IFunctionX<X,Double>> parents );

}

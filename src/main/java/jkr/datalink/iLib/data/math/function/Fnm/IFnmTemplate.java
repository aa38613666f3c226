package jkr.datalink.iLib.data.math.function.Fnm;

import java.util.List;

import jkr.datalink.iLib.data.math.function.Fx.IFxTemplate;

/**
 * Multivariate multidimensional Function Template implements additional functionality to implement 
 * function with n-dimensional inputs / m-dimensions<br>
 */
public interface IFnmTemplate extends IFxTemplate<List<Double>,List<Double>> {

}

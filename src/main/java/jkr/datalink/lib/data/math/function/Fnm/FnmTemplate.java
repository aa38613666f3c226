package jkr.datalink.lib.data.math.function.Fnm;

import java.util.List;

import jkr.datalink.iLib.data.math.function.Fnm.IFnmTemplate;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

/**
 * <p>
 * Class: FnmTemplate
 * </p>
 * 
 * <p>
 * Description: A function from a vector to another vector
 * </p>
 * 
 */
public abstract class FnmTemplate
	extends FxTemplate<List<Double>, List<Double>> implements IFnmTemplate {

}

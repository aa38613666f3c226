package jkr.datalink.iLib.data.math.function.F1;

import jkr.datalink.iLib.data.math.function.Fx.IFxTemplate;

/**
 * Function template mapping a Double to a Double.
 */
public interface IF1Template extends IFxTemplate<Double,Double> {

}

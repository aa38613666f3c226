/*
 * Base for Double-to-Double functions, fixing both FxTemplate type parameters to Double.
 */
package jkr.datalink.lib.data.math.function.F1;

import jkr.datalink.iLib.data.math.function.F1.IF1Template;
import jkr.datalink.lib.data.math.function.Fx.FxTemplate;

public abstract class F1Template extends FxTemplate<Double,Double> implements IF1Template {

}

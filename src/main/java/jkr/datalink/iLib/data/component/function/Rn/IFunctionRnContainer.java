package jkr.datalink.iLib.data.component.function.Rn;

import java.util.List;
import java.util.Map;

import jkr.datalink.iLib.data.math.function.IFunctionX;

/**
 * Container of named functions of R^n.
 */
public interface IFunctionRnContainer {

	public Map<String, IFunctionX<List<Double>, Double>> getNameToFunctionMap();

	/** The function of the name, null if there is none. */
	public IFunctionX<List<Double>, Double> getFunction(String name);

	public void addFunction(String name, IFunctionX<List<Double>, Double> function);
}

package dalnero.iLib.stats;

import java.util.Map;

/**
 * Calculator of a statistical model: the model object is set first, then its parameters.
 */
public interface ICalculatorStats {

	void setModel(Object model);

	void setParameters(Map<String, Object> params);

	void setParameter(String key, Object value);
}

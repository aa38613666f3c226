package torralia.finance.lib.calculator;

import java.util.LinkedHashMap;
import java.util.Map;

import torralia.finance.iLib.calculator.ICalculatorFinance;

/**
 * Base of the finance calculators: holds the model, the parameters that subclasses do not take
 * themselves, and the results by key (saved while isSaved is true).
 */
public class CalculatorFinance implements ICalculatorFinance {

	protected Object model;

	protected Map<String, Object> parameters = new LinkedHashMap<String, Object>();

	protected Map<String, Object> results = new LinkedHashMap<String, Object>();

	protected boolean isSaved = true;

	@Override
	public void setModel(Object model) { this.model = model; }

	@Override
	public void setParameter(String key, Object value) { parameters.put(key, value); }

	@Override
	public Object getModel() { return model; }
}

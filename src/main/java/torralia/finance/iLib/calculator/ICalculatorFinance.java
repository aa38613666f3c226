package torralia.finance.iLib.calculator;

/**
 * A finance calculator: a model to calculate on and parameters by key.
 */
public interface ICalculatorFinance {

	public void setModel(Object model);

	public void setParameter(String key, Object value);

	public Object getModel();
}

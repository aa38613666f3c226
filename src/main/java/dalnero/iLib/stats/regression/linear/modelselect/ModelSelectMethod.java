package dalnero.iLib.stats.regression.linear.modelselect;

/**
 * type codes must stay in step with getModelSelectMethod, because its switch does not read type().
 */
public enum ModelSelectMethod 
{
	//always include all x variables in the OLS estimation
	DEFAULT(0, "Default"),
	//find the best estimator using only backward (elimination) steps to select X variables from a maximum set
	STEPWISE_REMOVE_ONLY(1, "Remove Only"),
	//find the best estimator using only forward (enter) steps to select X variables from a maximum set
	STEPWISE_ENTER_ONLY(2, "Enter Only"),
	//find the best estimator using forward and backward steps from an initial set of all X variables
	STEPWISE_START_ALL(3, "Start All"),
	//find the best estimator using forward and backward steps from an initial empty of X variables
	STEPWISE_START_EMPTY(4, "Start Empty");
		
	private final int type;
	private final String label;

	private ModelSelectMethod(int type, String label)
	{
		this.type = type;
		this.label = label;
	}

	public int type()
	{
		return type;
	}

	public String label()
	{
		return label;
	}
	
	/**
	 * Codes 1 to 4 map to stepwise methods. 0 and every other int return DEFAULT, so an unknown
	 * code quietly means all x variables are kept.
	 */
	public static ModelSelectMethod getModelSelectMethod(int modelSelectType) 
	{
		switch (modelSelectType) 
		{
		case 1:
			return STEPWISE_REMOVE_ONLY;

		case 2:
			return STEPWISE_ENTER_ONLY;
			
		case 3:
			return STEPWISE_START_ALL;
			
		case 4:
			return STEPWISE_START_EMPTY;
		}

		return DEFAULT;
	}
}

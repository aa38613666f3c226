/*
 * Enumerates criteria for choosing a regression model, each pairing an integer code with a display
 * label.
 */
package dalnero.iLib.stats.regression.linear.modelselect;

public enum ModelSelectCriterium 
{
	NONE(-1, "None"),

	BIC(0, "BIC"),
	AIC(1, "AIC"),
	R2(2, "R2"),
	PVALUE(3, "P-value");
	
	private final int type;
	private final String label;

	private ModelSelectCriterium(int type, String label) 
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
	 * Maps codes 0 to 3 to their constant; any other code, including -1, returns NONE.
	 */
	public static ModelSelectCriterium getModelSelectCriterium(int modelSelectType) 
	{
		switch (modelSelectType) 
		{
		case 0:
			return BIC;

		case 1:
			return AIC;
			
		case 2:
			return R2;
			
		case 3:
			return PVALUE;
		}

		return NONE;
	}
}

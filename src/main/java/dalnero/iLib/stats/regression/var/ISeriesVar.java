package dalnero.iLib.stats.regression.var;

/**
 * Series (variable) used in an equation of a SUR model
 */
public interface ISeriesVar
{
	/**
	 * Lag, equation index and variable index place the series in the SUR layout.
	 */
	void setLag(int lag);
	
	void setEqIndex(int eqIndex);
	
	void setVarIndex(int varIndex);
	
	void setEndogenous(boolean isEndogenous);
	
	void setName(String name);
	
	void setId(String id);
	
	int getLag();
	
	int getEqIndex();

	int getVarIndex();

	boolean isEndogenous();

	String getName();
	
	String getId();
}

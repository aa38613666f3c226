/*
 * Describes one series of a SUR equation: its name, equation and variable indices, lag and whether
 * it is endogenous. The constructor derives the id and the endogenous flag from the lag. The
 * setters change each field on its own, so setLag or setName leave the id and the flag as they
 * were.
 */
package dalnero.lib.stats.regression.var;

import dalnero.iLib.stats.regression.var.ISeriesVar;

/**
 * A series of a SUR equation. Its id is the name at lag 0 and name[-lag] for a lag of y, which is
 * endogenous.
 */
public class SeriesVar implements ISeriesVar {

	protected String name, id;
	protected int eqIndex, varIndex, lag;
	protected boolean isEndogenous;

	public SeriesVar(String name, int eqIndex, int varIndex, int lag) {
		this.name = name;
		this.eqIndex = eqIndex;
		this.varIndex = varIndex;
		this.lag = lag;
		// A positive lag makes the series endogenous. For example, name "y" with lag 2 gives id
		// "y[-2]" and is endogenous, while lag 0 gives id "y" and is exogenous.
		this.isEndogenous = lag > 0;
		this.id = lag > 0 ? name + "[-" + lag + "]" : name;
	}

	@Override
	public void setLag(int lag) {
		this.lag = lag;
	}

	@Override
	public void setEqIndex(int eqIndex) {
		this.eqIndex = eqIndex;
	}

	@Override
	public void setVarIndex(int varIndex) {
		this.varIndex = varIndex;
	}

	@Override
	public void setEndogenous(boolean isEndogenous) {
		this.isEndogenous = isEndogenous;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public int getLag() {
		return lag;
	}

	@Override
	public int getEqIndex() {
		return eqIndex;
	}

	@Override
	public int getVarIndex() {
		return varIndex;
	}

	@Override
	public boolean isEndogenous() {
		return isEndogenous;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}
}

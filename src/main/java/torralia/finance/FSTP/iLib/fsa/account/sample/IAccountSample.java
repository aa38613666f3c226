/*
 * Declares a sample of accounts: an id, a name, a list of periods, accounts keyed by string,
 * per-key lists of statistic values, per-key average statistics and entity names, with setters,
 * getters and a copy method.
 */
package torralia.finance.FSTP.iLib.fsa.account.sample;

import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;

public interface IAccountSample {
	
	public void setId(String id);

	public void setName(String name);

	public void setPeriods(List<String> periods);
	/**
	 * The caller's target type fixes A, so one method can store or return a map of any IAccount
	 * subtype without a cast at the call site.
	 */
	public <A extends IAccount> void setSample(Map<String, A> sample);
	public void setStatsValues(Map<String, List<Double>> values);
	public void setEntityNames(Map<String, String> names);

	/**
	 * Use it for copy sample without using clone method.
	 */
	public IAccountSample copy();
	
	public String getId();
	public String getName();
	public List<String> getPeriods();
	public <A extends IAccount> Map<String, A> getSample();

	public Map<String, List<Double>> getValuesStats();
	public Map<String, Map<String, Double>> getValuesAvgStats();
	public Map<String, String> getEntityNames();

	public int getPeriodCount();

	public List<String> getAvgStatsKeys();

}

/*
 * Holds one account per entity in insertion order, together with period labels, entity display
 * names, and per-statistic value lists and average maps. Setters store the caller's collections by
 * reference and getters return the live collections, so changes made on either side are shared.
 * copy produces a sample whose accounts are copied one by one and whose statistic containers are
 * rebuilt. The copy still shares the period list and the entity name map with the original.
 */
package torralia.finance.FSTP.lib.fsa.account.sample;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;

public class AccountSample implements IAccountSample {

	private String id;
	private String name;
	
	private Map<String, IAccount> sample;
	private List<String> periods;
	private Map<String, String> entityNames;
	
	private Map<String, List<Double>> statsValues;
	private Map<String, Map<String, Double>> statsValuesAvg;
	
	public AccountSample () {
		
		sample = new LinkedHashMap<String, IAccount>();
		entityNames =  new LinkedHashMap<String, String>();
		
		periods = new ArrayList<String>();
		
		statsValues = new LinkedHashMap<String, List<Double>>();
		statsValuesAvg = new LinkedHashMap<String, Map<String, Double>>();
		
	}
	
	public void setId(String id) { this.id = id; }
	
	public void setName(String name) { this.name = name; }
	
	public void setPeriods(List<String> periods) { this.periods = periods; }
	
	/**
	 * The unchecked cast stores the caller's map itself, so later puts by the caller appear here.
	 * getSample casts back to whatever element type the caller asks for, and a wrong choice fails
	 * only when an element is read.
	 */
	@SuppressWarnings("unchecked")
	public <A  extends IAccount> void setSample(Map<String, A> sample) { 
		this.sample = (Map<String, IAccount>) sample;
	}
	
	public void setStatsValues(Map<String, List<Double>> statsValues) { this.statsValues = statsValues; }
	
	public void setEntityNames(Map<String, String> entityNames) { 
		this.entityNames = entityNames; 
	}

	/**
	 * Relies on the new sample's getters returning its own live maps, so puts into
	 * _sampleAccounts, _statsValues and _statsValuesAvg fill the copy directly. Each account is
	 * duplicated through its own copy method.
	 */
	public IAccountSample copy() {
		
		IAccountSample _account  = new AccountSample();
		
		_account.setId(id);
		_account.setName(name);
		
		Map<String, IAccount> _sampleAccounts = _account.getSample();
	
		for (String entity : sample.keySet()) {
			IAccount child = sample.get(entity);
			IAccount _child = child.copy();
			_sampleAccounts.put(entity, _child);
		}
		
		// Both are assigned by reference, so the copy and the original share the same period list
		// and entity name map.
		_account.setPeriods(periods);
		_account.setEntityNames(entityNames);		
		
		Map<String, List<Double>> _statsValues = _account.getValuesStats();
		
		// statsValues can be null after setStatsValues(null). statsValuesAvg has no setter and is
		// always the map built in the constructor.
		if (statsValues != null) {
			
			for (String statKey : statsValues.keySet()) {
				
				List<Double> values = statsValues.get(statKey);
				List<Double> _values = new ArrayList<Double>();
				
				for (Double vi : values) {
					_values.add(vi);
				}
				
				_statsValues.put(statKey, _values);
				
			}
			
		}
		
		Map<String, Map<String, Double>> _statsValuesAvg = _account.getValuesAvgStats();
		
		for (String statKey : statsValuesAvg.keySet()) {
			
			Map<String, Double> values = statsValuesAvg.get(statKey);
			
			_statsValuesAvg.put(statKey, new LinkedHashMap<String, Double>());
			
			Map<String, Double> _values = _statsValuesAvg.get(statKey);
			
			for (String avgKey : values.keySet()) {
				_values.put(avgKey, values.get(avgKey));
			}
			
		}
	
		return _account;
		
	}
	
	public String getId() { return id; }
	
	public String getName() { return name; }
	
	public List<String> getPeriods() { return periods; }
	
	@SuppressWarnings("unchecked")
	public <A  extends IAccount> Map<String, A> getSample() {
		return (Map<String, A>) sample;
	}
	
	public Map<String, List<Double>> getValuesStats() { return statsValues; }
	
	public Map<String, Map<String, Double>> getValuesAvgStats() { return statsValuesAvg; }
	
	public Map<String, String> getEntityNames() { return entityNames; }
	
	/**
	 * Returns the longest values list across the accounts, so entities with fewer periods do not
	 * shorten the count. An empty sample gives 0.
	 */
	public int getPeriodCount() {
		
		int n = 0;
		
		for (IAccount _account : sample.values()) {
			n = Math.max(n, _account.getValues().size());
		}
		
		return n;
		
	}
	
	/**
	 * Takes the average keys from the first account in insertion order, so every account is
	 * expected to share them. An empty sample makes get(0) throw IndexOutOfBoundsException.
	 */
	public List<String> getAvgStatsKeys() {

		List<String> keys = new ArrayList<String>();
		String entity = (new ArrayList<String>(sample.keySet())).get(0);
		IAccount account = sample.get(entity);
		keys = new ArrayList<String>(account.getValuesAvg().keySet());
		
		return keys;
	
	}

}

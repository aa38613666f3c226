/*
 * Aligns missing data across related metric samples so that comparisons and ratios use the same
 * periods. Samples are keyed by metric id, and each sample holds one account per entity. For each
 * entity, a period that is null or NaN in any metric of a group is set to NaN in every metric of
 * that group. getMetricSets builds these groups from the numerator and denominator of each ratio,
 * and alignRatioDataNaN chains the two steps. The class also replaces NaN values with a constant
 * and copies a sample map through each sample's own copy().
 */
package torralia.finance.FSTP.lib.fsa.calculator.sample;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.metrics.MetricName;
import torralia.finance.FSTP.iLib.fsa.account.ratio.RatioName;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ICalculatorSampleData;

public class CalculatorSampleData implements ICalculatorSampleData {
	
	@Override
	public void alignMetricDataNaN(List<Set<String>> metricIds, Map<String, IAccountSample> accounts) {
		for (Set<String> _metricIds : metricIds) {
			alignMetricDataNaN(_metricIds, accounts);
		}
	}

	@Override
	public void alignMetricDataNaN(Set<String> metricIds, Map<String, IAccountSample> accounts) {

		// A null or empty set returns early, so no entity is touched.
		if (metricIds == null || metricIds.size() == 0) return;
		
		Collection<String> entities = getEntities(accounts);
		for (String entity : entities) {
			boolean[] isNaN  = isNaN(metricIds, entity, accounts);
			// entity has no data for any of these metrics
			if (isNaN == null) continue;
			for (String metricId : metricIds) {
				// Each id in the set must be a key of accounts; a missing id makes s null.
				IAccountSample s = accounts.get(metricId);
				IAccount ch = s.getSample().get(entity);
				if (ch == null) continue;
				List<Double> values = ch.getValues();
				// Assumes that each metric of this entity has the same number of periods as the
				// first metric found, because that metric sets the mask length.
				for (int i=0; i<isNaN.length; i++) if (isNaN[i]) values.set(i, Double.NaN);
			}
		}
	}
	
	@Override
	public List<String> getMetricList(Collection<String> ratioIds) {
		List<String> _metricIds = new ArrayList<>();
		for (String ratioId : ratioIds) {
			RatioName ratioName = RatioName.getRatioName(ratioId);
			if (!ratioName.equals(RatioName.UNDEF) || 
					!MetricName.getMetricName(ratioId).equals(MetricName.UNDEF)) _metricIds.add(ratioId);
			if (!ratioName.equals(RatioName.UNDEF)) {
				String num = ratioName.getNumerator() == null ? null : ratioName.getNumerator().getId();
				String den = ratioName.getDenominator() == null ? null : ratioName.getDenominator().getId();
				if (num!=null && !_metricIds.contains(num)) _metricIds.add(num);
				if (den!=null && !_metricIds.contains(den)) _metricIds.add(den);
			}
		}
		return _metricIds;
	}
	
	@Override
	public List<Set<String>> getMetricSets(Collection<String> ratioIds, boolean isAlignUniform) {
		List<Set<String>> metricIds = new ArrayList<>(); 
		for (String ratioId : ratioIds) {
			RatioName ratioName = RatioName.getRatioName(ratioId);
			if (!ratioName.equals(RatioName.UNDEF)) {
				String num = ratioName.getNumerator() == null ? null : ratioName.getNumerator().getId();
				String den = ratioName.getDenominator() == null ? null : ratioName.getDenominator().getId();
				if (isAlignUniform) {
					if (metricIds.size()==0) metricIds.add(new LinkedHashSet<String>());
					Set<String> _metricIds = metricIds.get(0);
					_metricIds.add(den);
					_metricIds.add(num);
				} else {
					int index = -1;
					int i = 0;
					for (Set<String> _metricIds : metricIds) {
						if (_metricIds.contains(num) || _metricIds.contains(den)) {
							index = i;
							break;
						}
						i++;
					}
					if (index < 0) {
						Set<String> _metricIds = new LinkedHashSet<>();
						_metricIds.add(den);
						_metricIds.add(num);
						metricIds.add(_metricIds);
					} else {
						Set<String> _metricIds = metricIds.get(index);
						_metricIds.add(den);
						_metricIds.add(num);
						// Merged sets are collected during the loop and removed after it, because
						// removing from metricIds while iterating it would throw
						// ConcurrentModificationException.
						List<Set<String>> metricIdsDel = new ArrayList<>();
						i = 0;
						for (Set<String> __metricIds : metricIds) {
							if ((i != index) && (__metricIds.contains(num) || __metricIds.contains(den))) {
								metricIdsDel.add(__metricIds);
								_metricIds.addAll(__metricIds);
							}
							i++;
						}
						for (Set<String> _metricIdsDel : metricIdsDel) {
							metricIds.remove(_metricIdsDel);
						}
					}
				}
			}
		}
		return metricIds;
	}
	
	@Override
	public void alignRatioDataNaN(List<String> ratioIds, Map<String, IAccountSample> accounts, boolean isAlignUniform) {
		List<Set<String>> metricIds = getMetricSets(ratioIds, isAlignUniform);
		alignMetricDataNaN(metricIds, accounts);		
	}

	@Override
	public void replaceNaN(Map<String, IAccountSample> accounts, Double c) {
		
		for (IAccountSample account : accounts.values()) {
			Map<String, IAccount> childs = account.getSample();
			for (IAccount child : childs.values()) {
				replaceNaN(child, c);
			}
		}
	}

	@Override
	public void replaceNaN(IAccount account, Double c) {
		
		List<Double> values = account.getValues();
		List<Double> _values = new ArrayList<>();
		// equals is used because NaN == NaN is false, while Double.equals treats NaN as equal to
		// itself; a new list is built and set in place of editing the old one.
		for (Double vi : values) _values.add((vi==null || vi.equals(Double.NaN)) ? c : vi);
		account.setValues(_values);
		
		// Recurses so that child accounts, such as a ratio's components, are also cleaned.
		for (IAccount child : account.getChildList()) {
			replaceNaN(child, c);
		}
	}

	@Override
	public Map<String, IAccountSample> copy(Map<String, IAccountSample> accounts) {
		Map<String, IAccountSample> _accounts = new LinkedHashMap<>();
		for (String metricId : accounts.keySet()) {
			IAccountSample account = accounts.get(metricId);
			IAccountSample _account = account.copy();	
			_accounts.put(metricId, _account);
		}
		return _accounts;
	}

	/**
	 * Builds one entity's period mask: its length is the value count of the first metric holding
	 * the entity, and a slot is true if any metric has null or NaN there. Returns null when no
	 * metric holds the entity. For example, [1,NaN,3] and [null,2,4] give [true,true,false].
	 */
	private boolean[] isNaN(Collection<String> metricIds, String entity, Map<String, IAccountSample> accounts) {

		boolean[] isNaN = null;
		for (String metricId : metricIds) {
			IAccountSample s = accounts.get(metricId);
			IAccount ch = s.getSample().get(entity);
			if (ch != null) {
				List<Double> values = ch.getValues();
				if (isNaN == null) {
					int n = values.size();
					isNaN = new boolean[n];
					for (int i=0; i<n; i++) {
						isNaN[i] = false;
					}
				}
				int i=0;
				for (Double value : values){
					if(value == null || value.equals(Double.NaN)) isNaN[i] = true;
					i++;
				}
			}
		}
		
		return isNaN;
	}

	/**
	 * Takes the union of entity names across all samples in first-seen order, so an entity present
	 * in only some metrics is still visited.
	 */
	private Set<String> getEntities(Map<String, IAccountSample> accounts) {
		Set<String> entities = new LinkedHashSet<>();
		for (IAccountSample account : accounts.values()) {
			for (String entity : account.getEntityNames().keySet()) {
				entities.add(entity);
			}
		}
		return entities;
	}

}

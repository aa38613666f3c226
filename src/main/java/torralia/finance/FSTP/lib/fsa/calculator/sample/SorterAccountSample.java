/*
 * Reorders the entities inside each metric sample, either by entity id or by an averaged value,
 * and rewrites the sample and entity-name maps in that order. sortAccountSample walks every metric
 * and asks getEntityIdSorted for the ordered ids. That method builds an AccountComparator whose
 * value lookups can come from a reference metric rather than the metric being sorted.
 */
package torralia.finance.FSTP.lib.fsa.calculator.sample;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torralia.finance.FSTP.iLib.fsa.account.IAccount;
import torralia.finance.FSTP.iLib.fsa.account.sample.IAccountSample;
import torralia.finance.FSTP.iLib.fsa.calculator.sample.ISorterAccountSample;

public class SorterAccountSample implements ISorterAccountSample{
	
	/**
	 * With sortType "sort-by-names" it compares the ids as strings; with any other type it
	 * compares the avgType average of each id in the given sample map.
	 */
	private static class AccountComparator implements Comparator<String>{

		private String avgType;
		private String sortType = "sort-by-names";
		private boolean sortOrderInc = true;
		private Map<String, IAccount> sample;
		
		private AccountComparator(
				String avgType,
				String sortType,
				boolean sortOrderInc,
				Map<String, IAccount> sample){
			this.avgType = avgType;
			this.sortType = sortType;
			this.sortOrderInc = sortOrderInc;
			this.sample = sample;
		}	
		
		@Override
		public int compare(final String entityA,  final String entityB){						
			if (sortType.equals("sort-by-names")){
				return 	sortOrderInc ? entityA.compareTo(entityB) : entityB.compareTo(entityA);
			}
			
			IAccount accountA = sample.get(entityA);
			IAccount accountB = sample.get(entityB);
			Double valueA = accountA.getValuesAvg(avgType);
			Double valueB = accountB.getValuesAvg(avgType);
			// Double.compareTo places NaN after all other values in increasing order.
			return 	sortOrderInc ? valueA.compareTo(valueB) : valueB.compareTo(valueA);
		}
	}
	
	
	@Override
	public void sortAccountSample(
			Map<String, IAccountSample> metrics,
			String avgType,
			String sortType,
			Map<String, Boolean> sortOrderTypes,
			String sortRefMetricId){
		
		// With no reference id, each metric is ordered by its own averages.
		IAccountSample sortRefMetric = sortRefMetricId == null ? null : metrics.get(sortRefMetricId);
		
		for (String metricId: metrics.keySet() ){	
			IAccountSample metric = metrics.get(metricId);
			// Every metric id must have an entry in sortOrderTypes, since the Boolean is unboxed
			// here.
			boolean sortOrderInc = sortOrderTypes.get(metricId);
			
			Map<String, IAccount> sample = metric.getSample();
			// The new maps are LinkedHashMaps, so their iteration order is the sorted order; later
			// readers such as the sample converter list entities in that order.
			Map<String, IAccount> _sample = new LinkedHashMap<String, IAccount>();
			Map<String, String> entityNames = metric.getEntityNames();
			Map<String, String> _entityNames = new LinkedHashMap<String, String>();
			
			Collection<String> _entities = getEntityIdSorted(metric, avgType, sortType, sortOrderInc, sortRefMetric);
			for (String entity: _entities){
				_sample.put(entity, sample.get(entity));
				_entityNames.put(entity, entityNames.get(entity));
			}
			metric.setSample(_sample);	
			metric.setEntityNames(_entityNames);
		}		
	}

	@Override
	public List<String> getEntityIdSorted(
			IAccountSample metric,
			String avgType,
			String sortType,
			boolean sortOrderInc,
			IAccountSample sortRefMetric){
		
		Map<String, IAccount> sample = metric.getSample();
		List<String> entities = new ArrayList<String>();
		for (String entity: sample.keySet()){
			entities.add(entity);
		}
						
		// "sort-none" keeps the sample's key order; Collections.sort is stable, so ties keep that
		// order too.
		if (!sortType.equals("sort-none")){
			Collections.sort(entities, new AccountComparator(
							avgType, 
							sortType, 
							sortOrderInc, 
							sortRefMetric == null ?
									sample :
									sortRefMetric.getSample()));
		}
				
		return entities;
	}

}
